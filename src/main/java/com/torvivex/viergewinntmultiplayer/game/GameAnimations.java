package com.torvivex.viergewinntmultiplayer.game;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.torvivex.viergewinntmultiplayer.chipholder.ChipHolder;

/**
 * Moves the chip holder over the column of a move.
 */
public class GameAnimations {

	private final int _width;
	private final int _columnWidth;

	/**
	 * Where the holder was left by the last move, relative to its place in the layout.
	 */
	private int _holderX;

	public GameAnimations(int width, int columnWidth) {
		_width = width;
		_columnWidth = columnWidth;
	}

	/**
	 * Slides the holder from where it stands to the middle of the column, the longer the way the
	 * longer it takes (at most 400 ms for the whole width), then calls upperAnimationEnd.
	 */
	public void startAnimation(Activity activity, ChipHolder holder, int column, final IAnimationEnd listener) {
		int toX = column * _columnWidth + (_columnWidth - holder.getWidth()) / 2;
		TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, _holderX, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		anim.setDuration(100 + 300 * Math.abs(toX - _holderX) / _width);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listener.upperAnimationEnd();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		_holderX = toX;
		holder.startAnimation(anim);
	}
}
