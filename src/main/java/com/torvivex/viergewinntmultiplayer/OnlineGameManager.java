package com.torvivex.viergewinntmultiplayer;

import android.app.Activity;

import com.torvivex.viergewinntmultiplayer.views.ChatView;
import com.torvivex.viergewinntmultiplayer.views.MyButton;
import com.torvivex.viergewinntmultiplayer.views.MyMessage;
import com.torvivex.viergewinntmultiplayer.views.TimeProgress;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.PullThread;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.GetGameStatusRequest;
import de.dalmelor.martin.gameapi.requests.SendMessageRequest;
import de.dalmelor.martin.gameapi.requests.SendMoveRequest;
import de.dalmelor.martin.gameapi.requests.SendResultRequest;
import de.dalmelor.martin.gameapi.responses.Game;
import de.dalmelor.martin.gameapi.responses.GetGameStatusResponse;
import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;

/**
 * A game against another phone through the game server. The user's moves and chat messages go to the
 * server; a poll brings the opponent's moves and messages and whether the game ended there (the
 * opponent left or timed out, or the server dropped this user). Each turn runs on the TimeProgress;
 * the user's own turn running out loses the game.
 */
public class OnlineGameManager extends GameManager {

	public enum NetworkErros {CONNECTION}

	public interface onUICallback {
		void opponentDisconnect();

		void ownDisconnect();

		void messageRecieved();

		void networkError(NetworkErros error, String message);

		void opponentChanged(UserData opponent);
	}

	private static final long POLL_MILLIS = 1000;

	private final Game _game;
	private onUICallback _uiCallback;
	private ChatView _chatView;
	private TimeProgress _timeProgress;
	private GetGameStatusRequest _statusRequest;
	private PullThread _pull;
	/** The moves on this phone's board, both colours. */
	private int _moves;

	public OnlineGameManager(Activity activity, Statics.StoneColor color, Game game) {
		super(activity, color);
		_game = game;
	}

	public void setUICallbackListener(onUICallback callback) {
		_uiCallback = callback;
	}

	public void initAllOther(ChatView chatView, TimeProgress timeProgress) {
		_chatView = chatView;
		_timeProgress = timeProgress;
		_chatView.getButton().setOnClick(new MyButton.OnClick() {
			@Override
			public void clicked() {
				String text = _chatView.getEditText().getText().toString().trim();
				if (text.length() == 0)
					return;
				_chatView.getEditText().setText("");
				_chatView.addItem(new MyMessage(text, false, _myColor));
				send(new SendMessageRequest(_game.getGameId(), text));
			}
		});
		_timeProgress.setTimeoutListener(new TimeProgress.ITimeListener() {
			@Override
			public void timerFinished() {
				// The bar itself shows the timeout phase that follows.
			}

			@Override
			public void timeoutFinished() {
				if (!isGameOver())
					_uiCallback.ownDisconnect();
			}

			@Override
			public void timeoutTick() {
			}
		});
	}

	/**
	 * Starts polling and the first turn's time; later calls (each resume) change nothing. Answers that
	 * arrive after stop() are dropped.
	 */
	@Override
	public void start() {
		if (_pull != null)
			return;
		_statusRequest = new GetGameStatusRequest(_game.getGameId());
		_pull = new PullThread(new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(), _statusRequest), POLL_MILLIS, null);
		_pull.startPull(new HttpPostRequest.HttpPostRequestListener() {
			@Override
			public void onResponseReceived(String result) {
			}

			@Override
			public void onResponseReceived(ServerResponse response) {
				if (_pull != null)
					received(response.getResponse().getGetGameStatusResponse());
			}

			@Override
			public void onErrorMessage(String errorMessage) {
				// The server knows this game no more.
				if (_pull != null && !isGameOver())
					_uiCallback.ownDisconnect();
			}

			@Override
			public void onError(Exception e) {
				_uiCallback.networkError(NetworkErros.CONNECTION, String.valueOf(e));
			}

			@Override
			public void onCancelled() {
			}
		});
		_timeProgress.startCountdows(isInputAllowed());
	}

	@Override
	public void stop() {
		if (_pull != null)
			_pull.stopPull();
		_pull = null;
		_timeProgress.stop();
	}

	private void received(GetGameStatusResponse status) {
		for (String text : status.getMessages()) {
			_chatView.addItem(new MyMessage(text, true, getOpponentColor()));
			_uiCallback.messageRecieved();
		}
		_statusRequest.addMessages(status.getMessages().size());
		if (isGameOver() || _board.isGameOver())
			return;
		if (status.getMoves().size() > _moves) {
			// The opponent's move waits until the user's own chip has landed.
			if (!isInputAllowed())
				performMove(status.getMoves().get(_moves), getOpponentColor());
		} else if (status.isFinished()) {
			// Ended at the server while this board still runs: somebody left or timed out.
			if (_game.getTeam().equals(status.getWinner()))
				_uiCallback.opponentDisconnect();
			else
				_uiCallback.ownDisconnect();
		}
	}

	@Override
	protected void onUserMove(int column) {
		send(new SendMoveRequest(_game.getGameId(), column));
		super.onUserMove(column);
	}

	@Override
	protected void performMove(int column, Statics.StoneColor color) {
		_moves++;
		super.performMove(column, color);
	}

	@Override
	protected void onUserChanged() {
		if (_board.isGameOver())
			_timeProgress.stop();
		else
			_timeProgress.startCountdows(isInputAllowed());
	}

	@Override
	public void sendResult(Statics.StoneColor color, boolean draw) {
		_timeProgress.stop();
		send(new SendResultRequest(_game.getGameId(), color == Statics.StoneColor.YELLOW ? "1" : "2", draw));
	}

	private void send(Object request) {
		ServerRequest.doRequest(new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(), request), null, null);
	}
}
