package com.torvivex.viergewinntmultiplayer;

import android.app.Activity;
import android.os.Handler;

/**
 * A game on this phone: modus 0 against the computer at the given depth, modus 1 two players.
 */
public class OfflineGameManager extends GameManager {

	/**
	 * Time the chip holder has to flip to the computer's colour before the computer moves.
	 */
	private static final int COMPUTER_DELAY = 800;

	private final int _modus;
	private final int _depth;
	private final Handler _handler = new Handler();

	private final Runnable _computerMove = new Runnable() {
		@Override
		public void run() {
			performMove(ScoreFour.bestColumn(_board, _activeColor, _depth), _activeColor);
		}
	};

	public OfflineGameManager(int modus, int depth, Statics.StoneColor color, Activity activity) {
		super(activity, color);
		_modus = modus;
		_depth = depth;
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
		_handler.removeCallbacks(_computerMove);
	}

	/**
	 * In modus 1 every turn is this phone's.
	 */
	@Override
	protected boolean isInputAllowed() {
		return _modus == 1 || super.isInputAllowed();
	}

	/**
	 * The computer moves when its turn comes; in modus 1 the next player may tap at once, as the
	 * UI frees input only in the other modes.
	 */
	@Override
	protected void onUserChanged() {
		if (_board.isGameOver() || isGameOver())
			return;
		if (_modus == 1)
			freeUI();
		else if (_activeColor != _myColor)
			_handler.postDelayed(_computerMove, COMPUTER_DELAY);
	}

	/**
	 * An offline game reports its result to no one.
	 */
	@Override
	public void sendResult(Statics.StoneColor color, boolean draw) {
	}
}
