/*
 * Stand-in for the Google Mobile Ads service: the banner size that the app asks for.
 */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Holds no dimensions; the real BANNER is 320 by 50.
     */
    public static final AdSize BANNER = new AdSize();
}
