/*
 * Robolectric tests of the ad flow: each test starts the local game and ad servers, then the app,
 * and waits for a loaded banner before acting. Leaving a local game through the give-up dialog
 * drives both the interstitial and the rating prompt. The remove-ad tests set a button press
 * against a purchase report handed straight to the product manager. Dialog text is read from the
 * latest AlertDialog and server answers from the log.
 */
package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.torvivex.viergewinntmultiplayer.dialogs.DialogHelper;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogLoadingAdd;
import com.torvivex.viergewinntmultiplayer.views.BenTricks;

import de.torvivex.inapp.InAppPurchase;
import de.torvivex.inapp.ProductManager;
import de.torvivex.rating.Rating;
import de.torvivex.utilslib.market.Market;
import standin.AdServer;
import standin.GameServer;

/**
 * Ads, remove ads, rating box, news box.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private GameServer gameServer;
	private AdServer adServer;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		gameServer = TestSupport.startGameServer();
		adServer = TestSupport.startAdServer();
		activity = TestSupport.startApp().get();
		// The banner counts as loaded only when the first child of the ad container is an AdView
		// that itself has a child.
		TestSupport.waitUntil("the banner", () -> banner() instanceof com.google.android.gms.ads.AdView
				&& ((ViewGroup) banner()).getChildCount() > 0);
	}

	@After
	public void tearDown() {
		// The app is ended before the servers stop, the reverse of setUp.
		TestSupport.endApps();
		adServer.stop();
		gameServer.stop();
	}

	@Test
	public void bannerAfterStartAndInterstitialAfterTheLoadingViewWhenAGameIsLeft() {
		// Waits for the first interstitial answer so the leave below has an ad to show after the
		// loading view.
		TestSupport.waitUntil("the interstitial's answer", () -> interstitialAnswers() >= 1);
		View yes = giveUpLocalGame(null);
		// Frames follow the clock only, so that the ad's endless loading animation lets idle() return.
		ShadowChoreographer.setPaused(true);
		TestSupport.press(yes);
		// The loading view is a framework fragment, found through getFragmentManager rather than
		// the support manager the other dialogs use.
		android.app.Fragment loading = activity.getFragmentManager().findFragmentByTag("");
		assertTrue(loading instanceof DialogLoadingAdd && loading.isAdded());
		// Right after the press only the loading view shows; the interstitial follows once the
		// clock is advanced by a second.
		assertFalse(latestMessage().contains("interstitial"));

		TestSupport.idleFor(1000);
		assertTrue(latestMessage().startsWith("AdMob interstitial"));
		assertFalse(loading.isAdded());

		// The next one, asked for after this one showed, has loaded by the next leave: it shows at once.
		TestSupport.waitUntil("the next interstitial's answer", () -> interstitialAnswers() >= 2);
		TestSupport.idleFor(1000);
		TestSupport.press(giveUpLocalGame(null));
		assertTrue(latestMessage().startsWith("Facebook interstitial"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void leavingAWonGameAsksForARatingOnceStartedMoreThanFiveTimes() {
		// Six starts, the smallest count above five.
		for (int i = 0; i < 6; i++)
			BenTricks.incrementStarts(activity);
		// Setting the result to WON is what brings the rating prompt; the next assert shows it
		// takes the interstitial's place on this leave.
		TestSupport.press(giveUpLocalGame(GameManager.GameResult.WON));
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.rate_title), shadowOf(box).getTitle().toString());
		assertFalse(latestMessage().contains("interstitial"));

		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
		// Any Rating reads the same preference file whatever its market, so a fresh instance sees
		// the flag the dialog set.
		assertTrue(new Rating(Market.GOOGLE).isRated(activity));
	}

	@Test
	public void removeAdButtonLeavesAdsWithTheBillingStandIn() {
		TestSupport.press(activity.findViewById(R.id.menu_bt_settings));
		TestSupport.press(activity.findViewById(R.id.menu_bt_options));
		DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogHelper.TAG_SETTINGS);
		TestSupport.press(options.getDialog().findViewById(R.id.setiings_mbt_remove_ad));
		TestSupport.idle();

		// The banner stays and no-ads stays false: pressing the button alone does not remove ads,
		// while a purchase report does, as the next test shows.
		assertTrue(banner() instanceof com.google.android.gms.ads.AdView);
		assertFalse(Settings.isNoAD(activity));
	}

	@Test
	public void purchasedReportRemovesBannerAndStoresNoAds() {
		// The private field is read by reflection so the purchase report can be handed straight to
		// the app, with no billing round trip.
		ProductManager products = ReflectionHelpers.getField(activity, "_productManager");
		products.onPurchase(new InAppPurchase("remove_ad", InAppPurchase.PurchaseState.PURCHASED));

		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.menu_ad)).getChildCount());
		assertTrue(Settings.isNoAD(activity));
		assertFalse(activity.allowNews());
	}

	@Test
	public void newsBoxShowsTheServersNews() {
		TestSupport.waitUntil("the news box", () -> latestMessage().equals(adServer.news));
	}

	private View banner() {
		return ((ViewGroup) activity.findViewById(R.id.menu_ad)).getChildAt(0);
	}

	/** Each network's loader logs this once it has the ad server's answer. */
	private static long interstitialAnswers() {
		// Counts log entries whose message equals this text exactly; the first test waits for 1
		// and then for 2.
		return ShadowLog.getLogs().stream().filter(log -> "loading Interstitial...".equals(log.msg)).count();
	}

	private static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns an empty string when there is no dialog or no message, so contains() checks come
		// out false instead of throwing.
		return dialog == null || shadowOf(dialog).getMessage() == null ? "" : shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Opens a local game, takes the result as given (an online game sets it so) and gives it up; yes, the
	 * button returned, leaves it.
	 */
	private View giveUpLocalGame(GameManager.GameResult result) {
		TestSupport.press(activity.findViewById(R.id.menu_bt_local));
		// Idling lets the game fragment's transaction commit before it is looked up by tag.
		TestSupport.idleFor(100);
		FragGame game = (FragGame) activity.getSupportFragmentManager().findFragmentByTag(Statics.TAG_SINGLE_GAME);
		// With null the game keeps the result it already has.
		if (result != null)
			game._result = result;
		TestSupport.press(game.getView().findViewById(R.id.game_bt_give_up));
		TestSupport.idleFor(100);
		DialogFragment leave = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogHelper.TAG_LEAVEGAME);
		// The yes button is returned unpressed so the caller can prepare, such as pausing frames,
		// before leaving.
		return leave.getDialog().findViewById(R.id.leave_bt_yes);
	}
}
