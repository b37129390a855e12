/*
 * A layout holding two stacked views, with only the first shown at the start, that flips between
 * them with a 3D rotation. flip() rotates whichever view is showing and takes both the view and
 * the direction from the _isFirstImage flag, then toggles that flag. The animation listener gets
 * both views and the flag as it was before the toggle.
 */
package com.torvivex.viergewinntmultiplayer.chipholder;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.torvivex.viergewinntmultiplayer.R;

public class ChipHolder extends RelativeLayout {

	View _state1;
	View _state2;
	
	private boolean _isFirstImage = true;
	private static final int MAXWIDTH = 150;

	public ChipHolder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public ChipHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChipHolder(Context context) {
		super(context);
		init();
	}

	public void init() {
		Log.d("ChipHolder", "init()");

		// The context must be an Activity, or this cast throws ClassCastException; the inflated
		// children are attached directly to this layout.
		Activity act = (Activity) getContext();
		act.getLayoutInflater().inflate(R.layout.chip_holder, this, true);

		_state1 = findViewById(R.id.notelist1);

		_state2 = findViewById(R.id.notelist2);
		_state2.setVisibility(View.GONE);

	}

	public void flip()
	{
		if (_isFirstImage)
		{
			applyRotation(0, 90);
			_isFirstImage = !_isFirstImage;
		} else
		{
			applyRotation(0, -90);
			_isFirstImage = !_isFirstImage;
		}
	}

	@Deprecated
	private void applyRotation(float start, float end) {
		// Find the center of image
		float centerX = _state1.getWidth() / SwapStatics.xAxisCenter;
		// The pivot is the first view's size divided by constants from SwapStatics, and the same
		// pivot is used whichever view is animated.
		float centerY = _state1.getHeight() / SwapStatics.yAxisCenter;

		Flip3dAnimation s = new Flip3dAnimation(start, end, centerX, centerY);
		// Set the animation's parameters
		s.setDuration(500);
		s.setFillAfter(true);
		s.setInterpolator(new AccelerateInterpolator());
		s.setAnimationListener(new DisplayNextView(_isFirstImage, _state1, _state2));

		if (_isFirstImage)
			_state1.startAnimation(s);
		else
			_state2.startAnimation(s);
	}

}
