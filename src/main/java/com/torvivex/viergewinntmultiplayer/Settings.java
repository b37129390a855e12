/*
 * Reads and writes the preferences through getSharedPreferences on every call and caches nothing.
 * Each setter uses commit, so the value is written when it returns. Also maps the level to the
 * computer's search depth, and lets a stored preference override a server address.
 */
package com.torvivex.viergewinntmultiplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import de.dalmelor.martin.gameapi.ClientInfo;
import de.torvivex.utilslib.market.Market;

/**
 * The user's settings, kept in the preferences file "settings".
 */
public class Settings {

	public static final Market MARKET = Market.GOOGLE;

	/**
	 * Stored under KEY_LEVEL; getDepthFromLevel turns them into search depths.
	 */
	public static final int LEVEL_EASY = 0;
	public static final int LEVEL_MEDIUM = 1;
	public static final int LEVEL_HARD = 2;

	private static final String PREFS = "settings";
	private static final String KEY_LEVEL = "level";
	private static final String KEY_SOUND = "sound";
	private static final String KEY_PUSH = "push";
	private static final String KEY_NO_ADS = "noAds";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static ClientInfo getClientInfo() {
		return new ClientInfo();
	}

	/**
	 * An address of a server: the one stored under the resource's name, else the resource itself.
	 */
	public static String getUrl(Context context, int urlRes) {
		// The key is the resource's entry name: a string stored under "game_server_url" replaces
		// R.string.game_server_url, else the resource's text is used.
		return prefs(context).getString(context.getResources().getResourceEntryName(urlRes), context.getString(urlRes));
	}

	public static int getLevel(Context context) {
		return prefs(context).getInt(KEY_LEVEL, LEVEL_MEDIUM);
	}

	public static void setLevel(Context context, int level) {
		prefs(context).edit().putInt(KEY_LEVEL, level).commit();
	}

	/**
	 * The computer's search depth for the chosen level.
	 */
	public static int getDepthFromLevel(Context context) {
		// Easy gives 2, hard 6, and medium or any unknown stored number 4. As ScoreFour counts the
		// computer's own move as one, depth 2 sees a single reply.
		switch (getLevel(context)) {
			case LEVEL_EASY:
				return 2;
			case LEVEL_HARD:
				return 6;
			default:
				return 4;
		}
	}

	public static boolean isSoundActivated(Context context) {
		// Sound and push are on, and no-ads off, until the user sets them.
		return prefs(context).getBoolean(KEY_SOUND, true);
	}

	public static void setSoundActivated(Context context, boolean activated) {
		prefs(context).edit().putBoolean(KEY_SOUND, activated).commit();
	}

	public static boolean isPushActivated(Context context) {
		return prefs(context).getBoolean(KEY_PUSH, true);
	}

	public static void setPushActivated(Context context, boolean activated) {
		prefs(context).edit().putBoolean(KEY_PUSH, activated).commit();
	}

	public static boolean isNoAD(Context context) {
		return prefs(context).getBoolean(KEY_NO_ADS, false);
	}

	public static void setNoAds(Context context, boolean noAds) {
		prefs(context).edit().putBoolean(KEY_NO_ADS, noAds).commit();
	}

	public static Typeface getTypeface(Context context) {
		// Every caller gets the platform's default bold face, whatever the context.
		return Typeface.DEFAULT_BOLD;
	}
}
