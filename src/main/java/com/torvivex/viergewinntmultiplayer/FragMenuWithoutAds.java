/*
 * Menu fragment variant whose settings dialog is the ad-free one.
 */
package com.torvivex.viergewinntmultiplayer;

import com.torvivex.viergewinntmultiplayer.dialogs.DialogSettings;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogSettingsWithoutAds;

public class FragMenuWithoutAds extends FragMenu{

    @Override
    protected DialogSettings createDialogSettings() {
        // The dialog header is read from the settings-options string resource on every call.
        return new DialogSettingsWithoutAds(getResources().getString(R.string.bt_settings_options));
    }
}
