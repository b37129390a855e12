/*
 * Checks jobs beside the game itself. A push message is delivered to MyGCMBroadcastReceiver as a
 * service start and must post a notification, and a broadcast's referrer extra must be stored in
 * shared preferences. A user saved in a separate preference file is offered at app start, and the
 * menu's privacy link opens a page. A local GameServer runs for every test, and tearDown ends any
 * started app and then stops the server.
 */
package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import de.dalmelor.martin.gameapi.user.User;
import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;
import standin.GameServer;

/**
 * Push notice, referrer, old user, privacy link.
 */
@RunWith(RobolectricTestRunner.class)
public class SideJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startGameServer();
	}

	@After
	public void tearDown() {
		TestSupport.endApps();
		server.stop();
	}

	@Test
	public void invitationMessagePostsNotificationThatOpensMainActivity() {
		Map<String, String> data = new HashMap<>();
		data.put("mode", "invitation");
		data.put("title", "Invitation");
		data.put("message", "Anna invites you");
		// The invitation mode gets notification id 1, on a channel named after the mode and id.
		Notification notification = receive(data).getNotification(1);

		assertEquals("invitation_1", notification.getChannelId());
		// The content intent opens MainActivity and passes the mode extra on.
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("invitation", intent.getStringExtra("mode"));
	}

	@Test
	public void unknownModeGetsId5OnItsOwnChannel() {
		Map<String, String> data = new HashMap<>();
		data.put("mode", "foo");
		data.put("title", "News");
		// An unknown mode gets id 5, and its channel name still joins mode and id, here foo_5.
		assertEquals("foo_5", receive(data).getNotification(5).getChannelId());
	}

	@Test
	public void referrerBroadcastIsStored() {
		app.sendBroadcast(new Intent("com.gameanalytics.tools.event").putExtra("referrer", "utm_source=friend"));
		// The receiver runs on the main looper, so the looper is idled before the stored value is
		// read.
		TestSupport.idle();
		assertEquals("utm_source=friend",
				app.getSharedPreferences("ToolsGameAnalytics", Context.MODE_PRIVATE).getString("referrer", null));
	}

	@Test
	public void oldUserIsOfferedAndYesLoadsIt() {
		saveOldUser();
		TestSupport.startApp();
		// The offer dialog appears right after start and names the stored user.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("OldTimer"));
		// Registration of a new user finishes first, so pressing yes must replace that user with
		// the stored one.
		TestSupport.waitUntil("registration", () -> UserManager.getInstance().getCurrentUser() != null);

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("OldTimer", UserManager.getInstance().getCurrentUser().getUserData().getUserName());
	}

	@Test
	public void decliningTheOldUserAsksNoMore() {
		saveOldUser();
		TestSupport.startApp();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();

		TestSupport.startApp();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Either no new dialog appeared, so the latest is still the declined offer, or the new one
		// does not mention the stored user.
		assertTrue(latest == offer || !shadowOf(latest).getMessage().toString().contains("OldTimer"));
	}

	@Test
	public void privacyLinkOpensPolicy() {
		MainActivity activity = TestSupport.startApp().get();
		TestSupport.press(activity.findViewById(R.id.menu_link_privacy_policy));
		// Exactly one activity is started, a VIEW intent for the policy page, and nothing follows
		// it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://privacy.example/app-privacy-policy.htm", intent.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private ShadowNotificationManager receive(Map<String, String> data) {
		Intent delivered = new Intent("com.google.firebase.MESSAGING_EVENT");
		// Each map entry becomes a string extra of the delivered intent.
		data.forEach(delivered::putExtra);
		// startCommand on the built service handles the delivered intent, and the shadow
		// notification manager then holds whatever was posted.
		Robolectric.buildService(MyGCMBroadcastReceiver.class, delivered).create().startCommand(0, 1);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** A user as the old version kept it. */
	private void saveOldUser() {
		// Builds user data with id, name and password from JSON, wraps it in User, and stores it
		// as currentUser in the preference file named com.torvivex.fourinarow.MainActivity.
		UserData data = new Gson().fromJson("{\"userId\":\"42\",\"userName\":\"OldTimer\",\"password\":\"abc\"}", UserData.class);
		// commit writes synchronously, so the file is in place before startApp reads it.
		app.getSharedPreferences("com.torvivex.fourinarow.MainActivity", Context.MODE_PRIVATE).edit()
				.putString("currentUser", new User(data).toJSON()).commit();
	}
}
