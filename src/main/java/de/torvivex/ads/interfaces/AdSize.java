package de.torvivex.ads.interfaces;

/**
 * The kind of ad asked for, as the ad server names it.
 */
public interface AdSize {

    String size();
}
