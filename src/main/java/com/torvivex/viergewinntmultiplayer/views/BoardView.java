/*
 * Draws the game board as a stones layer stacked over the board image, and drops each new stone
 * from above its column to its target cell with a bouncing one-second slide. Cell positions come
 * from the shared CoordHelper, which onSizeChanged fills once from the view's size, so addButton
 * needs a first layout pass before it can place stones. A click sound loaded into a SoundPool is
 * replayed four times during each drop, each time quieter, through a Handler. The game learns that
 * a drop is over through IAnimationEnd.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvivex.viergewinntmultiplayer.MyLogger;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.Statics;
import com.torvivex.viergewinntmultiplayer.game.IAnimationEnd;

/**
 * Ist fuer die Darstellung des Spielfeldes zustaendig (Loecher, Coins, Animationen)
 *
 */
public class BoardView extends RelativeLayout {


	ImageView _boardImage;

	private RelativeLayout _stonesLayout;
	private SoundPool _clickPlayer;
	/**
	 * Set by the SoundPool load callback; until then playSound skips the play call but still
	 * advances counter.
	 */
	private boolean loaded;
	private int soundID;

	private Handler _handler;
	/**
	 * Music-stream volume as a fraction from 0 to 1, read once in initView; for example, level 5
	 * of 15 gives about 0.33.
	 */
	float volume;
	/**
	 * Divisor for the click volume: animate resets it to 1 and each playSound run raises it, so
	 * the four clicks of one drop play at volume, volume/2, volume/3 and volume/4.
	 */
	int counter=1;

	private Runnable playSound= new Runnable() {

		@Override
		public void run() {

			if (_clickPlayer!=null) {
				if (loaded)
					_clickPlayer.play(soundID, volume/counter, volume/counter, 1, 0, 1);
				counter++;
			}
			
		}
	};


	public BoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public BoardView(Context context) {
		super(context);

		initView();
	}


	private void initView() {

		// The view must be created with an Activity as its context; any other Context makes this
		// cast throw ClassCastException.
		LayoutInflater _inflater = ((Activity) getContext()).getLayoutInflater();
		_inflater.inflate(R.layout.boardview, this, true);

		_stonesLayout=findViewById(R.id.game_rl_stones);

		_handler=new Handler();
		
		// Allows up to 10 sounds at once on the music stream.
		_clickPlayer=new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		_boardImage=findViewById(R.id.game_iv_board);

		_clickPlayer.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

				loaded=true;
			}
		});

		// Loading is asynchronous: soundID is known at once, but the sample can only play after
		// the listener above sets loaded.
		soundID=_clickPlayer.load(getContext(), R.raw.click, 1);

		AudioManager streamVol=(AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		volume = (float) streamVol.getStreamVolume(AudioManager.STREAM_MUSIC) / streamVol.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {


		// Every child gets the same rectangle, the whole view in its own coordinates, so the stones
		// layer and the board image lie exactly over each other.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, r - l, b - t);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);

		// CoordHelper.init ignores every call after the first, so the first size this view
		// receives fixes all cell positions.
		CoordHelper.getInstance().init(w,h);

	}




	// Fuegt eine Coin in die View an der uebergebenen Tabellenkoordinate hinein
	public void addButton(int x,int y,Statics.StoneColor stoneColor,final IAnimationEnd _iAnimationEnd) {

		MyLogger.LogEvent("Add Button at   x: "+x+"   y: "+y);

		// The stone starts one button width above the top cell of column x, and the margins below
		// place it there before the animation moves it.
		Point startCoord=CoordHelper.getInstance().getUpperCoord(x);

		if (startCoord==null)
			return;

		MyLogger.LogEvent("Add Button to Layout at   x: "+startCoord.x+"   y: "+startCoord.y);


		// Stones are square and one column wide.
		LayoutParams lp = new LayoutParams(CoordHelper.getInstance().getButtonWidth(),CoordHelper.getInstance().getButtonWidth());
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.leftMargin=startCoord.x;
		lp.topMargin=startCoord.y;

		ImageView mButton = new ImageView(getContext());
		mButton.setAdjustViewBounds(true);
		mButton.setScaleType(ImageView.ScaleType.FIT_XY);


		mButton.setImageResource(getMyImage(stoneColor));

		mButton.setId(2);

		_stonesLayout.addView(mButton,lp);

		try {
			// getDrawCoords turns an out-of-range cell into a NullPointerException; the catch
			// still calls boardAnimationEnd, so the game is told the move ended even when no stone
			// slides.
			animate(CoordHelper.getInstance().getUpperCoord(x),CoordHelper.getInstance().getDrawCoords(x, y),mButton,_iAnimationEnd);
		}
		catch (NullPointerException ex) {
			Log.e("BoardView", "No Draw Coords Found");

			_iAnimationEnd.boardAnimationEnd();
		}

	}

	private void animate(Point startPoint, Point endPoint,ImageView mButton,final IAnimationEnd listener) {

		// The translation is relative to the stone's laid-out start; for example, from (200, -100)
		// to (200, 400) gives deltaX 0 and deltaY 500.
		int deltaX=endPoint.x-startPoint.x;
		int deltaY=endPoint.y-startPoint.y;

		TranslateAnimation anim=new TranslateAnimation(TranslateAnimation.ABSOLUTE,0,Animation.ABSOLUTE,deltaX,TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE, deltaY);

		int duration=1000;

		anim.setDuration(duration);
		anim.setInterpolator(new BounceInterpolator());
		// The animation never moves the view's layout position, so without fill-after the stone
		// would jump back above the board when the slide ends.
		anim.setFillAfter(true);

		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				//Nothing to do

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

				//Nothing to do

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				//Fire Event to the Game, animation is ended
				listener.boardAnimationEnd();
			}
		});

		mButton.startAnimation(anim);

		counter=1;
		if (Settings.isSoundActivated(getContext())) {
			// With a duration of 1000 ms the four clicks fire after 322, 740, 909 and 1000 ms,
			// following the bounces of the BounceInterpolator.
			_handler.postDelayed(playSound, (int) (duration/3.1));
			_handler.postDelayed(playSound, (int) (duration/1.35));
			_handler.postDelayed(playSound, (int) (duration/1.1));
			_handler.postDelayed(playSound, duration);
		}

	}






	/**
	 * Returns the yellow drawable for YELLOW and the other stone drawable for any other value,
	 * null included.
	 */
	public int getMyImage(Statics.StoneColor stoneColor) {

		if (stoneColor==Statics.StoneColor.YELLOW)
			return (R.drawable.stein_gelb);
		else
			return (R.drawable.stein_rot);
	}

}
