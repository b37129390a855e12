package de.torvivex.inapp;

/**
 * A product of the store, known by its id.
 */
public abstract class InAppProduct {

    private final String productId;

    protected InAppProduct(String productId) {
        this.productId = productId;
    }

    public String productId() {
        return productId;
    }
}
