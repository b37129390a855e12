/*
 * Holds one chat line's text, whether the opponent wrote it, and its chip colour. getColorRes maps
 * yellow to the yellow text colour and every other value, null included, to the red one.
 */
package com.torvivex.viergewinntmultiplayer.views;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Statics;

/**
 * A chat message, shown in the colour of its writer's chips.
 */
public class MyMessage {

	private final String _text;
	private final boolean _isOpponent;
	private final Statics.StoneColor _color;

	public MyMessage(String text, boolean isOpponent, Statics.StoneColor color) {
		_text = text;
		_isOpponent = isOpponent;
		_color = color;
	}

	public String get_text() {
		return _text;
	}

	public boolean is_isOpponent() {
		return _isOpponent;
	}

	public int getColorRes() {
		return _color == Statics.StoneColor.YELLOW ? R.color.text_stonecolor_yellow : R.color.text_stonecolor_red;
	}
}
