/*
 * Configures the shared ad manager with two ad unit identifiers and the common test-device list,
 * then starts the consent request on the given activity.
 */
package com.torvivex.viergewinntmultiplayer.admanager;

import android.app.Activity;

import de.torvivex.ads.BaseAdManager;
import de.torvivex.ads.Constants;

public class AdManager extends BaseAdManager {
    public AdManager(Activity ctx) {
        super(ctx, "ca-app-pub-0000000000000000/0000000001", "ca-app-pub-0000000000000000/0000000002");
        setTestDevices(Constants.AdTestDevices);

        obtainConsentWithUserMessagingPlatform(ctx);
    }
}
