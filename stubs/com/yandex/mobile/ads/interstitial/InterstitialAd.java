// Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

/** A loaded interstitial; showing it reports shown, then dismissed. */
public class InterstitialAd {

    private final String mAdUnitId;
    private InterstitialAdEventListener mListener;

    InterstitialAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getInfo() {
        return mAdUnitId;
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        mListener = listener;
    }

    public void show(Activity activity) {
        if (mListener != null) {
            mListener.onAdShown();
            mListener.onAdDismissed();
        }
    }
}
