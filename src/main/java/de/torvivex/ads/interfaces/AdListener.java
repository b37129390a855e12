package de.torvivex.ads.interfaces;

import de.torvivex.ads.enums.ErrorCode;

/**
 * What the app tells the ad manager: where the banner goes, what is allowed, and where errors go.
 */
public interface AdListener {

    BannerConfig config();

    AdLoadingView loadingView();

    boolean allowBanner();

    boolean allowInterstitial();

    void onError(ErrorCode errorCode);

    boolean allowNews();
}
