// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
