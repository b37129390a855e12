/*
 * Receives a custom event broadcast and saves its referrer extra as a string in the private shared
 * preferences file ToolsGameAnalytics, under the key referrer.
 */
package com.gameanalytics.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;

/**
 * Stores the referrer passed with a custom event broadcast.
 */
public final class EventReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences("ToolsGameAnalytics", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null intent or any other action is ignored, and the editor opened above is then left
        // without changes.
        if (intent != null && "com.gameanalytics.tools.event".equals(intent.getAction())) {
            BaseBundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("referrer")) {
                // A referrer key mapped to null is stored as the text null through String.valueOf,
                // and commit writes synchronously.
                editor.putString("referrer", String.valueOf(extras.getString("referrer"))).commit();
            }
        }
    }
}
