/*
 * Moves a saved user from an older preferences file into the preferences named after MainActivity,
 * after asking with a dialog. AskForPatch checks the patched flag, reads the old user and offers
 * the copy; "yes" runs overwriteCurrentUser and reloads UserManager, while "no" only marks the
 * migration as done. The patched flag in the new file means the question is asked at most once
 * after a choice or a successful copy.
 */
package com.torvivex.viergewinntmultiplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import de.dalmelor.martin.gameapi.user.User;
import de.dalmelor.martin.gameapi.user.UserManager;

public class OldUserPatcher {
    private static final String TAG = OldUserPatcher.class.getCanonicalName();
    private final static String PREF_OLD = "com.torvivex.fourinarow.MainActivity";
    /**
     * Resolves to "MainActivity", the file the current app reads the user from.
     */
    private final static String PREF_NEW = MainActivity.class.getSimpleName();
    private final static String PREF_CURRENT_USER = "currentUser";
    private final static String PREF_CURRENT_USER_COUNT = "userCount";
    private final static String PREF_PATCHED = "pacthed";

    public static void AskForPatch(final Context context){
        if (isPatched(context)) {
            Log.e(TAG, "Already patched");
            return;
        }
        // The result only produces a log entry; getOldUser repeats the key check and returns null,
        // so no dialog appears when the key is missing.
        if (!hasForOlderVersion(context)) {
            Log.e(TAG, "No Older Version detected");

        }
        final User oldUser = getOldUser(context);
        if (oldUser != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.old_user_detected_dialog_header);
            builder.setMessage(context.getString(R.string.old_user_detected_dialog, oldUser.getUserData().getUserName()));
            builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the copy fails or the old JSON is empty, the flag is not set to
                            // true and the question returns on the next call.
                            if (overwriteCurrentUser(context)) {
                                setPatched(context, true);

                                // Reloads so the in-memory user matches the JSON just copied.
                                UserManager.getInstance().load(context);
                                Toast.makeText(context, "User loaded", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
            builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining also sets the flag, so the old user is never offered again.
                    setPatched(context, true);
                }
            });
            builder.create().show();
        }
    }

    public static boolean hasForOlderVersion(Context context) {
        return context.getSharedPreferences(PREF_OLD, Context.MODE_PRIVATE).contains(PREF_CURRENT_USER);
    }

    /**
     * Returns null when the old file has no user entry.
     */
    public static User getOldUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_OLD, Context.MODE_PRIVATE);
        if (preferences.contains(PREF_CURRENT_USER)) {
            String json = preferences.getString(PREF_CURRENT_USER, "");
            return User.fromJSON(json);
        }
        return null;
    }

    public static boolean overwriteCurrentUser(Context context) {
        boolean result = false;
        SharedPreferences preferences = context.getSharedPreferences(PREF_OLD, Context.MODE_PRIVATE);
        if (preferences.contains(PREF_CURRENT_USER)) {
            String json = preferences.getString(PREF_CURRENT_USER, "");
            // A missing count falls back to 0.
            int currentUserCount = preferences.getInt(PREF_CURRENT_USER_COUNT, 0);
            // Empty JSON copies nothing and the method returns false.
            if (!json.isEmpty()) {
                // The count is committed on its own first; the returned result reflects only the
                // later commit of the user JSON.
                context.getSharedPreferences(PREF_NEW, Context.MODE_PRIVATE).edit().putInt(PREF_CURRENT_USER_COUNT, currentUserCount).commit();
                result = context.getSharedPreferences(PREF_NEW, Context.MODE_PRIVATE).edit().putString(PREF_CURRENT_USER, json).commit();
                // Writes false after a failed commit, so the migration stays pending.
                setPatched(context, result);
            }
        }
        return result;
    }

    /**
     * Uses commit, so the flag is written before the method returns.
     */
    private static void setPatched(Context context, boolean patched) {
        context.getSharedPreferences(PREF_NEW, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_PATCHED, patched)
                .commit();
    }

    /**
     * Defaults to false, so a file without the flag always counts as unpatched.
     */
    public static boolean isPatched(Context context) {
        return context.getSharedPreferences(PREF_NEW, Context.MODE_PRIVATE)
                .getBoolean(PREF_PATCHED, false);
    }
}
