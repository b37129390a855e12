package com.torvivex.viergewinntmultiplayer.game;

/**
 * The two stages of a move's animation: the chip holder has reached the column, the chip has landed.
 */
public interface IAnimationEnd {

	void upperAnimationEnd();

	void boardAnimationEnd();
}
