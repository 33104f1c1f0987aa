// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner's place in a layout; a load reports to the listener on the main thread. */
public class AdView extends FrameLayout {

    private AdListener mAdListener;
    private String mAdUnitId;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        AdStandIn.post(() -> {
            if (mAdListener == null) return;
            if (AdStandIn.isFilled()) {
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(new LoadAdError("No fill for " + mAdUnitId));
            }
        });
    }
}
