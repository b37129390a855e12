package de.torvivex.ads.interfaces;

import de.torvivex.ads.BaseInterstitialAd;

/**
 * Told when an interstitial has loaded.
 */
public interface LoadListener {

    void onLoaded(BaseInterstitialAd ad);
}
