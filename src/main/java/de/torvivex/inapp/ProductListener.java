/*
 * Callbacks that the app implements; ProductManager passes the products a store finds to
 * onInAppAvailable, and purchases of NonConsumable products with a matching id to onInAppPremium.
 */
package de.torvivex.inapp;

import java.util.Collection;

/**
 * What the app hears from the store through the ProductManager.
 */
public interface ProductListener {

    String storeID();

    void onInAppError(InAppError error);

    void onInAppAvailable(Collection<InAppProduct> products);

    void onInAppUnavailable(Collection<InAppProduct> products);

    void onInAppPremium(InAppPurchase purchase, InAppProduct product);

    void onInAppConsumable(InAppPurchase purchase, InAppProduct product);

    void onInAppSubscription(InAppPurchase purchase, InAppProduct product);
}
