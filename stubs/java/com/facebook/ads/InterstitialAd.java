/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves here.
 * "Loads" on the main thread a second later, as over the network, and shows itself as a plain dialog
 * that names its placement.
 */
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private AlertDialog shown;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loaded = true;
            if (listener != null)
                listener.onAdLoaded(this);
        }, 1000);
    }

    /** Shows once per load; false when nothing is loaded. */
    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        shown = new AlertDialog.Builder(context).setTitle("Advertisement").setMessage("Facebook interstitial " + placementId)
                .setPositiveButton(android.R.string.ok, null).setOnDismissListener(dialog -> {
                    if (listener != null)
                        listener.onInterstitialDismissed(this);
                }).show();
        if (listener != null)
            listener.onInterstitialDisplayed(this);
        return true;
    }

    /** Releases the ad, and takes it off the screen if it is shown. */
    public void destroy() {
        loaded = false;
        listener = null;
        if (shown != null)
            shown.dismiss();
    }
}
