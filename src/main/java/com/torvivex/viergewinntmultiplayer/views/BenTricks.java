/*
 * Keeps a start counter in a private shared preferences file. getStarts reads it with 0 as the
 * default, and incrementStarts reads it, adds one and writes it back with a synchronous commit.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the starts of the app.
 */
public class BenTricks {

	private static final String PREFS = "BenTricks";
	private static final String KEY_STARTS = "starts";

	public static int getStarts(Activity activity) {
		return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_STARTS, 0);
	}

	public static void incrementStarts(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		preferences.edit().putInt(KEY_STARTS, preferences.getInt(KEY_STARTS, 0) + 1).commit();
	}
}
