/*
 * Relative layout that fades itself in and out, with both animations replaceable by resource id.
 * show and hide start their animation only when none is running and the view is not already in the
 * target state. The animation listeners set visibility and focusability and keep the animating
 * flag, which blocks overlapping calls. An optional caller listener receives every start, repeat
 * and end event.
 */
package com.torvivex.viergewinntmultiplayer.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class ViewAnimHideShow extends RelativeLayout {

	public ViewAnimHideShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initImpl();
	}

	public ViewAnimHideShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImpl();
	}

	public ViewAnimHideShow(Context context) {
		super(context);
		initImpl();
	}
	private Animation showAnim;
	private Animation hideAnim;
	/**
	 * Each constructor loads the platform fade animations, so show and hide work without further
	 * setup.
	 */
	private void initImpl(){
		setShowAnim(android.R.anim.fade_in);
		setHideAnim(android.R.anim.fade_out);
	} 

	/**
	 * Replaces the hide animation; the listener set here makes the view invisible and unfocusable
	 * only when the fade ends, so the content stays visible while it fades out.
	 */
	public final void setHideAnim(int id){
		hideAnim = AnimationUtils.loadAnimation(getContext(), id);
		// Am Ende unsichtbar machen hinzufügen
		
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
				if (animListener != null)
					animListener.onAnimationStart(animation);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (animListener != null)
					animListener.onAnimationRepeat(animation);
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.INVISIBLE);
				setFocusable(false);
				setFocusableInTouchMode(false);
				animating = false;
				if (animListener != null)
					animListener.onAnimationEnd(animation);
			}
		});
	}

	public final void setShowAnim(int id){

		showAnim = AnimationUtils.loadAnimation(getContext(), id);
		// Visibility and focus are switched on at the start rather than the end, because an
		// invisible view would not show the fade-in.
		showAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				setVisibility(View.VISIBLE);
				setFocusable(true);
				setFocusableInTouchMode(true);
				animating = true;
				if (animListener != null)
					animListener.onAnimationStart(animation);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (animListener != null)
					animListener.onAnimationRepeat(animation);
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				if (animListener != null)
					animListener.onAnimationEnd(animation);
			}
		});
	}

	public boolean hide(){
		return hide(null);
	}
	public boolean show(){
		return show(null);		
 
	}
	private boolean animating = false;
	/**
	 * Holds the listener from the latest show or hide call; null forwards nothing.
	 */
	private Animation.AnimationListener animListener;
	public boolean hide(Animation.AnimationListener listener)
	{
		// The listener is stored before the checks, so even a rejected call replaces the listener
		// of a running animation: hide(null) during a fade-in stops its forwarding.
		this.animListener = listener;
		if (animating)
			return false;
		// Only INVISIBLE counts as hidden; a GONE view passes this check and still gets the
		// fade-out.
		if (getVisibility() == View.INVISIBLE)
			return false;
		
		startAnimation(hideAnim);
		return true;
	}
	public boolean show(Animation.AnimationListener listener)
	{
		this.animListener = listener;
		if (animating)
			return false;
		
		if (getVisibility() == View.VISIBLE)
			return false;
		
		startAnimation(showAnim);
		return true;
	}
	
	
}
