/*
 * Builds an AdMob banner view for the unit id carried in the ad response. It picks the banner size
 * from the screen-size class, optionally registers test devices, and starts the load. It then
 * returns the platform view wrapped in the module's AdView type. The load runs asynchronously, so
 * the wrapper is returned before any ad has arrived.
 */
package de.torvivex.ads.admob;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import de.torvivex.ads.BaseBannerLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdView;
import de.torvivex.ads.interfaces.LoadListener;

import java.util.Arrays;
import java.util.List;

public class AdMobBannerLoader extends BaseBannerLoader {

  @Override
  public AdView load(Context context, VolleyAdResponse response, AdListener adListener, LoadListener loadListener, String... testDeviceIds) {
    Log.i("AdMob", "loading Banner...");

    // The masked size class is compared with LARGE using >, so only extra-large screens count as
    // tablets. Large screens still get the standard banner.
    boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        > Configuration.SCREENLAYOUT_SIZE_LARGE;


    AdSize adSize = (isTablet) ? AdSize.LEADERBOARD : AdSize.BANNER;

    String unitId = response.id();

    com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(context);

    admobView.setAdUnitId(unitId);
    admobView.setAdSize(adSize);

    AdRequest.Builder builder = new AdRequest.Builder();

    // Calling with no ids gives an empty array, not null. That still replaces the global
    // configuration, with an empty test-device list.
    if (testDeviceIds != null) {
      List<String> testDevice = Arrays.asList(testDeviceIds);
      // The request configuration is global to the Mobile Ads SDK, so it applies to all later
      // AdMob requests in the process, not just this banner.
      MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
          .setTestDeviceIds(testDevice)
          .build());
    }


    admobView.loadAd(builder.build());

    return new AdMobBannerView(admobView);
  }

}
