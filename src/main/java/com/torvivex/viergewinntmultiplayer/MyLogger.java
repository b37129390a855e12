/*
 * Writes to Android's log: events at debug level, game-server lines at info under their own tag,
 * errors under the caller's tag.
 */
package com.torvivex.viergewinntmultiplayer;

import android.util.Log;

public class MyLogger {

	private static final String TAG = "VierGewinnt";

	public static void LogEvent(String message) {
		Log.d(TAG, message);
	}

	public static void LogGameApi(String message) {
		Log.i(TAG + "-GameApi", message);
	}

	public static void LogError(String tag, String message) {
		Log.e(tag, message);
	}
}
