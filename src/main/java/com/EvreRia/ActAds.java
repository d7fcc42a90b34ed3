/*
 * Loads one interstitial ad with the app's unit id and shows it as soon as it arrives. The
 * activity finishes when loading fails or when the ad is closed, so it stays open only while an ad
 * is coming or showing. The listener is set before loadAd because its callbacks drive both the
 * showing and the finishing.
 */
package com.EvreRia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.EvreRia.utils.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial ad and finishes when it is closed or none comes.
 */
public class ActAds extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppUtils.adsAppIntId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                finish();
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
