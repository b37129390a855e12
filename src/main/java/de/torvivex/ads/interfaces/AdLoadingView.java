package de.torvivex.ads.interfaces;

/**
 * Shown while an interstitial is being prepared.
 */
public interface AdLoadingView {

    void show();

    void hide();
}
