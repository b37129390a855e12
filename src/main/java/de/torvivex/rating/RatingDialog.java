/*
 * Builds the rating prompt for an activity: yes and no both store the Rating flag, yes also opens
 * the app's market page, and later only closes the dialog.
 */
package de.torvivex.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torvivex.viergewinntmultiplayer.R;

/**
 * Asks for a rating: rate opens the app's page in the market, rate and no are remembered, later asks
 * again another time.
 */
public class RatingDialog {

    /**
     * Returns the dialog unshown, so the caller must show it; since both answers set one flag,
     * isRated cannot tell a rating from a refusal.
     */
    public static AlertDialog forRating(final Activity activity, final Rating rating) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rating.setRated(activity);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(rating.getMarket().getAppPage(activity.getPackageName()))));
                    }
                })
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rating.setRated(activity);
                    }
                })
                .create();
    }
}
