/*
 * Builds an AdMob smart banner for the unit id in the ad response and starts loading it.
 * SMART_BANNER sizes itself to the screen width, so no screen check is needed, unlike the
 * fixed-size banner loader. Test device ids, when given, are set in the SDK's global request
 * configuration. The view is returned, wrapped, while the load is still running.
 */
package de.torvivex.ads.admob;

import android.content.Context;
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

public class AdMobSmartBannerLoader extends BaseBannerLoader {

  @Override
  public AdView load(Context context, VolleyAdResponse response, AdListener adListener, LoadListener loadListener, String... testDeviceIds) {
    Log.i("AdMob", "loading Smart Banner...");

    AdSize adSize = AdSize.SMART_BANNER;

    String unitId = response.id();

    com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(context);

    admobView.setAdUnitId(unitId);
    admobView.setAdSize(adSize);

    AdRequest.Builder builder = new AdRequest.Builder();

    // An empty varargs array passes this check and sets an empty test-device list.
    if (testDeviceIds != null) {
      List<String> testDevice = Arrays.asList(testDeviceIds);
      MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
          .setTestDeviceIds(testDevice)
          .build());
    }


    admobView.loadAd(builder.build());

    return new AdMobBannerView(admobView);
  }

}
