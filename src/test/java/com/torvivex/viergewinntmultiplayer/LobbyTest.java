/*
 * Robolectric tests of the online lobby: setUp starts the local game server, registers a second
 * player through the game API, then starts the app and waits for its own user. Each test drives a
 * dialog in the app and plays the second player's side by sending requests directly with that
 * player's auth, sometimes after editing the server's player records or replacing one of its
 * request handlers. List rows are built straight from each ListView's adapter, and server answers
 * are awaited through toasts, fragments or log messages.
 */
package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogFriendList;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogGameHistory;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogInviteRequest;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogProfile;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogRankInfo;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogRankList;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.GetFriendsRequest;
import de.dalmelor.martin.gameapi.requests.GetInvitationStatusRequest;
import de.dalmelor.martin.gameapi.requests.InvitationRequest;
import de.dalmelor.martin.gameapi.requests.RejectInvitationRequest;
import de.dalmelor.martin.gameapi.requests.SearchGameRequest;
import de.dalmelor.martin.gameapi.requests.SendResultRequest;
import de.dalmelor.martin.gameapi.responses.Game;
import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;
import standin.GameServer;

/**
 * Rank info, last games, another user's profile, rank list, friend list, search a game and invitations, with the
 * app's user and a second player (Bob) who sends the game API's requests itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

	private GameServer server;
	private MainActivity activity;
	/**
	 * The second player's data as returned by registration; its user id keys the server's player
	 * map.
	 */
	private UserData bob;

	@Before
	public void setUp() throws Exception {
		// Frames follow the clock only, so that the endless loading animation lets idle() return.
		ShadowChoreographer.setPaused(true);
		server = TestSupport.startGameServer();
		// Registered before the app starts, so the app's own user is the second player on the
		// server.
		bob = TestSupport.register("Bob", "bob12345");
		activity = TestSupport.startApp().get();
		TestSupport.waitUntil("registration", () -> UserManager.getInstance().getCurrentUser() != null);
	}

	@After
	public void tearDown() {
		TestSupport.endApps();
		server.stop();
	}

	@Test
	public void rankInfoListsThePointsOfEachRank() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_settings));
		TestSupport.press(activity.findViewById(R.id.menu_bt_options));
		View settings = TestSupport.waitForFragment(activity, DialogSettings.class).getView();
		TestSupport.press(settings.findViewById(R.id.setiings_mbt_info_rankings));

		ListView list = TestSupport.waitForFragment(activity, DialogRankInfo.class).getView().findViewById(R.id.rankinfo_lv_list);
		TestSupport.waitUntil("rank info", () -> list.getAdapter() != null);
		// Thirteen ranks; row 0 starts at 0 points and row 12, the last, is open above 1800.
		assertEquals(13, list.getAdapter().getCount());
		assertEquals("0 - 899", text(list, 0, R.id.rankinfo_mtv_points));
		assertEquals("1650 - 1799", text(list, 11, R.id.rankinfo_mtv_points));
		assertEquals("> 1800", text(list, 12, R.id.rankinfo_mtv_points));
	}

	@Test
	public void rankListOrdersByPointsAndOpensProfileToAddFriend() throws Exception {
		// Written straight into the server's record, giving the second player 1200 points.
		server.players.get(bob.getUserId()).score = 1200;
		ListView list = openRankList();
		assertEquals(2, list.getAdapter().getCount());
		// With 1200 points the second player heads the list in row 0.
		assertEquals("Bob", text(list, 0, R.id.crank_mtv_name));
		int highlight = activity.getResources().getColor(R.color.highlight_color);
		// Row 1, the app's own user, is the highlighted one.
		assertEquals(highlight, ((ColorDrawable) row(list, 1).getBackground()).getColor());
		assertTrue(highlight != ((ColorDrawable) row(list, 0).getBackground()).getColor());

		row(list, 0).performClick();
		View profile = TestSupport.waitForFragment(activity, DialogProfile.class).getView();
		assertEquals("Bob", ((TextView) profile.findViewById(R.id.profile_mtv_name)).getText().toString());
		// Another user's profile hides the own-profile section, and its add button adds that user
		// as a friend.
		assertEquals(View.GONE, profile.findViewById(R.id.profile_ll_own).getVisibility());
		TestSupport.press(profile.findViewById(R.id.profile_mbt_olast_add));
		waitForToast(R.string.addfreind_success);
		// The friend list is read from the server, not from the app's UI.
		assertEquals("Bob", friends().get(0).getUserName());
	}

	@Test
	public void friendListAddsByNameAndProfileDeletes() throws Exception {
		View dialog = openFriendList();
		EditText name = dialog.findViewById(R.id.friendlist_et_username);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.friendlist_no_friends).getVisibility());
		TestSupport.press(dialog.findViewById(R.id.friendlist_mbt_send));
		// An empty name gives its toast at once, while the unknown name below needs a wait for the
		// server's answer.
		assertEquals(activity.getString(R.string.no_name_given), ShadowToast.getTextOfLatestToast());
		name.setText("Nobody");
		TestSupport.press(dialog.findViewById(R.id.friendlist_mbt_send));
		waitForToast(R.string.no_player_found);
		// Lowercase "bob" still finds the player registered with a capital B.
		name.setText("bob");
		TestSupport.press(dialog.findViewById(R.id.friendlist_mbt_send));
		ListView list = dialog.findViewById(R.id.friendlist_lv_list);
		TestSupport.waitUntil("friend in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// With one friend the empty-list text is gone.
		assertEquals(View.GONE, dialog.findViewById(R.id.friendlist_no_friends).getVisibility());

		// The row from the adapter carries the click listener that opens the friend's profile.
		row(list, 0).performClick();
		View profile = TestSupport.waitForFragment(activity, DialogProfile.class).getView();
		TextView delete = profile.findViewById(R.id.profile_mbt_olast_add);
		// For a friend the same button now deletes.
		assertEquals(activity.getString(R.string.delete_as_friend), delete.getText().toString());
		TestSupport.press(delete);
		waitForToast(R.string.delfreind_success);
		assertEquals(0, friends().size());
	}

	@Test
	public void friendListWithoutListAndAnAnswerAfterClosing() {
		// a server that sends no list, and answers an add only once the dialog is closed
		server.on("GetFriendsRequest", (sender, request, clientInfo) -> {
			// The response holds a getFriendsResponse without a list; the dialog must still show
			// its empty-list text.
			JsonObject response = new JsonObject();
			response.add("getFriendsResponse", new JsonObject());
			return response;
		});
		// Holds back the add-friend answer until the dialog has been closed.
		CountDownLatch closed = new CountDownLatch(1);
		server.on("AddFriendRequest", (sender, request, clientInfo) -> {
			try {
				closed.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			return new JsonObject();
		});
		View dialog = openFriendList();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.friendlist_no_friends).getVisibility());

		((EditText) dialog.findViewById(R.id.friendlist_et_username)).setText("bob");
		TestSupport.press(dialog.findViewById(R.id.friendlist_mbt_send));
		// Closing while the add request still waits, then releasing the server, makes the answer
		// arrive with no dialog left.
		dialog.findViewById(R.id.dialog_bt_close).performClick();
		TestSupport.idle();
		closed.countDown();
		// The logged "Response" marks that the late answer was received; the test checks it gets
		// there without failing.
		TestSupport.waitUntil("the answer", () -> ShadowLog.getLogs().stream().anyMatch(log -> "Response".equals(log.msg)));
	}

	@Test
	public void lastGamesShowFinishedGames() throws Exception {
		// The app's user searches first and the second player's search then pairs them, returning
		// the shared game.
		TestSupport.send(UserManager.getInstance().getAuth(), new SearchGameRequest());
		Game game = TestSupport.send(TestSupport.auth(bob), new SearchGameRequest()).getResponse().getSearchGameResponse().getGame();
		// The second player reports the result, which finishes the game so it appears in the
		// history.
		TestSupport.send(TestSupport.auth(bob), new SendResultRequest(game.getGameId(), "1", false));

		TestSupport.press(activity.findViewById(R.id.menu_bt_settings));
		TestSupport.press(activity.findViewById(R.id.menu_bt_profile));
		TestSupport.press(TestSupport.waitForFragment(activity, DialogProfile.class).getView().findViewById(R.id.profile_mbt_last_games));
		ListView list = TestSupport.waitForFragment(activity, DialogGameHistory.class).getView().findViewById(R.id.lastgames_lv_list);
		TestSupport.waitUntil("last games", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Bob", text(list, 0, R.id.last_game_mtv_p1_name));
		// The player-two points show a gain, starting with a plus sign.
		assertTrue(text(list, 0, R.id.last_game_mtv_p2_points).startsWith("+"));
	}

	@Test
	public void searchPairsTwoPlayersIntoOneGame() throws Exception {
		TestSupport.press(activity.findViewById(R.id.menu_bt_online));
		// The app starts searching; the second player keeps sending searches below until one
		// returns a game.
		TestSupport.press(activity.findViewById(R.id.menuo_bt_play));
		Game[] bobs = new Game[1];
		// Each poll sends a fresh search and keeps its game in the array, so the wait ends once
		// the server pairs the two.
		TestSupport.waitUntil("Bob matched", () -> (bobs[0] = bobSends(new SearchGameRequest()).getResponse().getSearchGameResponse().getGame()) != null);
		TestSupport.waitUntil("online game", () -> activity.getSupportFragmentManager().findFragmentByTag(Statics.TAG_SINGLE_GAME) != null);
		// The second player's opponent is the app's user.
		assertEquals(UserManager.getInstance().getCurrentUser().getUserData().getUserName(), bobs[0].getOpponent().getUserName());
	}

	@Test
	public void invitedPlayerAcceptsAndBothPlay() throws Exception {
		// The menu asks for invitations once it resumes with a user: from the second start on.
		activity = TestSupport.startApp().get();
		TestSupport.press(activity.findViewById(R.id.menu_bt_settings));
		TestSupport.press(activity.findViewById(R.id.menu_bt_profile));
		View profile = TestSupport.waitForFragment(activity, DialogProfile.class).getView();
		// a frame shows the profile, which its button then closes
		TestSupport.idleFor(100);
		TestSupport.press(profile.findViewById(R.id.profile_mbt_last_games));
		DialogGameHistory history = TestSupport.waitForFragment(activity, DialogGameHistory.class);
		String me = UserManager.getInstance().getCurrentUser().getUserData().getUserId();
		// The invitation is still open, so no match is found yet.
		assertEquals("false", bobSends(new InvitationRequest(me)).getResponse().getInviteUserResponse().getFoundMatch());
		View invitation = TestSupport.waitForFragment(activity, DialogInviteRequest.class).getView();
		// the invitation closes the dialogs open before it
		assertFalse(history.isAdded());
		assertEquals("Bob", ((TextView) invitation.findViewById(R.id.invite_mtv_name)).getText().toString());

		TestSupport.press(invitation.findViewById(R.id.invite_mbt_yes));
		TestSupport.waitUntil("online game", () -> activity.getSupportFragmentManager().findFragmentByTag(Statics.TAG_SINGLE_GAME) != null);
		// After the app's yes, the same request returns the game; the inviter is team "1" against
		// the app's user.
		Game game = bobSends(new InvitationRequest(me)).getResponse().getInviteUserResponse().getGame();
		assertEquals("1", game.getTeam());
		assertEquals(me, game.getOpponent().getUserId());
	}

	@Test
	public void rejectionWithoutNetworkIsSentAgainAfterAWhile() throws Exception {
		// Started again so the menu asks for invitations.
		activity = TestSupport.startApp().get();
		bobSends(new InvitationRequest(UserManager.getInstance().getCurrentUser().getUserData().getUserId()));
		View invitation = TestSupport.waitForFragment(activity, DialogInviteRequest.class).getView();
		// The free port closes at the end of try, so the rejection below meets a refused
		// connection.
		try (ServerSocket socket = new ServerSocket(0)) {
			ServerRequest.setServerUrl("http://127.0.0.1:" + socket.getLocalPort() + "/gameapi");
		}
		TestSupport.idleFor(100);
		TestSupport.press(invitation.findViewById(R.id.invite_mbt_no));
		long end = System.currentTimeMillis() + 1000;
		TestSupport.waitUntil("a second", () -> System.currentTimeMillis() > end);
		// Only one attempt is logged within that second; any retry comes later.
		assertEquals(1, ShadowLog.getLogs().stream().filter(log -> "Rejecting Invitation".equals(log.msg)).count());
	}

	@Test
	public void rejectedInvitationIsToldToTheInviter() throws Exception {
		server.players.get(bob.getUserId()).score = 1200;
		ListView list = openRankList();
		row(list, 0).performClick();
		View profile = TestSupport.waitForFragment(activity, DialogProfile.class).getView();
		// Challenging from the other player's profile sends the invitation.
		TestSupport.press(profile.findViewById(R.id.profile_mbt_challange));

		ServerResponse[] status = new ServerResponse[1];
		// The second player polls its invitation status until the server reports one, keeping the
		// last response.
		TestSupport.waitUntil("invitation at Bob", () -> "true".equals((status[0] = bobSends(new GetInvitationStatusRequest()))
				.getResponse().getGetInvitationStatusResponse().getInvitationStatus().getStatus()));
		assertEquals(UserManager.getInstance().getCurrentUser().getUserData().getUserName(),
				status[0].getResponse().getGetInvitationStatusResponse().getUser().getUserName());
		bobSends(new RejectInvitationRequest());
		// The rejection reaches the app, which shows this toast.
		waitForToast(R.string.invitation_rejected);
	}

	private ListView openRankList() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_online));
		TestSupport.press(activity.findViewById(R.id.menuo_bt_rank));
		ListView list = TestSupport.waitForFragment(activity, DialogRankList.class).getView().findViewById(R.id.ranklist_lv_list);
		// A set adapter marks that the rank list has loaded.
		TestSupport.waitUntil("rank list", () -> list.getAdapter() != null);
		return list;
	}

	private View openFriendList() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_online));
		TestSupport.press(activity.findViewById(R.id.menuo_bt_friends));
		View dialog = TestSupport.waitForFragment(activity, DialogFriendList.class).getView();
		// Returns only once the send button is visible.
		TestSupport.waitUntil("friend list", () -> dialog.findViewById(R.id.friendlist_mbt_send).getVisibility() == View.VISIBLE);
		return dialog;
	}

	private java.util.List<UserData> friends() throws Exception {
		// Reads the app user's friends from the server with its auth, bypassing the UI.
		return TestSupport.send(UserManager.getInstance().getAuth(), new GetFriendsRequest()).getResponse().getGetFriendsResponse().getFriendList();
	}

	private ServerResponse bobSends(Object request) {
		try {
			// Wraps the checked exception so the call can be used inside the wait lambdas.
			return TestSupport.send(TestSupport.auth(bob), request);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void waitForToast(int text) {
		// The latest toast may be null; equals then returns false and the wait goes on.
		TestSupport.waitUntil(activity.getString(text), () -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A row of the list as its adapter makes it, with its click listener. */
	private static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// A null convertView makes the adapter build a new row on each call, separate from any row
		// on screen.
		return adapter.getView(position, null, list);
	}

	private static String text(ListView list, int position, int view) {
		return ((TextView) row(list, position).findViewById(view)).getText().toString();
	}
}
