/*
 * Turns a push message's data map into a system notification that opens MainActivity. The "mode"
 * value selects a fixed notification id from 0 to 5, and mode plus id form the channel id. On
 * Android O and later a high-importance channel with vibration is created the first time that id
 * is seen. Because the id depends only on mode, a new message of the same mode replaces the one
 * already shown.
 */
package com.torvivex.viergewinntmultiplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import de.torvivex.gcm.GCMFirebaseMessagingService;

import java.util.Map;

public class MyGCMBroadcastReceiver extends GCMFirebaseMessagingService {

    /**
     * Fetched on first use and kept for later messages.
     */
    NotificationManager mNotificationManager;

    private static final String TAG = MyGCMBroadcastReceiver.class.getCanonicalName();

    @Override
    public void showNotification(Map<String, String> data) {

        // Logs before the null check, so an empty payload is still recorded.
        Log.i(TAG, "Notification data received: " + new Gson().toJson(data));

        if(data == null){
            return;
        }

        final String title = data.get("title");
        final String message = data.get("message");
        final String mode = data.get("mode");


        int notificationID = 0;

        // Comparisons ignore case; a null mode makes every flag false.
        boolean hasAchievement = (mode != null && "achievement"
                .equalsIgnoreCase(mode));
        boolean hasInvitation = (mode != null && "invitation"
                .equalsIgnoreCase(mode));
        boolean hasFinishedGame = (mode != null && "gameCompleted"
                .equalsIgnoreCase(mode));
        boolean hasFriendAdded = (mode != null && "addedAsFriend"
                .equalsIgnoreCase(mode));

        boolean hasChatMessage = (mode != null && "chatMessageReceived"
                .equalsIgnoreCase(mode));


        // Unknown or missing modes fall through to id 5, e.g. "invitation" gives 1 and "other"
        // gives 5.
        if (hasAchievement) {
            notificationID = 0;
        } else if (hasInvitation) {
            notificationID = 1;
        } else if (hasFinishedGame) {
            notificationID = 2;
        } else if (hasFriendAdded) {
            notificationID = 3;
        } else if(hasChatMessage){
            notificationID = 4;
        }
        else {
            notificationID = 5;
        }

        // Channel id such as "invitation_1"; a null mode becomes "null_5" through string
        // concatenation.
        String gcmGroupID = mode + "_" + notificationID;
        PendingIntent contentIntent = getPendingIntent(this, MainActivity.class, data, notificationID);

        Log.i(TAG, "Showing notification");

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }


        NotificationCompat.Builder mBuilder;

        // Notification channels exist only from API 26, so older devices take the priority branch
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(gcmGroupID);

            // Created only once per channel id, so the title of the first message becomes the
            // channel's visible name and later titles do not rename it.
            if(mChannel == null){

                mChannel = NotificationChannelFactory.create(gcmGroupID, title, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);
                long[] pattern = { 100, 200, 300, 400, 500, 400, 300, 200, 400 };
                mChannel.setVibrationPattern(pattern);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            mBuilder = new NotificationCompat.Builder(this, gcmGroupID);
            mBuilder.setContentTitle(title).setSmallIcon(R.drawable.ic_notification)
                    .setContentText(message).setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true).setContentIntent(contentIntent).setTicker(title).setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });

        }
        else {
            // Before API 26 the channel id is ignored and importance comes from setPriority
            // instead.
            mBuilder = new NotificationCompat.Builder(this, gcmGroupID);
            mBuilder.setContentTitle(title).setSmallIcon(R.drawable.ic_notification)
                    .setContentText(message).setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true).setContentIntent(contentIntent).setTicker(title).setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 }).setPriority(Notification.PRIORITY_HIGH);

        }

        Notification notification = mBuilder.build();


        // Reusing an id replaces an earlier notification with that id instead of adding another.
        mNotificationManager.notify(notificationID, notification);

    }

}
