/*
 * Starts the app against local game and ad servers with native graphics, and waits until a user is
 * registered and the ad banner holds a child view. It then checks that the main fragment is
 * FragMenuWithAds with its four menu buttons shown, and writes the rendered window to a PNG. setUp
 * writes both servers' URLs into the settings before any app starts.
 */
package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import de.dalmelor.martin.gameapi.user.UserManager;
import standin.AdServer;
import standin.GameServer;

/**
 * The start command: starts the app against the stand-in servers and leaves a picture of its
 * first screen in target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	private GameServer gameServer;
	private AdServer adServer;

	@Before
	public void setUp() throws Exception {
		gameServer = TestSupport.startGameServer();
		// Both the ads and the news URLs point at the same local server.
		adServer = TestSupport.startAdServer();
	}

	@After
	public void tearDown() {
		TestSupport.endApps();
		adServer.stop();
		gameServer.stop();
	}

	@Test
	public void startShowsTheMainMenu() throws Exception {
		MainActivity activity = TestSupport.startApp().get();
		TestSupport.waitUntil("registration", () -> UserManager.getInstance().getCurrentUser() != null);
		// The banner counts as loaded once the menu_ad container has at least one child.
		TestSupport.waitUntil("the banner", () -> ((ViewGroup) activity.findViewById(R.id.menu_ad)).getChildCount() > 0);

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment) instanceof FragMenuWithAds);
		for (int button : new int[] {R.id.menu_bt_single, R.id.menu_bt_local, R.id.menu_bt_online, R.id.menu_bt_settings})
			assertTrue(activity.findViewById(button).isShown());

		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes drawing the decor view produce real pixels for the picture.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// FileOutputStream fails if the target directory does not exist; compress must report
		// success at PNG quality 100.
		try (FileOutputStream out = new FileOutputStream(new File("target", "first-screen.png"))) {
			assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}
}
