/*
 * Keeps the ad server's answer for subclasses; BaseAdManager holds one until it is shown, then
 * drops it.
 */
package de.torvivex.ads;

import android.app.Activity;

/**
 * A loaded interstitial of any network.
 */
public abstract class BaseInterstitialAd {

    protected final VolleyAdResponse response;

    protected BaseInterstitialAd(VolleyAdResponse response) {
        this.response = response;
    }

    public abstract void show(Activity activity);
}
