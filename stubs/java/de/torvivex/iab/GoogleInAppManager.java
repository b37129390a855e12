/*
 * Stand-in for the Google Play billing of the maker's in-app library, which cannot be had here. It always
 * answers unpaid: setup finds every product available and none bought, and every purchase ends CANCELED.
 * No key and no setting changes that.
 */
package de.torvivex.iab;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import de.torvivex.inapp.InAppManager;
import de.torvivex.inapp.InAppProduct;
import de.torvivex.inapp.InAppPurchase;
import de.torvivex.inapp.ProductManager;

public class GoogleInAppManager implements InAppManager {

    /** The store answers later on the main thread, as Play billing does. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProductManager manager;

    public GoogleInAppManager(Activity activity, String key) {
    }

    @Override
    public void setup(List<InAppProduct> products, ProductManager manager) {
        this.manager = manager;
        handler.post(() -> manager.onAvailable(products));
    }

    @Override
    public void purchase(InAppProduct product) {
        handler.post(() -> manager.onPurchase(new InAppPurchase(product.productId(), InAppPurchase.PurchaseState.CANCELED)));
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
