/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves here.
 */
package com.facebook.ads;

public interface Ad {
}
