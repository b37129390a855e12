package de.torvivex.ads;

import android.content.Context;

import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.LoadListener;

/**
 * Loads an interstitial of one network; it reaches the caller through the load listener.
 */
public abstract class BaseInterstitialLoader {

    public abstract Void load(Context context, VolleyAdResponse response, AdListener adListener, LoadListener loadListener, String... testDeviceIds);
}
