package de.torvivex.inapp;

import java.util.List;

/**
 * One store's billing; it reports to the ProductManager.
 */
public interface InAppManager {

    void setup(List<InAppProduct> products, ProductManager manager);

    void purchase(InAppProduct product);

    void destroy();
}
