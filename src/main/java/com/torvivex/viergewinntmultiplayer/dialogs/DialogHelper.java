/*
 * Shows MyDialogFragment instances under string tags through the support FragmentManager of the
 * given context, which must be a FragmentActivity. showDialog first dismisses and removes any
 * dialog already shown under the same tag, so each tag holds at most one dialog.
 * showDialogAndDismissAll first dismisses every dialog whose tag is in TAGLIST, then calls
 * showDialog. Both take an Object and cast it to MyDialogFragment.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class DialogHelper {

    public static String TAG_FRIENDLIST = "freindlist";
    public static String TAG_LEAVEGAME = "leavegame";
    public static String TAG_RANKLIST = "ranklist";
    public static String TAG_LEVELCHOOSE = "levelchoose";
    public static String TAG_PROFILE_CURRENT = "profilecurrent";
    public static String TAG_SEARCHGAME = "searchgame";
    public static String TAG_GAME_INFO = "gameinfo";
    public static String TAG_GAME_RESULT = "gameresult";
    public static String TAG_CHANGE_PASSWORD = "changePassword";
    public static String TAG_CHANGE_ACCOUNT = "changeAccount";
    public static String TAG_SETTINGS = "settings";
    public static final String TAG_CHANGE_NICK = "changeNick";
    public static final String TAG_GAME_MENU = "gamemenu";
    public static final String TAG_NOT_ONLINE = "notonline";
    public static final String TAG_GAMEHISTORY = "gamehistory";
    public static final String TAG_RANK_INFO = "rankinfo";
    public static final String TAG_INVITED = "invited";


    /**
     * Holds all 17 tags declared above. showDialogAndDismissAll closes only dialogs whose tags
     * appear here, so a new tag must be added to this list to be closed by it.
     */
    public static String[] TAGLIST = {TAG_CHANGE_NICK, TAG_GAME_MENU, TAG_NOT_ONLINE, TAG_GAMEHISTORY, TAG_RANK_INFO, TAG_INVITED, TAG_FRIENDLIST, TAG_LEAVEGAME, TAG_RANKLIST, TAG_LEVELCHOOSE, TAG_PROFILE_CURRENT, TAG_SEARCHGAME, TAG_GAME_INFO, TAG_GAME_RESULT, TAG_CHANGE_PASSWORD, TAG_CHANGE_ACCOUNT, TAG_SETTINGS};


    public static void showDialog(Object o, Context c, String tag) {
        FragmentTransaction ft = ((FragmentActivity) c).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) c).getSupportFragmentManager().findFragmentByTag(tag);
        // Failures here, such as a ClassCastException when the tag belongs to a fragment that is
        // not a MyDialogFragment, are ignored, and the new dialog is still shown.
        if (prev != null) {
            try {
                ((MyDialogFragment) prev).dismiss();
                ft.remove(prev);
            } catch (Exception e) {

            }

        }
        // The back stack entry lets the back button undo the transaction; show(ft, tag) adds the
        // dialog under its tag and commits.
        ft.addToBackStack(null);
        ((MyDialogFragment) o).show(ft, tag);


    }

    public static void showDialogAndDismissAll(Object o, Context c, String tag) {
        FragmentTransaction ft = ((FragmentActivity) c).getSupportFragmentManager().beginTransaction();

        FragmentManager m = ((FragmentActivity) c).getSupportFragmentManager();
        // Each tag has its own try block, so a failure on one tag does not stop the rest from
        // being dismissed.
        for (int i = 0; i < TAGLIST.length; i++) {
            String tagName = TAGLIST[i];
            try {
                if (m.findFragmentByTag(tagName) != null) {
                    ((MyDialogFragment) m.findFragmentByTag(tagName)).dismiss();
                }
            } catch (Exception e) {

            }

        }
        // The requested dialog is then shown through showDialog, which also handles a leftover
        // dialog with the same tag.
        showDialog(o, c, tag);
    }
}
