/*
 * A loading indicator of five coin images that light up one after another in an endless loop,
 * started from the constructor. Each fade-in schedules the next one from its end callback and at
 * the same time fades out an older coin, so the chain of animations keeps itself going. Showing
 * and hiding the whole view comes from MyViewAnimHideShow.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torvivex.viergewinntmultiplayer.R;

public class LoadingView extends MyViewAnimHideShow {

	/**
	 * Fade-in length in ms; each fade-out lasts 1.46 times as long, which is 219 ms.
	 */
	private static int DURATION = 150;

	private LayoutInflater inflater;

	ImageView[] coins;

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		initView(context);

	}

	public LoadingView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initView(context);
	}

	public LoadingView(Context context) {

		super(context);
		initView(context);
	}

	private void initView(Context context) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.laod_animation, this, true);
		
		// Holds the five coins in display order; index 4 is hard-wired below as the coin before 0,
		// so the array length must stay 5.
		coins=new ImageView[5];
		
		coins[0]=findViewById(R.id.dialog_loading_iv_chip0);
		coins[1]=findViewById(R.id.dialog_loading_iv_chip1);
		coins[2]=findViewById(R.id.dialog_loading_iv_chip2);
		coins[3]=findViewById(R.id.dialog_loading_iv_chip3);
		coins[4]=findViewById(R.id.dialog_loading_iv_chip4);


		// -1 means there is no coin to fade out, which holds only for this first step.
		animFadeIn(0, -1);

	}

	
	private void animFadeIn(final int coinNbr, final int coinBefore) {

		
	
		//Fade out Coin one Before
		
		if(coinBefore!=-1) {
			
			
			Animation fadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

			fadeOut.setDuration((long) (1.46*DURATION));

			fadeOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Coins become INVISIBLE, not GONE, so the layout keeps their places.
					coins[coinBefore].setVisibility(View.INVISIBLE);
				}
			});

			coins[coinBefore].startAnimation(fadeOut);
			
		}
		

		Animation animFadeIn = AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_in);

		animFadeIn.setDuration(DURATION);

		
		animFadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				int before;
				
				coins[coinNbr].setVisibility(View.VISIBLE);


				// before is the coin ahead of the one just shown, so each next step fades out a
				// coin two places behind the new one: after coin 2 appears, coin 3 fades in while
				// coin 1 fades out.
				if(coinNbr==0)
					before=4;
				else
					before = coinNbr - 1;


				// After the last coin the cycle restarts at 0, passing coin 3 as the one to fade
				// out.
				if (coinNbr==(coins.length-1))
					animFadeIn(0, before);
				else
					animFadeIn(coinNbr + 1, before);
			}
		});

		coins[coinNbr].startAnimation(animFadeIn);

	}


}
