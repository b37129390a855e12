/*
 * Plays offline games through the real menu and game screen under Robolectric. A local GameServer
 * runs and the app starts fresh before each test. Taps arrive as touch-downs over a board column,
 * and the looper clock is advanced so that drops and the computer's replies finish. Results are
 * read from fragments found by tag and from the child views of the stones layout. Leaving a game
 * goes through leave(), and assertInMenu then checks that the single-game fragment is gone and the
 * menu button exists again.
 */
package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.media.SoundPool;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.viergewinntmultiplayer.dialogs.DialogHelper;
import com.torvivex.viergewinntmultiplayer.dialogs.MyDialogFragment;
import com.torvivex.viergewinntmultiplayer.views.CoordHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

/**
 * The offline games as the menu starts them, the level and the sound setting.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest {

	private GameServer server;
	/**
	 * Kept so tests can pause, resume and recreate the activity; after each recreate the activity
	 * field must be fetched again from it.
	 */
	private ActivityController<MainActivity> app;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startGameServer();
		app = TestSupport.startApp();
		activity = app.get();
	}

	@After
	public void tearDown() {
		TestSupport.endApps();
		server.stop();
	}

	@Test
	public void computerAnswersEveryMoveAndItsFourInARowEndsTheGame() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_single));
		ViewGroup stones = activity.findViewById(R.id.game_rl_stones);
		TestSupport.tapColumn(activity, 0);
		TestSupport.idleFor(5000);
		// One tap and five seconds of looper time give two stones: the user's chip and the
		// computer's answer.
		assertEquals(2, stones.getChildCount());

		// Taps column i % Statics.COLOUMNS for i = 1, 2, and so on, sweeping the columns and
		// wrapping around, until the result dialog appears or 41 taps are done; the test expects
		// the computer to reach four first.
		for (int i = 1; dialog(DialogHelper.TAG_GAME_RESULT) == null && i < 42; i++) {
			TestSupport.tapColumn(activity, i % Statics.COLOUMNS);
			TestSupport.idleFor(5000);
		}
		MyDialogFragment result = dialog(DialogHelper.TAG_GAME_RESULT);
		assertEquals(activity.getString(R.string.you_lost), result.getHeader().getText().toString());
		leave(result.getView().findViewById(R.id.feedback_ok));
		assertInMenu();
	}

	@Test
	public void chosenLevelGivesTheComputersSearchDepth() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_settings));
		TestSupport.idleFor(1000);
		TestSupport.press(activity.findViewById(R.id.menu_bt_level));
		View level = dialog(DialogHelper.TAG_LEVELCHOOSE).getView();
		TestSupport.press(level.findViewById(R.id.level_ll_hard));
		// The choice is stored as soon as a level row is pressed, before OK: hard gives search
		// depth 6 and easy gives depth 2.
		assertEquals(6, Settings.getDepthFromLevel(activity));
		TestSupport.press(level.findViewById(R.id.level_ll_easy));
		assertEquals(2, Settings.getDepthFromLevel(activity));
		TestSupport.press(level.findViewById(R.id.level_bt_ok));
		// OK dismisses the level dialog, so its tag finds no fragment any more.
		assertNull(dialog(DialogHelper.TAG_LEVELCHOOSE));

		TestSupport.press(activity.findViewById(R.id.menu_bt_back));
		TestSupport.idleFor(1000);
		TestSupport.press(activity.findViewById(R.id.menu_bt_single));
		Object game = activity.getSupportFragmentManager().findFragmentByTag(Statics.TAG_SINGLE_GAME);
		// Reads the private _depth of the game's _manager by reflection, so renaming either field
		// breaks this test; 2 is the depth of easy, the level chosen last.
		assertEquals(2, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(game, "_manager"), "_depth"));
	}

	@Test
	public void localGameAlternatesColoursLandsChipsAtTheBottomAndNamesTheWinner() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_local));
		// The board view's click SoundPool is taken by reflection, and its shadow is told the
		// click sound has loaded before any chip drops.
		SoundPool sound = ReflectionHelpers.getField(activity.findViewById(R.id.boardView), "_clickPlayer");
		shadowOf(sound).notifyResourceLoaded(R.raw.click, true);
		ViewGroup stones = activity.findViewById(R.id.game_rl_stones);

		TestSupport.tapColumn(activity, 0);
		TestSupport.idleFor(3000);
		// The first chip must come to rest at 5 button widths from the top: its top margin plus
		// the Y translation of its drop animation.
		assertEquals(5 * CoordHelper.getInstance().getButtonWidth(), landedAt(stones.getChildAt(0)));
		assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.click));

		// yellow 0 1 0 1 0 1 2 1: red's four in column 1 (rows 0 to 3)
		for (int column : new int[] {1, 0, 1, 0, 1, 2, 1}) {
			TestSupport.tapColumn(activity, column);
			TestSupport.idleFor(3000);
		}
		MyDialogFragment result = dialog(DialogHelper.TAG_GAME_RESULT);
		// Red, the second player to move, wins, and the header is player_has_won formatted with
		// the name Player 2.
		assertEquals(activity.getString(R.string.player_has_won, "Player 2"), result.getHeader().getText().toString());

		// the game is over: give up leaves at once
		leave(activity.findViewById(R.id.game_bt_give_up));
		// No leave question is created once the game has ended.
		assertNull(dialog(DialogHelper.TAG_LEAVEGAME));
		assertInMenu();
	}

	@Test
	public void fullColumnAndOutOfTurnTapsAreRefusedAndGiveUpAsksBeforeLeaving() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_local));
		ViewGroup stones = activity.findViewById(R.id.game_rl_stones);
		// Statics.ROWS taps fill column 0, one chip per row, with three seconds each for the drop
		// to finish.
		for (int i = 0; i < Statics.ROWS; i++) {
			TestSupport.tapColumn(activity, 0);
			TestSupport.idleFor(3000);
		}
		// A further tap in the full column is refused with a toast and adds no chip.
		TestSupport.tapColumn(activity, 0);
		assertEquals(activity.getString(R.string.coloumn_full), ShadowToast.getTextOfLatestToast());
		// Column 1 starts a drop; column 2 is tapped at once, before that chip lands and without
		// idling, and is refused as not your move.
		TestSupport.tapColumn(activity, 1);
		TestSupport.tapColumn(activity, 2);
		assertEquals(activity.getString(R.string.not_ur_move), ShadowToast.getTextOfLatestToast());
		TestSupport.idleFor(3000);
		// ROWS chips in column 0 plus the one in column 1; neither refused tap added a chip.
		assertEquals(Statics.ROWS + 1, stones.getChildCount());

		// While the game is still running, give up opens the leave question instead of leaving.
		TestSupport.press(activity.findViewById(R.id.game_bt_give_up));
		MyDialogFragment question = dialog(DialogHelper.TAG_LEAVEGAME);
		assertNotNull(question);
		leave(question.getView().findViewById(R.id.leave_bt_yes));
		assertInMenu();
	}

	@Test
	public void leavingRightAfterAWinEndsTheGameWithoutItsResult() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_local));
		// yellow 0 1 0 1 0 1 0: yellow's four in column 0, left before the result comes
		for (int column : new int[] {0, 1, 0, 1, 0, 1}) {
			TestSupport.tapColumn(activity, column);
			TestSupport.idleFor(3000);
		}
		// The seventh chip completes yellow's four; give up is pressed without idling, so the
		// result has not yet appeared.
		TestSupport.tapColumn(activity, 0);
		TestSupport.press(activity.findViewById(R.id.game_bt_give_up));
		leave(dialog(DialogHelper.TAG_LEAVEGAME).getView().findViewById(R.id.leave_bt_yes));
		// Gives the game's pending work time to run after leaving; the menu must still be in place
		// afterwards.
		TestSupport.idleFor(3000);
		assertInMenu();
	}

	@Test
	public void menuAndRunningGameOutlastPauseAndRecreation() {
		// Recreating before any game starts checks that the menu still works after a rebuild; the
		// activity is fetched again from the controller.
		app.recreate();
		activity = app.get();
		TestSupport.press(activity.findViewById(R.id.menu_bt_local));
		TestSupport.tapColumn(activity, 0);
		TestSupport.idleFor(3000);

		// The wake lock held during the game is released on pause, and resume takes a new one,
		// which is the latest lock and is held.
		PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
		app.pause().resume();
		assertFalse(screenOn.isHeld());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		app.recreate();
		activity = app.get();
		// Runs the main looper's pending work from the recreation before the next tap.
		TestSupport.idle();
		TestSupport.tapColumn(activity, 1);
		TestSupport.idleFor(3000);
		// Two chips: the one dropped before recreation was kept with the game, and the tap after
		// it added the second.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.game_rl_stones)).getChildCount());
	}

	@Test
	public void soundSwitchedOffInOptionsSilencesTheChips() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_settings));
		TestSupport.idleFor(1000);
		TestSupport.press(activity.findViewById(R.id.menu_bt_options));
		MyDialogFragment options = dialog(DialogHelper.TAG_SETTINGS);
		TextView button = options.getView().findViewById(R.id.setiings_mbt_sound);
		// One press switches sound off, and both the stored setting and the button label,
		// settings_sound formatted with off, change at once.
		TestSupport.press(button);
		assertFalse(Settings.isSoundActivated(activity));
		assertEquals(activity.getString(R.string.settings_sound, activity.getString(R.string.off)), button.getText().toString());
		// The dialog is dismissed and the looper idled so it is gone before the menu button is
		// pressed.
		options.dismiss();
		TestSupport.idle();

		TestSupport.press(activity.findViewById(R.id.menu_bt_local));
		SoundPool sound = ReflectionHelpers.getField(activity.findViewById(R.id.boardView), "_clickPlayer");
		shadowOf(sound).notifyResourceLoaded(R.raw.click, true);
		TestSupport.tapColumn(activity, 3);
		TestSupport.idleFor(3000);
		// The chip still drops, but no click is played.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.game_rl_stones)).getChildCount());
		assertFalse(shadowOf(sound).wasResourcePlayed(R.raw.click));
	}

	/**
	 * Presses a button that leaves the game. From here frames follow the clock, so that idle() returns
	 * while the menu's animations run.
	 */
	private static void leave(View button) {
		ShadowChoreographer.setPaused(true);
		TestSupport.press(button);
	}

	private MyDialogFragment dialog(String tag) {
		return (MyDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * The top of a chip where its drop left it.
	 */
	private static int landedAt(View chip) {
		// Samples the drop animation at the current uptime and adds the matrix's Y translation to
		// the layout top margin, giving the chip's drawn top in pixels.
		Transformation t = new Transformation();
		chip.getAnimation().getTransformation(SystemClock.uptimeMillis(), t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		return ((RelativeLayout.LayoutParams) chip.getLayoutParams()).topMargin + (int) values[Matrix.MTRANS_Y];
	}

	private void assertInMenu() {
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(Statics.TAG_SINGLE_GAME));
		assertNotNull(activity.findViewById(R.id.menu_bt_single));
	}
}
