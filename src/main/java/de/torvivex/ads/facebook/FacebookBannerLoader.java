/*
 * Builds a Facebook Audience Network banner for the response's unit id, or returns null when that
 * id is null or empty. Test device ids are added to the SDK's global settings. The banner height
 * is 90 on extra-large screens and 50 otherwise. A listener switches the view's visibility with
 * the load outcome, and the view is returned, wrapped, before loading finishes.
 */
package de.torvivex.ads.facebook;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;

import de.torvivex.ads.BaseBannerLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdView;
import de.torvivex.ads.interfaces.LoadListener;

public class FacebookBannerLoader extends BaseBannerLoader {

  @Override
  public AdView load(Context context, VolleyAdResponse response, AdListener adListener, LoadListener loadListener, String... testDeviceIds) {
    Log.i("Facebook", "loading Banner...");

    String unitId = response.id();

    // TextUtils.isEmpty covers both null and "". Callers must handle a null AdView in that case.
    if (TextUtils.isEmpty(unitId)) {
      return null;
    }

    // Only the XLARGE size class is above LARGE, so large screens get the 50-high banner.
    boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        > Configuration.SCREENLAYOUT_SIZE_LARGE;

    if (testDeviceIds != null) {
      for (String testDevice : testDeviceIds) {
        // AdSettings is global to the SDK. Repeated calls add the same ids again, and the ids stay
        // registered for later Facebook ad requests.
        AdSettings.addTestDevice(testDevice);
      }
    }

    AdSize adSize = (isTablet) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;

    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, unitId, adSize);

    adView.setAdListener(new AbstractAdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
        // A failed load hides the view with GONE, so it takes up no layout space.
        adView.setVisibility(View.GONE);
      }

      @Override
      public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        // Shown only once an ad has actually arrived.
        adView.setVisibility(View.VISIBLE);
      }

      // The remaining overrides only call through to the base class and add no behaviour.
      @Override
      public void onAdClicked(Ad ad) {
        super.onAdClicked(ad);
      }

      @Override
      public void onInterstitialDisplayed(Ad ad) {
        super.onInterstitialDisplayed(ad);
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        super.onInterstitialDismissed(ad);
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        super.onLoggingImpression(ad);
      }
    });

    adView.loadAd();

    return new FacebookBannerView(adView);
  }

}
