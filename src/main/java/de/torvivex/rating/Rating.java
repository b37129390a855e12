package de.torvivex.rating;

import android.content.Context;

import de.torvivex.utilslib.market.Market;

/**
 * Remembers whether the user has rated the app in the market, or does not want to.
 */
public class Rating {

    private static final String PREFS = "rating";
    private static final String KEY_RATED = "rated";

    private final Market market;

    public Rating(Market market) {
        this.market = market;
    }

    public boolean isRated(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_RATED, false);
    }

    public void setRated(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, true).commit();
    }

    public Market getMarket() {
        return market;
    }
}
