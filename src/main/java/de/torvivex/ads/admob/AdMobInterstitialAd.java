/*
 * Wraps a loaded AdMob interstitial so BaseAdManager can show it; show ignores the activity it is
 * given because the wrapped ad's show takes none.
 */
package de.torvivex.ads.admob;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

import de.torvivex.ads.BaseInterstitialAd;
import de.torvivex.ads.VolleyAdResponse;

public class AdMobInterstitialAd extends BaseInterstitialAd {

  private final InterstitialAd interstitial;

  public AdMobInterstitialAd(InterstitialAd interstitial, VolleyAdResponse response) {
    super(response);
    this.interstitial = interstitial;
  }

  @Override
  public void show(Activity activity) {
    interstitial.show();
  }
}
