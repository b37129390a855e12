/*
 * Wraps the NotificationChannel constructor, which needs API 26, so callers get a channel in one
 * call.
 */
package com.torvivex.viergewinntmultiplayer;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {

    public static NotificationChannel create(String channelID, CharSequence channelName, int importance) {
        return new NotificationChannel(channelID, channelName, importance);
    }

}
