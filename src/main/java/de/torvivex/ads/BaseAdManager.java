package de.torvivex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;

import java.util.HashMap;
import java.util.Map;

import de.torvivex.ads.admob.AdMobBannerLoader;
import de.torvivex.ads.admob.AdMobSmartBannerLoader;
import de.torvivex.ads.admob.AdmobInterstitialLoader;
import de.torvivex.ads.enums.ErrorCode;
import de.torvivex.ads.facebook.FacebookBannerLoader;
import de.torvivex.ads.facebook.FacebookInterstitialLoader;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdLoadingView;
import de.torvivex.ads.interfaces.AdSize;
import de.torvivex.ads.interfaces.AdView;
import de.torvivex.ads.interfaces.LoadListener;

/**
 * Asks the ad server (DEFAULT_ADS_URL) which network and unit to use, puts that network's banner into
 * the view that the listener's config names, and loads and shows its interstitials. The activity that
 * showBanner and loadInterstitial get is the AdListener.
 */
public class BaseAdManager {

    private static final String BANNER_PLACEMENT = "banner";
    private static final int REQUEST_VERSION = 3;
    private static final AdSize BANNER = () -> "banner";
    private static final AdSize INTERSTITIAL = () -> "interstitial";

    private static final Map<String, BaseBannerLoader> BANNER_LOADERS = new HashMap<>();
    private static final Map<String, BaseInterstitialLoader> INTERSTITIAL_LOADERS = new HashMap<>();

    static {
        BANNER_LOADERS.put("admob", new AdMobBannerLoader());
        BANNER_LOADERS.put("admob_smart", new AdMobSmartBannerLoader());
        BANNER_LOADERS.put("facebook", new FacebookBannerLoader());
        INTERSTITIAL_LOADERS.put("admob", new AdmobInterstitialLoader());
        INTERSTITIAL_LOADERS.put("facebook", new FacebookInterstitialLoader());
    }

    private String[] testDevices;

    private final RequestQueue queue;
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private AdView banner;
    private BaseInterstitialAd interstitial;
    /** An answer named an interstitial that has not loaded yet; it may take up to loadTime. */
    private boolean loading;
    private long loadTime;
    /** Shown while showInterstitial waits for the interstitial to load. */
    private AdLoadingView waitingView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopWaiting = () -> stopWaiting(null);

    public BaseAdManager(Activity activity, String bannerUnit, String interstitialUnit) {
        queue = Volley.newRequestQueue(activity.getApplicationContext());
    }

    public void setTestDevices(String[] testDevices) {
        this.testDevices = testDevices;
    }

    /**
     * The User Messaging Platform is not part of this build: ads are asked for without a consent form.
     */
    public void obtainConsentWithUserMessagingPlatform(Activity activity) {
    }

    /**
     * Shows a banner unless one is shown already or banners are not allowed.
     */
    public void showBanner(final Activity activity) {
        final AdListener listener = (AdListener) activity;
        if (!listener.allowBanner() || banner != null) {
            return;
        }
        request(activity, BANNER_PLACEMENT, BANNER, new Response.Listener<VolleyAdResponse>() {
            @Override
            public void onResponse(VolleyAdResponse response) {
                BaseBannerLoader loader = BANNER_LOADERS.get(response.network());
                if (loader == null) {
                    listener.onError(ErrorCode.UNKNOWN_NETWORK);
                    return;
                }
                // Banners may have been removed, or another banner shown, while the server answered.
                if (!listener.allowBanner() || banner != null) {
                    return;
                }
                AdView adView = loader.load(activity, response, listener, null, testDevices);
                if (adView == null) {
                    listener.onError(ErrorCode.NO_FILL);
                    return;
                }
                banner = adView;
                ViewGroup container = activity.findViewById(listener.config().viewRes());
                container.removeAllViews();
                container.addView(adView.view());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(ErrorCode.NETWORK_ERROR);
            }
        });
    }

    public void removeBanner(Activity activity) {
        if (banner == null) {
            return;
        }
        ViewGroup container = activity.findViewById(((AdListener) activity).config().viewRes());
        container.removeView(banner.view());
        banner.destroy();
        banner = null;
    }

    /**
     * Loads an interstitial unless one is loaded already; it waits there until showInterstitial.
     */
    public void loadInterstitial(final Activity activity, String placement) {
        final AdListener listener = (AdListener) activity;
        if (!listener.allowInterstitial() || interstitial != null) {
            return;
        }
        request(activity, placement, INTERSTITIAL, new Response.Listener<VolleyAdResponse>() {
            @Override
            public void onResponse(VolleyAdResponse response) {
                BaseInterstitialLoader loader = INTERSTITIAL_LOADERS.get(response.network());
                if (loader == null) {
                    listener.onError(ErrorCode.UNKNOWN_NETWORK);
                    return;
                }
                loading = true;
                loadTime = response.loadTime();
                loader.load(activity, response, listener, new LoadListener() {
                    @Override
                    public void onLoaded(BaseInterstitialAd ad) {
                        interstitial = ad;
                        loading = false;
                        if (waitingView != null) {
                            stopWaiting(activity);
                        }
                    }
                }, testDevices);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(ErrorCode.NETWORK_ERROR);
            }
        });
    }

    /**
     * Shows the listener's loading view, then the interstitial, once, as soon as it has loaded; the view
     * waits no longer than the answer's loadTime. Without an interstitial on its way nothing is shown.
     */
    public void showInterstitial(Activity activity, AdListener listener, String placement) {
        if (!listener.allowInterstitial() || (interstitial == null && !loading) || waitingView != null) {
            return;
        }
        waitingView = listener.loadingView();
        waitingView.show();
        if (interstitial != null) {
            stopWaiting(activity);
        } else {
            handler.postDelayed(stopWaiting, loadTime);
        }
    }

    /**
     * Hides the loading view and shows the loaded interstitial on the activity, if one is given.
     */
    private void stopWaiting(Activity activity) {
        handler.removeCallbacks(stopWaiting);
        waitingView.hide();
        waitingView = null;
        if (activity != null && interstitial != null) {
            BaseInterstitialAd ad = interstitial;
            interstitial = null;
            ad.show(activity);
        }
    }

    public void pause() {
        if (waitingView != null) {
            stopWaiting(null);
        }
        if (banner != null) {
            banner.pause();
        }
    }

    public void resume() {
        if (banner != null) {
            banner.resume();
        }
    }

    public void destroy() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        interstitial = null;
        queue.cancelAll(this);
        queue.stop();
    }

    /**
     * Posts a VolleyAdRequest to the ad server and hands its VolleyAdResponse on; an answer that is no
     * VolleyAdResponse goes to the error listener.
     */
    private void request(Activity activity, String placement, AdSize size, final Response.Listener<VolleyAdResponse> listener,
            final Response.ErrorListener errorListener) {
        String postData = gson.toJson(new VolleyAdRequest(activity, placement, Settings.MARKET, size, REQUEST_VERSION));
        queue.add(new PostRequest(Settings.getUrl(activity, R.string.DEFAULT_ADS_URL), new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                VolleyAdResponse response;
                try {
                    response = gson.fromJson(body, VolleyAdResponse.class);
                } catch (JsonParseException e) {
                    response = null;
                }
                if (response == null) {
                    errorListener.onErrorResponse(new VolleyError("no ad response: " + body));
                } else {
                    listener.onResponse(response);
                }
            }
        }, errorListener, postData, this));
    }
}
