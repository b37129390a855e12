/*
 * Settings dialog that keeps the DialogSettings behavior and supplies the dialog_settings layout.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import com.torvivex.viergewinntmultiplayer.R;

public class DialogSettingsWithoutAds extends DialogSettings {
    /**
     * The no-argument constructor passes a fixed placeholder header.
     */
    public DialogSettingsWithoutAds() {
        super("no header");
    }

    public DialogSettingsWithoutAds(String header) {
        super(header);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.dialog_settings;
    }
}
