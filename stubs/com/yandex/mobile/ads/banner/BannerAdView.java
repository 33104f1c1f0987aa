// Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.AdStandIn;

/** A banner's place in a layout; a load reports to the listener on the main thread. */
public class BannerAdView extends FrameLayout {

    private String mAdUnitId;
    private BannerAdEventListener mListener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        AdStandIn.post(() -> {
            if (mListener == null) return;
            if (AdStandIn.isFilled()) {
                mListener.onAdLoaded();
            } else {
                mListener.onAdFailedToLoad(new AdRequestError("No fill for " + mAdUnitId));
            }
        });
    }
}
