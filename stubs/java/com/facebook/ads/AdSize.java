/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves here.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50), BANNER_HEIGHT_90(90);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
