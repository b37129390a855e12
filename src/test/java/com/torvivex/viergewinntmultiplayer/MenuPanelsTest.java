/*
 * Drives the main menu under Robolectric. The first test starts the app against a local GameServer
 * and waits until a user is registered. It then presses each panel button and its back button, and
 * after a one-second fade checks that only the expected one of the three panels is visible. The
 * second test points the server URL at a port with nothing listening, then checks that the online
 * button brings up the not-online feedback dialog and leaves the first panel showing.
 */
package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import com.torvivex.viergewinntmultiplayer.dialogs.DialogSmallFeedback;

import de.dalmelor.martin.gameapi.user.UserManager;
import standin.GameServer;

/**
 * The main menu's buttons fade the settings and the online panel in and out; online without a user
 * says "not online".
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPanelsTest {

	@After
	public void tearDown() {
		TestSupport.endApps();
	}

	@Test
	public void settingsAndOnlinePanelsFadeInAndBack() throws Exception {
		GameServer server = TestSupport.startGameServer();
		try {
			MainActivity activity = TestSupport.startApp().get();
			// The online button is pressed later in this test, so the user must exist first; the
			// second test shows what that button does without one.
			TestSupport.waitUntil("registration", () -> UserManager.getInstance().getCurrentUser() != null);

			pressAndFade(activity, R.id.menu_bt_settings);
			assertPanel(activity, R.id.menu_options);
			pressAndFade(activity, R.id.menu_bt_back);
			assertPanel(activity, R.id.menu_first);
			pressAndFade(activity, R.id.menu_bt_online);
			assertPanel(activity, R.id.menu_online);
			pressAndFade(activity, R.id.menuo_bt_back);
			assertPanel(activity, R.id.menu_first);
		} finally {
			server.stop();
		}
	}

	@Test
	public void onlineWithoutUserSaysNotOnline() throws Exception {
		// Port 0 binds any free port, and the try block closes the socket before the app starts,
		// so the URL points at a port with no listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			TestSupport.setting("game_server_url", "http://127.0.0.1:" + socket.getLocalPort() + "/gameapi");
		}
		MainActivity activity = TestSupport.startApp().get();

		pressAndFade(activity, R.id.menu_bt_online);
		DialogSmallFeedback dialog = TestSupport.waitForFragment(activity, DialogSmallFeedback.class);
		assertEquals(activity.getString(R.string.not_online), dialog.getHeader().getText().toString());
		assertPanel(activity, R.id.menu_first);
	}

	private static void pressAndFade(MainActivity activity, int button) {
		TestSupport.press(activity.findViewById(button));
		// One second of looper clock lets the fade animation finish before any visibility is
		// checked.
		TestSupport.idleFor(1000);
	}

	/**
	 * The panel shows and the other two are gone.
	 */
	private static void assertPanel(MainActivity activity, int shown) {
		// Each panel is checked: the shown one must be VISIBLE and the other two GONE, not merely
		// INVISIBLE.
		for (int panel : new int[] {R.id.menu_first, R.id.menu_options, R.id.menu_online})
			assertEquals(panel == shown ? View.VISIBLE : View.GONE, activity.findViewById(panel).getVisibility());
	}
}
