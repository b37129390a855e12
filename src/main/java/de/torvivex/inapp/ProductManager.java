package de.torvivex.inapp;

import android.app.Activity;

import java.util.Collection;
import java.util.List;

import de.torvivex.inapp.products.NonConsumable;

/**
 * Sets the stores up, buys products and hands their purchases to the listener. The stores report
 * back through onAvailable and onPurchase.
 */
public class ProductManager {

    private final Activity activity;
    private final List<InAppManager> managers;
    private final List<InAppProduct> products;
    private final ProductListener listener;
    private boolean setUp;

    public ProductManager(Activity activity, List<InAppManager> managers, List<InAppProduct> products, ProductListener listener) {
        this.activity = activity;
        this.managers = managers;
        this.products = products;
        this.listener = listener;
    }

    public void setup() {
        setUp = true;
        for (InAppManager manager : managers) {
            manager.setup(products, this);
        }
    }

    /**
     * Buys through the first store of the list; the stores are set up first if that has not happened.
     */
    public void purchase(InAppProduct product) {
        if (!setUp) {
            setup();
        }
        managers.get(0).purchase(product);
    }

    public void destroy() {
        for (InAppManager manager : managers) {
            manager.destroy();
        }
    }

    /**
     * A store found these products.
     */
    public void onAvailable(Collection<InAppProduct> available) {
        listener.onInAppAvailable(available);
    }

    /**
     * A store reports a purchase; it goes to the listener with the product of the same id.
     */
    public void onPurchase(InAppPurchase purchase) {
        for (InAppProduct product : products) {
            if (product instanceof NonConsumable && product.productId().equals(purchase.getProductId())) {
                listener.onInAppPremium(purchase, product);
            }
        }
    }
}
