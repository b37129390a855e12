package com.torvivex.viergewinntmultiplayer;

import android.util.Log;

import de.dalmelor.martin.gameapi.responses.Game;

/**
 * Before leaving the game, shows either a rating box or an interstitial ad.
 */
public class FragGameWithAds extends FragGame {


    public FragGameWithAds(int modus, int Depth, Game game){
        super(modus, Depth, game);
    }
    @Override
    public void quitGame() {

        Log.i(TAG, "quiting game");

        boolean show = true;
        // After a win the rating box may be shown instead of an interstitial
        if(this._result == GameManager.GameResult.WON){
            if(!((MainActivity) getActivity()).showRatingBox())
                show = true;
            else show = false;
        }

        // If show is true, showInterstitial
        if(show) {
            // Any failure showing the ad is ignored, so quitting still goes ahead.
            try {
                ((MainActivity) getActivity()).showInterstitial();
            } catch (Exception e) {
            }
        }else{
            Log.i(TAG, "Ratingbox showed, so no interstitial");
        }
        // The back stack is popped only after the rating box or ad has been requested.
        super.quitGame();
    }
}
