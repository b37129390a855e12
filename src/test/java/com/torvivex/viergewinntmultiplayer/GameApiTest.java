/*
 * Robolectric tests against the local game server: a paused Choreographer and a fresh server come
 * up before each test, and most tests start the app and wait until it has registered a user. The
 * UI tests drive the settings and profile dialogs and confirm each change both in the app and in
 * the server's player records. The last two tests call the client classes directly:
 * ServerRequest's global URL is pointed at a refused port, the game server or a server that
 * answers with HTML, and a PullThread is paused, resumed, stopped and restarted.
 */
package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogChangeAccount;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogChangeNick;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogChangePassword;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogProfile;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import de.dalmelor.martin.gameapi.Auth;
import de.dalmelor.martin.gameapi.ClientInfo;
import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.PullThread;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.GetFriendsRequest;
import de.dalmelor.martin.gameapi.user.HashPassword;
import de.dalmelor.martin.gameapi.user.UserManager;
import standin.GameServer;

/**
 * The start's user, the options (push, debug info) and the profile (nick, password, account) against the game
 * server stand-in; then the game API client's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {

	private GameServer server;

	@Before
	public void setUp() throws Exception {
		// Frames follow the clock only, so that the endless loading animation lets idle() return.
		ShadowChoreographer.setPaused(true);
		// Pausing here covers every test until one of them turns frames back on.
		server = TestSupport.startGameServer();
	}

	@After
	public void tearDown() {
		// Apps end before the server stops, the reverse of setUp.
		TestSupport.endApps();
		server.stop();
	}

	@Test
	public void firstStartRegistersAndLaterStartsWelcomeByName() {
		start();
		String name = UserManager.getInstance().getCurrentUser().getUserData().getUserName();
		// The first start registers on the server, which then holds exactly this one player.
		assertNotNull(server.byName(name));
		assertEquals(1, server.players.size());

		// Each startApp builds a new activity; the welcome line stays hidden on the second and
		// third.
		TestSupport.startApp();
		TextView welcome = TestSupport.startApp().get().findViewById(R.id.menu_tv_welcomeBack);
		assertEquals(View.INVISIBLE, welcome.getVisibility());
		// FragMenu greets once the menu was made three times before.
		welcome = TestSupport.startApp().get().findViewById(R.id.menu_tv_welcomeBack);
		assertEquals(View.VISIBLE, welcome.getVisibility());
		assertTrue(welcome.getText().toString().contains(name));
		// Later starts reuse the stored user instead of registering another.
		assertEquals(1, server.players.size());
	}

	@Test
	public void pushToggleReachesServer() {
		MainActivity activity = start();
		GameServer.Player player = server.players.values().iterator().next();
		// Copies the app's current value to the server first, so the wait below can only succeed
		// once the tap's new value arrives, whichever way it flips.
		player.push = Settings.isPushActivated(activity);
		TestSupport.press(activity.findViewById(R.id.menu_bt_settings));
		TestSupport.press(activity.findViewById(R.id.menu_bt_options));
		DialogSettings settings = TestSupport.waitForFragment(activity, DialogSettings.class);

		TestSupport.press(settings.getView().findViewById(R.id.setiings_mbt_push));
		boolean push = Settings.isPushActivated(activity);
		TestSupport.waitUntil("push setting at the server", () -> player.push == push);

		// the fourth tap on the header shows the debug info
		for (int i = 0; i < 4; i++)
			settings.getHeader().performClick();
		// Each performClick on the header counts as a tap; after the fourth the latest AlertDialog
		// is the debug one.
		assertEquals("Debug Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void changeNickNeedsThreeCharacters() {
		MainActivity activity = start();
		profileButton(activity, R.id.profile_mbt_change_nick);
		View dialog = TestSupport.waitForFragment(activity, DialogChangeNick.class).getView();
		EditText field = dialog.findViewById(R.id.change_nick_username);

		// " ab " has four characters with its spaces yet is refused as too short, so the spaces
		// are not counted.
		field.setText(" ab ");
		TestSupport.press(dialog.findViewById(R.id.change_nick_bt_ok));
		assertEquals(activity.getString(R.string.change_nick_to_short), ShadowToast.getTextOfLatestToast());
		// Exactly three characters pass.
		field.setText("Zed");
		TestSupport.press(dialog.findViewById(R.id.change_nick_bt_ok));
		TestSupport.waitUntil("new nick", () -> "Zed".equals(UserManager.getInstance().getCurrentUser().getUserData().getUserName()));
		assertNotNull(server.byName("Zed"));
		TextView welcome = activity.findViewById(R.id.menu_tv_welcomeBack);
		// The menu's welcome line already shows the new nick.
		assertTrue(welcome.getText().toString().contains("Zed"));
	}

	@Test
	public void changePasswordFollowsItsRules() {
		MainActivity activity = start();
		profileButton(activity, R.id.profile_mbt_change_pw);
		View dialog = TestSupport.waitForFragment(activity, DialogChangePassword.class).getView();

		// These errors come from the dialog itself: the toast is there as soon as OK is pressed,
		// with no wait.
		assertEquals(activity.getString(R.string.change_pw_wrong_new), changePassword(dialog, null, "abcdef", "abcdeg"));
		assertEquals(activity.getString(R.string.pass_to_short), changePassword(dialog, null, "abc", "abc"));
		// This valid change finishes later, so the toast it returns is ignored and the wait below
		// follows the user's changed flag instead.
		changePassword(dialog, null, "secret1", "secret1");
		String hash = HashPassword.getHashPassword("secret1");
		TestSupport.waitUntil("new password", () -> UserManager.getInstance().getCurrentUser().isPasswordChanged());
		// The server stores the hash of the new password, not the plain text.
		assertEquals(hash, server.players.values().iterator().next().password);

		profileButton(activity, R.id.profile_mbt_change_pw);
		dialog = TestSupport.waitForFragment(activity, DialogChangePassword.class).getView();
		// "secret2" differs from the stored "secret1", giving the wrong-old error.
		assertEquals(activity.getString(R.string.change_pw_wrong_old), changePassword(dialog, "secret2", "other12", "other12"));
	}

	@Test
	public void changeAccountLogsInByNameAndPassword() throws Exception {
		// The account exists on the server before the app starts and registers its own user.
		TestSupport.register("Carla", "carla123");
		// recreate() needs the new window's first frame at once
		ShadowChoreographer.setPaused(false);
		ActivityController<MainActivity> app = TestSupport.startApp();
		TestSupport.waitUntil("registration", () -> UserManager.getInstance().getCurrentUser() != null);
		profileButton(app.get(), R.id.profile_mbt_change_account);
		// the dialog outlasts a configuration change with its title and its way back to the menu
		app.recreate();
		MainActivity activity = app.get();
		// The fragment is looked up in the recreated activity from app.get(), not in the one
		// before.
		DialogChangeAccount account = TestSupport.waitForFragment(activity, DialogChangeAccount.class);
		assertEquals(activity.getString(R.string.change_account), account.getHeader().getText().toString());
		View dialog = account.getView();
		((EditText) dialog.findViewById(R.id.change_acc_username)).setText("Carla");

		((EditText) dialog.findViewById(R.id.change_acc_pw)).setText("wrong");
		TestSupport.press(dialog.findViewById(R.id.change_acc_bt_ok));
		// String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
		// throwing; startsWith allows text after the error.
		TestSupport.waitUntil("login refused", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
				.startsWith(activity.getString(R.string.change_account_error)));
		((EditText) dialog.findViewById(R.id.change_acc_pw)).setText("carla123");
		TestSupport.press(dialog.findViewById(R.id.change_acc_bt_ok));
		TestSupport.waitUntil("Carla logged in", () -> "Carla".equals(UserManager.getInstance().getCurrentUser().getUserData().getUserName()));
		TextView welcome = activity.findViewById(R.id.menu_tv_welcomeBack);
		assertTrue(welcome.getText().toString().contains("Carla"));
		// The app's auth now belongs to the new account and is accepted for a friends request.
		assertTrue(TestSupport.send(UserManager.getInstance().getAuth(), new GetFriendsRequest()).getStatus().isOK());
	}

	@Test
	public void clientReportsRefusedConnectionErrorStatusAndGarbledBody() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			// Port 0 picks a free port; the socket closes on leaving try, so nothing listens there
			// and the connection is refused.
			closedPort = socket.getLocalPort();
		}
		HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		garbled.createContext("/", exchange -> {
			byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			// A 200 answer whose HTML body the client cannot read as its reply.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		garbled.start();
		try {
			// The made-up auth passes no login, so the game server answers auth_failed, which
			// arrives through onErrorMessage rather than onError.
			ServerRequest friends = new ServerRequest(new Auth("1", "nothing"), new ClientInfo(), new GetFriendsRequest());
			assertEquals("error", outcome("http://127.0.0.1:" + closedPort + "/gameapi", friends));
			assertEquals("message auth_failed", outcome("http://127.0.0.1:" + server.port() + "/gameapi", friends));
			assertEquals("error", outcome("http://127.0.0.1:" + garbled.getAddress().getPort() + "/gameapi", friends));
		} finally {
			garbled.stop(0);
		}
	}

	@Test
	public void pullGoesOnAfterAPauseAndAStoppedThreadEnds() throws Exception {
		AtomicInteger asked = new AtomicInteger();
		// Replaces the server's friends handler to count each pulled request and answer with an
		// empty JSON object.
		server.on("GetFriendsRequest", (sender, request, clientInfo) -> {
			asked.incrementAndGet();
			return new JsonObject();
		});
		ServerRequest.setServerUrl("http://127.0.0.1:" + server.port() + "/gameapi");
		Auth pia = TestSupport.auth(TestSupport.register("Pia", "pia12345"));
		// PullThread sends this request again and again with 50 as its interval, until paused or
		// stopped.
		PullThread pull = new PullThread(new ServerRequest(pia, new ClientInfo(), new GetFriendsRequest()), 50, null);
		pull.startPull(null);
		TestSupport.waitUntil("a request", () -> asked.get() > 0);

		pull.pausePull();
		long resume = System.currentTimeMillis() + 300;
		// Waits 300 ms of real time while the pull is paused.
		TestSupport.waitUntil("the pause", () -> System.currentTimeMillis() > resume);
		pull.repausePull();
		// The count after resuming is the baseline; a higher count later shows that pulling went
		// on.
		int paused = asked.get();
		TestSupport.waitUntil("a request after the pause", () -> asked.get() > paused);

		// The private thread is kept so the test can check that it ends even though startPull runs
		// again right after stopPull.
		Thread first = ReflectionHelpers.getField(pull, "pullThread");
		pull.stopPull();
		pull.startPull(null);
		TestSupport.waitUntil("the end of the stopped thread", () -> !first.isAlive());
		// Stops the second thread so it does not outlive the test.
		pull.stopPull();
	}

	private MainActivity start() {
		MainActivity activity = TestSupport.startApp().get();
		// A non-null current user marks the end of the app's registration.
		TestSupport.waitUntil("registration", () -> UserManager.getInstance().getCurrentUser() != null);
		return activity;
	}

	/**
	 * Opens the own profile through settings and presses one of its buttons.
	 */
	private View profileButton(MainActivity activity, int button) {
		TestSupport.press(activity.findViewById(R.id.menu_bt_settings));
		TestSupport.press(activity.findViewById(R.id.menu_bt_profile));
		View profile = TestSupport.waitForFragment(activity, DialogProfile.class).getView();
		TestSupport.press(profile.findViewById(button));
		return profile;
	}

	/**
	 * Fills the password dialog, presses OK and returns the toast that it shows at once.
	 */
	private String changePassword(View dialog, String old, String new1, String new2) {
		// With old null the old-password field keeps whatever it holds.
		if (old != null)
			((EditText) dialog.findViewById(R.id.change_pw_oldPw)).setText(old);
		((EditText) dialog.findViewById(R.id.change_pw_newPw1)).setText(new1);
		((EditText) dialog.findViewById(R.id.change_pw_newPw2)).setText(new2);
		TestSupport.press(dialog.findViewById(R.id.change_pw_bt_ok));
		// String.valueOf gives "null" when no toast was shown.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private String outcome(String url, ServerRequest request) {
		// The URL is static, so it stays set for every later request until changed.
		ServerRequest.setServerUrl(url);
		// A one-element array lets the anonymous listener hand back its outcome; the wait polls it
		// until any callback fills it.
		String[] outcome = new String[1];
		ServerRequest.doRequest(request, new HttpPostRequest.HttpPostRequestListener() {
			// The raw-string callback records nothing.
			@Override
			public void onResponseReceived(String result) {
			}

			@Override
			public void onResponseReceived(ServerResponse response) {
				outcome[0] = "ok";
			}

			@Override
			public void onErrorMessage(String errorMessage) {
				outcome[0] = "message " + errorMessage;
			}

			@Override
			public void onError(Exception e) {
				outcome[0] = "error";
			}

			@Override
			public void onCancelled() {
				outcome[0] = "cancelled";
			}
		}, null);
		TestSupport.waitUntil("answer from " + url, () -> outcome[0] != null);
		return outcome[0];
	}
}
