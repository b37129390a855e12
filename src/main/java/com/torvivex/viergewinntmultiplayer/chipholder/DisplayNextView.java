package com.torvivex.viergewinntmultiplayer.chipholder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Ends the first half of a flip, which turned the shown view edge-on: swaps the two views and
 * turns the other one in from the edge.
 */
public class DisplayNextView implements Animation.AnimationListener {

	private final boolean _isFirstImage;
	private final View _view1;
	private final View _view2;

	public DisplayNextView(boolean isFirstImage, View view1, View view2) {
		_isFirstImage = isFirstImage;
		_view1 = view1;
		_view2 = view2;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View hide = _isFirstImage ? _view1 : _view2;
		View show = _isFirstImage ? _view2 : _view1;
		// Both views have one size; the one shown until now has been laid out.
		Flip3dAnimation rotation = new Flip3dAnimation(_isFirstImage ? -90 : 90, 0,
				hide.getWidth() / SwapStatics.xAxisCenter, hide.getHeight() / SwapStatics.yAxisCenter);
		hide.setVisibility(View.GONE);
		show.setVisibility(View.VISIBLE);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		show.startAnimation(rotation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
