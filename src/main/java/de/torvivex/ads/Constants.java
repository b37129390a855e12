package de.torvivex.ads;

public class Constants {

    /**
     * Ids of the devices that get test ads.
     */
    public static final String[] AdTestDevices = {};
}
