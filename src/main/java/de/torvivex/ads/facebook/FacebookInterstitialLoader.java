/*
 * Starts loading a Facebook Audience Network interstitial for the response's unit id. The ad is
 * delivered only through the load listener, wrapped together with the response. The method itself
 * always returns null. Test device ids go into the SDK's global AdSettings before the interstitial
 * is created. Unlike the banner loader, this loader does not check for an empty unit id before
 * creating the ad.
 */
package de.torvivex.ads.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import de.torvivex.ads.BaseInterstitialLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.LoadListener;

public class FacebookInterstitialLoader extends BaseInterstitialLoader {

  @Override
  public Void load(Context context, VolleyAdResponse adResponse, AdListener adListener, LoadListener loadListener, String... testDeviceIds) {
    Log.i("Facebook", "loading Interstitial...");

    String unitId = adResponse.id();

    if (testDeviceIds != null) {
      for (String testDevice : testDeviceIds) {
        AdSettings.addTestDevice(testDevice);
      }
    }

    InterstitialAd interstitial = new InterstitialAd(context, unitId);

    // The interstitial is destroyed when it is dismissed. Errors, clicks and impressions are
    // ignored.
    interstitial.setAdListener(new InterstitialAdListener() {

      @Override
      public void onInterstitialDisplayed(Ad ad) {
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // The interstitial is a captured local that is never reassigned, so it is always non-null
        // here.
        if (interstitial != null) {
          interstitial.destroy();
        }
      }

      @Override
      public void onError(Ad ad, AdError adError) {

      }

      @Override
      public void onAdLoaded(Ad ad) {
        if (loadListener != null) {
          // This runs only on a successful load. The wrapper owns the interstitial from then on,
          // until dismissal destroys it.
          loadListener.onLoaded(new FacebookInterstitialAd(interstitial, adResponse));
        }
      }

      @Override
      public void onAdClicked(Ad ad) {

      }

      @Override
      public void onLoggingImpression(Ad ad) {

      }
    });

    Log.i("Facebook Ads", "loadAd");
    // The load runs asynchronously. The method returns null straight after starting it.
    interstitial.loadAd();

    return null;
  }

}
