package de.torvivex.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Hands the data of each received message to showNotification.
 */
public abstract class GCMFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        showNotification(message.getData());
    }

    public abstract void showNotification(Map<String, String> data);

    /**
     * Opens the activity with the message data as extras; one PendingIntent per request code.
     */
    public PendingIntent getPendingIntent(Context context, Class<?> activity, Map<String, String> data, int requestCode) {
        Intent intent = new Intent(context, activity);
        for (Map.Entry<String, String> entry : data.entrySet())
            intent.putExtra(entry.getKey(), entry.getValue());
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
