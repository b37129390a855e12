/*
 * Adapts an AdMob banner to the AdView interface by passing pause, resume and destroy straight
 * through; view() returns that same banner for a layout.
 */
package de.torvivex.ads.admob;

import android.view.View;

import de.torvivex.ads.interfaces.AdView;

public class AdMobBannerView implements AdView {

  private com.google.android.gms.ads.AdView view;

  public AdMobBannerView(com.google.android.gms.ads.AdView view) {
    this.view = view;
  }

  @Override
  public void pause() {
    view.pause();
  }

  @Override
  public void resume() {
    view.resume();
  }

  @Override
  public void destroy() {
    view.destroy();
  }

  @Override
  public View view() {
    return view;
  }
}
