/*
 * Plays an online game between the app's registered user and a second account whose requests the
 * test posts straight to a local GameServer. setUp has the second player search first, makes the
 * app search through the menu and waits for its board, then searches again to read the game id and
 * her team "1". The tests drive her moves with SendMoveRequest and read the game through
 * GetGameStatusRequest. OnlineGames.vanishMillis is static, so its value is saved in a field and
 * put back in tearDown to keep one test's change out of the next.
 */
package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.viergewinntmultiplayer.dialogs.DialogGameInfo;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogGameMenu;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogGameResult;
import com.torvivex.viergewinntmultiplayer.views.MyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import de.dalmelor.martin.gameapi.Auth;
import de.dalmelor.martin.gameapi.requests.GetGameStatusRequest;
import de.dalmelor.martin.gameapi.requests.SearchGameRequest;
import de.dalmelor.martin.gameapi.requests.SendMessageRequest;
import de.dalmelor.martin.gameapi.requests.SendMoveRequest;
import de.dalmelor.martin.gameapi.responses.Game;
import de.dalmelor.martin.gameapi.responses.GetGameStatusResponse;
import de.dalmelor.martin.gameapi.user.UserManager;
import standin.GameServer;
import standin.OnlineGames;

/**
 * An online game of the app's user against Rita, a second user whose requests the test sends.
 * Rita searches first, so the server makes her yellow (she moves first) and the app's search finds her.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {

	private GameServer server;
	private MainActivity activity;
	private Auth rita;
	private String gameId;
	private final long vanishMillis = OnlineGames.vanishMillis;

	@Before
	public void setUp() throws Exception {
		// Frames follow the clock only, so that the endless loading animation of the search lets idle() return.
		ShadowChoreographer.setPaused(true);
		server = TestSupport.startGameServer();
		activity = TestSupport.startApp().get();
		TestSupport.waitUntil("the user", () -> UserManager.getInstance().getCurrentUser() != null);
		rita = TestSupport.auth(TestSupport.register("Rita", "secret"));
		TestSupport.send(rita, new SearchGameRequest());
		TestSupport.press(activity.findViewById(R.id.menu_bt_online));
		TestSupport.press(activity.findViewById(R.id.menuo_bt_play));
		TestSupport.waitUntil("the game", () -> activity.findViewById(R.id.boardView) != null);
		// Her second search returns the game the server matched, with team "1" for the account
		// that searched first.
		Game game = TestSupport.send(rita, new SearchGameRequest()).getResponse().getSearchGameResponse().getGame();
		assertEquals("1", game.getTeam());
		gameId = game.getGameId();
	}

	@After
	public void tearDown() {
		OnlineGames.vanishMillis = vanishMillis;
		TestSupport.endApps();
		server.stop();
	}

	@Test
	public void wholeGameWithChatMenuAndAWinWorthTheServersPoints() throws Exception {
		DialogGameInfo info = TestSupport.waitForFragment(activity, DialogGameInfo.class);
		assertEquals("Rita", text(info.getView(), R.id.oppinfo_mtv_name));
		// The points promised in the info dialog are kept to compare with the result dialog and
		// the server's scores.
		double promised = Double.parseDouble(text(info.getView(), R.id.oppinfo_mtv_victory_points));
		TestSupport.press(info.getView().findViewById(R.id.oppinfo_mybt_start));
		// Either state passes, since the dismissal may still be under way.
		assertTrue(info.isRemoving() || !info.isAdded());

		// Rita drops into columns 1 and 2 by turns, the app always into 0: its fourth chip wins.
		for (int turn = 0; turn < 4; turn++) {
			// 1 + turn % 2 gives columns 1, 2, 1, 2, so her chips never make four, while the app's
			// fourth chip in column 0 does.
			TestSupport.send(rita, new SendMoveRequest(gameId, 1 + turn % 2));
			// Chip counts rise by one per move; for example, turn 2 expects 5 chips after her move
			// and 6 after the app's.
			landed(2 * turn + 1);
			TestSupport.tapColumn(activity, 0);
			landed(2 * turn + 2);
			int moves = 2 * turn + 2;
			// moves is a separate final local so the lambda can capture it; the loop waits until
			// the server holds both moves of this turn.
			TestSupport.waitUntil("the app's move at the server", () -> status().getMoves().size() == moves);
			assertEquals(0, (int) status().getMoves().get(moves - 1));
			// Chat and menu are tried once, after the first full turn, while the game is still
			// running.
			if (turn == 0)
				chatAndMenu();
		}

		DialogGameResult result = TestSupport.waitForFragment(activity, DialogGameResult.class);
		assertEquals(activity.getString(R.string.you_won), text(result.getView(), R.id.game_result_text));
		double shown = Double.parseDouble(text(result.getView(), R.id.game_result_points));
		GameServer.Player user = server.byName(UserManager.getInstance().getCurrentUser().getUserData().getUserName());
		// After the win, the user's gain over START_SCORE must equal both the shown and the
		// promised points, and the second player loses the same amount.
		TestSupport.waitUntil("the scores", () -> user.score != GameServer.START_SCORE);
		assertEquals(shown, user.score - GameServer.START_SCORE, 0.001);
		assertEquals(promised, shown, 0.001);
		assertEquals(GameServer.START_SCORE - shown, server.byName("Rita").score, 0.001);
	}

	private void chatAndMenu() throws Exception {
		TestSupport.press(activity.findViewById(R.id.game_bt_chat));
		((TextView) activity.findViewById(R.id.chat_et_message)).setText("Good luck");
		TestSupport.press(activity.findViewById(R.id.chat_bt_send));
		// Polls her view of the game until the app's message has reached the server.
		TestSupport.waitUntil("the app's message at Rita", () -> status().getMessages().contains("Good luck"));

		// An incoming message gives the chat button a new animation, so the reference taken before
		// must differ from the one after.
		Animation before = activity.findViewById(R.id.game_bt_chat).getAnimation();
		TestSupport.send(rita, new SendMessageRequest(gameId, "Thanks"));
		ListView list = activity.findViewById(R.id.chat_listView);
		// Two entries: the user's own message first, and hers at position 1.
		TestSupport.waitUntil("Rita's message in the app", () -> list.getCount() == 2);
		MyMessage received = (MyMessage) list.getItemAtPosition(1);
		assertEquals("Thanks", received.get_text());
		assertTrue(received.is_isOpponent());
		assertNotSame(before, activity.findViewById(R.id.game_bt_chat).getAnimation());

		TestSupport.press(activity.findViewById(R.id.game_bt_menu));
		DialogGameMenu menu = TestSupport.waitForFragment(activity, DialogGameMenu.class);
		TestSupport.press(menu.getView().findViewById(R.id.game_menu_add_freind));
		GameServer.Player user = server.byName(UserManager.getInstance().getCurrentUser().getUserData().getUserName());
		// The friend request is checked in the server's stored data for the pair of her and the
		// user.
		TestSupport.waitUntil("Rita as friend", () -> server.userData(server.byName("Rita"), user).get("friend").getAsBoolean());
	}

	@Test
	public void anOpponentWhoStopsAskingLeavesTheWinToTheUser() {
		// Her polling stopped after setUp, so within two seconds the server counts her as gone,
		// and the app shows the win with the opp_disconnect toast.
		OnlineGames.vanishMillis = 2000;
		DialogGameResult result = TestSupport.waitForFragment(activity, DialogGameResult.class);
		assertEquals(activity.getString(R.string.you_won), text(result.getView(), R.id.game_result_text));
		assertEquals(activity.getString(R.string.opp_disconnect), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUsersOwnTurnRunningOutLosesTheGame() throws Exception {
		// Rita cannot ask for the game while the app's clock runs on.
		OnlineGames.vanishMillis = 600000;
		// Her move hands the turn to the app, and 121 seconds of looper time let the app's turn
		// clock run out with no move from it.
		TestSupport.send(rita, new SendMoveRequest(gameId, 3));
		landed(1);
		TestSupport.idleFor(121000);
		DialogGameResult result = TestSupport.waitForFragment(activity, DialogGameResult.class);
		assertEquals(activity.getString(R.string.you_lost), text(result.getView(), R.id.game_result_text));
		assertEquals(activity.getString(R.string.own_disconnect), ShadowToast.getTextOfLatestToast());
		TestSupport.waitUntil("Rita's win at the server", () -> status().isFinished());
		// Team "1" is hers, so the server records her as the winner.
		assertEquals("1", status().getWinner());
	}

	/**
	 * Waits until the app's board holds the chips and the last one has landed, and the board is free again.
	 */
	private void landed(int chips) {
		ViewGroup stones = activity.findViewById(R.id.game_rl_stones);
		// waitUntil also advances one frame per round because frames are paused, which is what
		// lets the drop animation reach its end.
		TestSupport.waitUntil(chips + " chips", () -> stones.getChildCount() == chips && stones.getChildAt(chips - 1).getAnimation().hasEnded());
		TestSupport.idleFor(300);
	}

	/**
	 * The game as Rita's poll sees it.
	 */
	private GetGameStatusResponse status() {
		try {
			// Checked exceptions are wrapped so status() can be called inside waitUntil's
			// BooleanSupplier.
			return TestSupport.send(rita, new GetGameStatusRequest(gameId)).getResponse().getGetGameStatusResponse();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
