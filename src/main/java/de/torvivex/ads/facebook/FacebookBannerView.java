/*
 * Adapts a Facebook banner view to the module's AdView interface. Pause and resume do nothing.
 * Destroy releases the SDK view and clears the reference.
 */
package de.torvivex.ads.facebook;

import android.view.View;

import de.torvivex.ads.interfaces.AdView;

public class FacebookBannerView implements AdView {

  private com.facebook.ads.AdView view;

  public FacebookBannerView(com.facebook.ads.AdView view) {
    this.view = view;
  }

  @Override
  public void pause() {

  }

  @Override
  public void resume() {

  }

  @Override
  public void destroy() {
    if (this.view != null) {
      this.view.destroy();
    }

    // Once destroyed, view() returns null, and a second destroy call does nothing.
    this.view = null;
  }

  @Override
  public View view() {
    return this.view;
  }
}
