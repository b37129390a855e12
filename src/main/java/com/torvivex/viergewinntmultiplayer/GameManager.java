package com.torvivex.viergewinntmultiplayer;

import android.app.Activity;
import android.widget.Toast;

import com.torvivex.viergewinntmultiplayer.views.CoordHelper;

/**
 * Runs one game on a board: takes the taps on the board, makes the moves, tells the UI which chip to
 * draw and, through the board, who has won. Yellow moves first.
 */
public abstract class GameManager {

	public enum GameResult {WON, LOST, DRAW}

	public interface performMoveInUIListener {
		void peroform(int column, int row, Statics.StoneColor color);
	}

	protected final Activity _activity;
	protected final Statics.StoneColor _myColor;
	protected Statics.StoneColor _activeColor = Statics.StoneColor.YELLOW;
	protected ScoreFour.Board _board;
	private boolean _uiBlocked;
	private boolean _gameOver;
	private performMoveInUIListener _performListener;

	public GameManager(Activity activity, Statics.StoneColor myColor) {
		_activity = activity;
		_myColor = myColor;
	}

	public void initBoard() {
		_board = new ScoreFour.Board();
	}

	public abstract void start();

	public abstract void stop();

	/**
	 * A tap on the board: a move in the tapped column, when it is this phone's turn and the column has
	 * room.
	 */
	public void userInput(float x, float y, Activity activity) {
		int column = CoordHelper.getInstance().getX((int) x);
		if (column == Statics.EMPTYCOLUMN || isGameOver() || _board.isGameOver())
			return;
		if (_uiBlocked || !isInputAllowed()) {
			Toast.makeText(activity, activity.getString(R.string.not_ur_move), Toast.LENGTH_SHORT).show();
			return;
		}
		if (_board.isColumnFull(column)) {
			Toast.makeText(activity, activity.getString(R.string.coloumn_full), Toast.LENGTH_SHORT).show();
			return;
		}
		onUserMove(column);
	}

	/**
	 * Whether a tap may move now; by default only on the own colour's turn.
	 */
	protected boolean isInputAllowed() {
		return _activeColor == _myColor;
	}

	protected void onUserMove(int column) {
		performMove(column, _activeColor);
	}

	/**
	 * Drops a chip of the colour; the UI draws it, and the board reports a win or a draw to its
	 * listener. Input stays blocked until the UI frees it.
	 */
	protected void performMove(int column, Statics.StoneColor color) {
		blockUI();
		int row = _board.drop(column, color);
		// The UI counts the rows of a move from the top and mirrors them for the board view.
		if (_performListener != null)
			_performListener.peroform(column, Statics.ROWS - 1 - row, color);
		_board.checkMove(column, row);
	}

	public void addPerformListener(performMoveInUIListener listener) {
		_performListener = listener;
	}

	public void addWinningListener(ScoreFour.Board.onWinningListener listener) {
		_board.setOnWinningListener(listener);
	}

	public void blockUI() {
		_uiBlocked = true;
	}

	public void freeUI() {
		_uiBlocked = false;
	}

	/**
	 * Called by the UI once the chip has landed: the other colour's turn.
	 */
	public void changeUser() {
		_activeColor = _activeColor == Statics.StoneColor.YELLOW ? Statics.StoneColor.RED : Statics.StoneColor.YELLOW;
		onUserChanged();
	}

	protected void onUserChanged() {
	}

	public Statics.StoneColor getMyColor() {
		return _myColor;
	}

	public Statics.StoneColor getOpponentColor() {
		return _myColor == Statics.StoneColor.YELLOW ? Statics.StoneColor.RED : Statics.StoneColor.YELLOW;
	}

	public Statics.StoneColor getActiveColor() {
		return _activeColor;
	}

	public boolean isGameOver() {
		return _gameOver;
	}

	public void setGameOver() {
		_gameOver = true;
	}

	/**
	 * Reports the end of the game: the winner's colour, or draw.
	 */
	public abstract void sendResult(Statics.StoneColor color, boolean draw);
}
