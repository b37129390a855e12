/*
 * Lets BaseAdManager show a loaded Facebook interstitial through the common base type; the
 * activity passed to show goes unused, as the Facebook call needs none.
 */
package de.torvivex.ads.facebook;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

import de.torvivex.ads.BaseInterstitialAd;
import de.torvivex.ads.VolleyAdResponse;

public class FacebookInterstitialAd extends BaseInterstitialAd {

  private final InterstitialAd interstitial;

  public FacebookInterstitialAd(InterstitialAd interstitial, VolleyAdResponse response) {
    super(response);
    this.interstitial = interstitial;
  }

  @Override
  public void show(Activity activity) {
    interstitial.show();
  }
}
