/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves here.
 * A plain view: loading it fills it with a full-width placeholder banner of its height that names its
 * placement, then tells the listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AbstractAdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /** The fill arrives later on the main thread, as the SDK's does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView banner = new TextView(getContext());
            banner.setText("Facebook banner " + placementId);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.rgb(40, 70, 150));
            banner.setGravity(Gravity.CENTER);
            removeAllViews();
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (adSize.height * getResources().getDisplayMetrics().density)));
            if (listener != null)
                listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
