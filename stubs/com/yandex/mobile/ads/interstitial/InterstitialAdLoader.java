// Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.AdStandIn;

public class InterstitialAdLoader {

    private InterstitialAdLoadListener mListener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        AdStandIn.post(() -> {
            if (mListener == null) return;
            if (AdStandIn.isFilled()) {
                mListener.onAdLoaded(new InterstitialAd(configuration.getAdUnitId()));
            } else {
                mListener.onAdFailedToLoad(new AdRequestError("No fill for " + configuration.getAdUnitId()));
            }
        });
    }
}
