package de.torvivex.ads.enums;

/**
 * Why no ad could be shown.
 */
public enum ErrorCode {
    NETWORK_ERROR, NO_FILL, UNKNOWN_NETWORK
}
