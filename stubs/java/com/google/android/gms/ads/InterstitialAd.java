/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves here.
 * "Loads" on the main thread a second later, as over the network, and shows itself as a plain dialog
 * that names its unit.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loaded = true;
            if (listener != null)
                listener.onAdLoaded();
        }, 1000);
    }

    /** Shows once per load. */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        new AlertDialog.Builder(context).setTitle("Advertisement").setMessage("AdMob interstitial " + adUnitId)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
