/*
 * A Button with the app's background, typeface, white text and shadow. Its OnClick callback fires
 * on touch-down rather than through the usual click listener. myDisable only changes how the
 * button looks.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.helper.ViewHelper;

public class MyButton extends Button{

	public interface OnClick {
		public void clicked();
	}

	OnClick _iClicked=null;

	public MyButton(Context context) {
		super(context);

		init(context);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);


		init(context);
	}

	public void setOnClick(OnClick clicked) {

		_iClicked=clicked;

	}


	private void init(Context context) {



		ViewHelper.setBackground(getContext(),this,R.drawable.action_button);


		setTypeface(Settings.getTypeface(context));
		setTextColor(context.getResources().getColor(R.color.white));
		setShadowLayer((float) 1.5, 5, 5, getContext().getResources().getColor(R.color.black_shadow));

		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// With a callback set, the press is consumed at ACTION_DOWN, so the button's own
				// touch handling never sees it; without a callback, returning false lets normal
				// handling run.
				if (event.getAction()==MotionEvent.ACTION_DOWN && _iClicked!=null) {

					_iClicked.clicked();

					return true;
				}

				return false;
			}
		});



	}
	
	
	/**
	 * Fades the button from 0.5 to 0.3 alpha over 500 ms and holds that look; the enabled state
	 * and the touch callback stay as they are.
	 */
	public void myDisable() {


		AlphaAnimation anim=new AlphaAnimation(0.5f,0.3f);

		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);

		this.startAnimation(anim);
		
	}


}
