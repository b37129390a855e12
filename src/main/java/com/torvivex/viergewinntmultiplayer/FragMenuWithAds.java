/*
 * Overrides the menu's two factory methods so it creates the ad-enabled settings dialog and game
 * fragment; everything else in the menu is inherited unchanged.
 */
package com.torvivex.viergewinntmultiplayer;

import com.torvivex.viergewinntmultiplayer.dialogs.DialogSettings;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogSettingsWithAds;

import de.dalmelor.martin.gameapi.responses.Game;

public class FragMenuWithAds extends FragMenu {


    @Override
    protected DialogSettings createDialogSettings() {
        return new DialogSettingsWithAds(getRes().getString(R.string.bt_settings_options));
    }


    @Override
    protected  FragGame createFragGame(int modus, int depth, Game game){
        return new FragGameWithAds(modus, depth, game);
    }


}
