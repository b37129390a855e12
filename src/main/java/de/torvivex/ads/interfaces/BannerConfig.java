package de.torvivex.ads.interfaces;

/**
 * Where the banner goes: the id of its container and the gravity in it.
 */
public interface BannerConfig {

    int gravity();

    int viewRes();
}
