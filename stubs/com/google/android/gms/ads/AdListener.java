/*
 * Stand-in for the Google Mobile Ads service, which no registry serves and which is not rebuilt
 * here: the ad events that the app listens to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
