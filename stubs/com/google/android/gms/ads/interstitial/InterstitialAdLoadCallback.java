// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
