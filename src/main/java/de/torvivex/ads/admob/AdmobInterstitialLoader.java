/*
 * Starts loading an AdMob interstitial for the response's unit id and reports it through the load
 * listener once it is ready. Nothing useful is returned: the method always returns null. The only
 * way a caller gets the ad is the onLoaded callback, which wraps the platform interstitial
 * together with the ad response. Test devices, when given, go into the SDK's global request
 * configuration before the load starts.
 */
package de.torvivex.ads.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import de.torvivex.ads.BaseInterstitialLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.LoadListener;

import java.util.Arrays;
import java.util.List;

public class AdmobInterstitialLoader extends BaseInterstitialLoader {

  @Override
  public Void load(Context context, VolleyAdResponse adResponse, AdListener adListener, LoadListener loadListener, String... testDeviceIds) {
    Log.i("AdMob", "loading Interstitial...");

    String unitId = adResponse.id();

    Log.i("LoadTime", ": " + adResponse.loadTime());
    InterstitialAd admobInterstitial = new InterstitialAd(context);

    admobInterstitial.setAdUnitId(unitId);

    // Only onAdLoaded is overridden, so a failed load produces no callback to the load listener.
    admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
      @Override
      public void onAdLoaded() {
        if (loadListener != null) {
          // The wrapper keeps the ad response, so later code can still reach the response's data.
          loadListener.onLoaded(new AdMobInterstitialAd(admobInterstitial, adResponse));
        }
      }
    });

    AdRequest.Builder builder = new AdRequest.Builder();

    if (testDeviceIds != null) {
      List<String> testDevice = Arrays.asList(testDeviceIds);
      MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
          .setTestDeviceIds(testDevice)
          .build());
    }

    // The load is asynchronous, so the method returns before onAdLoaded fires.
    admobInterstitial.loadAd(builder.build());

    return null;
  }

}
