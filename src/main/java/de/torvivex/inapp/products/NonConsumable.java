package de.torvivex.inapp.products;

import de.torvivex.inapp.InAppProduct;

/**
 * A product that is bought once and kept, such as the removal of ads.
 */
public class NonConsumable extends InAppProduct {

    public NonConsumable(String sku) {
        super(sku);
    }
}
