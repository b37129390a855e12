package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.torvivex.viergewinntmultiplayer.views.CoordHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.dalmelor.martin.gameapi.Auth;
import de.dalmelor.martin.gameapi.ClientInfo;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.RegisterUserRequest;
import de.dalmelor.martin.gameapi.user.HashPassword;
import de.dalmelor.martin.gameapi.user.UserData;

import standin.AdServer;
import standin.GameServer;

/**
 * Starts the stand-in servers on free ports, points the app's settings at them and starts the app.
 */
public final class TestSupport {

	private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

	private TestSupport() {
	}

	public static GameServer startGameServer() throws Exception {
		GameServer server = new GameServer(0);
		server.start();
		setting("game_server_url", "http://127.0.0.1:" + server.port() + "/gameapi");
		return server;
	}

	public static AdServer startAdServer() throws Exception {
		AdServer server = new AdServer(0, "News from the ad server");
		server.start();
		setting("DEFAULT_ADS_URL", "http://127.0.0.1:" + server.port() + "/ads");
		setting("DEFAULT_NEWS_URL", "http://127.0.0.1:" + server.port() + "/news");
		return server;
	}

	public static void setting(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	public static ActivityController<MainActivity> startApp() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(controller);
		idle();
		return controller;
	}

	/**
	 * Ends the activities that startApp started, and so their games and polling; each test's tear-down calls it.
	 */
	public static void endApps() {
		for (ActivityController<MainActivity> controller : started)
			controller.pause().stop().destroy();
		started.clear();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, while the app's requests run on their threads.
	 */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// With paused frames (ShadowChoreographer.setPaused) the clock must move on for the next frame
			// to lift the barrier that a pending layout puts before all other messages.
			if (ShadowChoreographer.isPaused())
				idleFor(ShadowChoreographer.getFrameDelay().toMillis());
			else
				idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("Timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Runs the main looper while its clock moves on, as animations and timers need.
	 */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * A touch-down over the column of the game's board, as a finger hits it.
	 */
	public static void tapColumn(Activity activity, int column) {
		int width = CoordHelper.getInstance().getButtonWidth();
		long now = SystemClock.uptimeMillis();
		activity.findViewById(R.id.boardView).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, column * width + width / 2f, width, 0));
	}

	/**
	 * A touch-down on the view, as the app's buttons react to it.
	 */
	public static void press(View view) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		view.dispatchTouchEvent(down);
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
		view.dispatchTouchEvent(up);
		idle();
	}

	/**
	 * Sends a request of the game API on this thread, as a second player's app would, and returns the answer.
	 */
	public static ServerResponse send(Auth auth, Object request) throws Exception {
		String url = Settings.getUrl(RuntimeEnvironment.getApplication(), R.string.game_server_url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		String json = new ServerRequest(auth, new ClientInfo(), request).toJSON();
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("postData=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), ServerResponse.class);
		}
	}

	/**
	 * Registers another player at the game server; the user data hold the hash of the password.
	 */
	public static UserData register(String name, String password) throws Exception {
		return send(null, new RegisterUserRequest(name, HashPassword.getHashPassword(password)))
				.getResponse().getLoginResponse().getUserData();
	}

	public static Auth auth(UserData user) {
		return new Auth(user.getUserId(), user.getPassword());
	}

	/**
	 * Waits until a dialog (or other fragment) of this type shows its view, and returns the newest one.
	 */
	public static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
		waitUntil(type.getSimpleName(), () -> fragment(activity, type) != null);
		return fragment(activity, type);
	}

	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		T found = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving() && fragment.getView() != null)
				found = type.cast(fragment);
		return found;
	}
}
