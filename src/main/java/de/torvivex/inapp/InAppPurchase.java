/*
 * Immutable pair of a product id and a purchase state; ProductManager matches the id against its
 * non-consumable products to choose which listener call gets it.
 */
package de.torvivex.inapp;

/**
 * A purchase as the store reports it.
 */
public class InAppPurchase {

    public enum PurchaseState {PURCHASED, CANCELED, REFUNDED, PENDING}

    private final String productId;
    private final PurchaseState purchaseState;

    public InAppPurchase(String productId, PurchaseState purchaseState) {
        this.productId = productId;
        this.purchaseState = purchaseState;
    }

    public String getProductId() {
        return productId;
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }
}
