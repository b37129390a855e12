/*
 * Base for per-network banner loaders, which BaseAdManager picks by the network name in the server
 * answer.
 */
package de.torvivex.ads;

import android.content.Context;

import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdView;
import de.torvivex.ads.interfaces.LoadListener;

/**
 * Loads the banner of one network.
 */
public abstract class BaseBannerLoader {

    /**
     * BaseAdManager reports a null result as NO_FILL.
     */
    public abstract AdView load(Context context, VolleyAdResponse response, AdListener adListener, LoadListener loadListener, String... testDeviceIds);
}
