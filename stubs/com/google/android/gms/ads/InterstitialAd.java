/*
 * Stand-in for the Google Mobile Ads service's interstitial: it loads as the banner stand-in does,
 * so no ad comes and show() is never reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final AdView adView;

    public InterstitialAd(Context context) {
        adView = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        adView.loadAd(request);
    }

    /**
     * Does nothing; the real one displays a loaded ad full-screen.
     */
    public void show() {
    }
}
