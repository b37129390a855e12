package de.torvivex.ads.interfaces;

import android.view.View;

/**
 * A loaded banner of any network.
 */
public interface AdView {

    void pause();

    void resume();

    void destroy();

    View view();
}
