/*
 * A layout that shows and hides itself through animations, which are fade in and fade out unless
 * replaced through the setters. Each animation's own listener keeps the view's state: showing
 * makes the view visible and focusable as the animation starts, and hiding makes it gone and
 * unfocusable when it ends. Both keep an animating flag current, then pass each callback on to the
 * listener given to the show or hide call that started it.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

/**
 * View mit einbauter Ein- und Ausfadeanimation
 * Aufruf der show() bzw. hide() Funktion
 */

public class MyViewAnimHideShow extends RelativeLayout {

	/**
	 * Replaced by every show or hide call that starts its animation.
	 */
	private Animation.AnimationListener animListener;
	private Animation hideAnim;
	private Animation showAnim;

	/**
	 * True from an animation's start to its end; show and hide refuse to start while it is set.
	 */
	private boolean animating = false;

	public MyViewAnimHideShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initImpl();
	}

	public MyViewAnimHideShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImpl();
	}

	public MyViewAnimHideShow(Context context) {
		super(context);
		initImpl();
	}

	/**
	 * Loads the default animations; calling the setters later replaces them.
	 */
	private final void initImpl() {
		// setter methods can be used to overrides
		setShowAnim(android.R.anim.fade_in);
		setHideAnim(android.R.anim.fade_out);
	}

	/**
	 * Loads a new hide animation and attaches the state-keeping listener, replacing the previous
	 * hide animation.
	 */
	public final void setHideAnim(int hideAnimResId) {
		hideAnim = AnimationUtils.loadAnimation(getContext(),
				hideAnimResId);

		hideAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
				if(animListener != null)
					animListener.onAnimationStart(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if(animListener != null)
					animListener.onAnimationRepeat(animation);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility changes to GONE only after the animation, so the view stays on screen
				// while it fades.
				MyViewAnimHideShow.this.setVisibility(View.GONE);
				MyViewAnimHideShow.this.setFocusable(false);
				MyViewAnimHideShow.this.setFocusableInTouchMode(false);
				animating = false;
				if(animListener != null)
					animListener.onAnimationEnd(animation);
			}
		});
	}

	public final void setShowAnim(int showAnimResId) {
		showAnim = AnimationUtils.loadAnimation(getContext(),
				showAnimResId);

		showAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility is set at the start, because a GONE view would not show the
				// animation.
				MyViewAnimHideShow.this.setVisibility(View.VISIBLE);
				MyViewAnimHideShow.this.setFocusable(true);
				MyViewAnimHideShow.this.setFocusableInTouchMode(true);
				animating = true;
				if(animListener != null)
					animListener.onAnimationStart(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if(animListener != null)
					animListener.onAnimationRepeat(animation);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				if(animListener != null)
					animListener.onAnimationEnd(animation);
			}
		});
	}

	public boolean hide() {
		return hide(null);
	}
	
	public boolean show() {
		return show(null);
	}

	public boolean hide(Animation.AnimationListener listener) {
		// The listener is replaced only once the checks pass, so a rejected call leaves the
		// running animation's callbacks with their listener.
		if(animating)
			return false;
		// Hiding a view that is already GONE returns false and starts nothing.
		if(getVisibility() == View.GONE)
			return false;
		animListener = listener;
		startAnimation(hideAnim);
		return true;
	}

	public boolean show(Animation.AnimationListener listener) {
		if(animating)
			return false;
		// Likewise, show on a visible view returns false; an INVISIBLE view counts as not shown
		// and can be animated in.
		if(getVisibility() == View.VISIBLE)
			return false;
		animListener = listener;
		startAnimation(showAnim);
		return true;
	}

}
