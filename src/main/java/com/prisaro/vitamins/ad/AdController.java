package com.prisaro.vitamins.ad;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.prisaro.vitamins.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdView;

import timber.log.Timber;

/**
 * Loads one banner from either the Yandex or the AdMob SDK, like InterstitialAdController does
 * its interstitial: when Yandex is preferred only Yandex is used, otherwise AdMob is tried first
 * with Yandex as the fallback. A banner view is shown only once its ad has loaded. The views are
 * touched only by loadAd and hideAd, as they are null where the activity set no layout.
 */
public class AdController {

    private final Context mContext;
    private final AdView mAdView;
    private final BannerAdView mYaAdView;
    private final NativeAdView mNativeAdView;
    private final boolean mYaAdPreffered;

    public AdController(Application application, AdView adView, BannerAdView yaAdView,
                        NativeAdView nativeAdView, boolean yaAdPreffered) {
        mContext = application;
        mAdView = adView;
        mYaAdView = yaAdView;
        mNativeAdView = nativeAdView;
        mYaAdPreffered = yaAdPreffered;
    }

    public void loadAd() {
        Timber.d("loadAd mYaAdPreffered=%b", mYaAdPreffered);
        if (mYaAdPreffered) {
            requestYaBanner();
        } else {
            requestAdmobBanner();
        }
    }

    public void hideAd() {
        mAdView.setVisibility(View.GONE);
        mYaAdView.setVisibility(View.GONE);
        mNativeAdView.setVisibility(View.GONE);
    }

    private void requestAdmobBanner() {
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Timber.d("onAdFailedToLoad %s", loadAdError);
                requestYaBanner();
            }
        });
        mAdView.setAdUnitId(mContext.getString(R.string.ad_LoadBanner));
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    private void requestYaBanner() {
        mYaAdView.setAdUnitId(mContext.getString(R.string.ad_ya_Banner));
        mYaAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                mYaAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                Timber.d("onAdFailedToLoad %s", adRequestError);
            }
        });
        mYaAdView.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().build());
    }
}
