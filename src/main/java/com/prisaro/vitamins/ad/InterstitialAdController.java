/*
 * Loads and shows one full-screen interstitial ad from either the AdMob SDK or the Yandex Mobile
 * Ads SDK, with the constructor flag choosing which network is tried first. loadInterstitialAd
 * starts an asynchronous request, and the load callback stores the ad in one of two fields.
 * showInterstitialAd later shows whichever stored ad the flag allows and clears that field, so a
 * new load must finish before the next show. An AdMob load failure chains into a Yandex request,
 * so in AdMob mode a show can fall back to a Yandex ad. Loads are throttled by a 30-second window
 * measured from the last started request.
 */
package com.prisaro.vitamins.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisaro.vitamins.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import timber.log.Timber;

public class InterstitialAdController {

    /**
     * Minimum gap in milliseconds (30 s) between two started load requests.
     */
    private static final long LOAD_TIMEOUT = 30000l;
    private final Context mContext;

    /**
     * Set by the AdMob load callback and cleared after showing; null means no AdMob ad is ready.
     */
    InterstitialAd mAdMobInterstitialAd;
    com.yandex.mobile.ads.interstitial.InterstitialAd mYaInterstitialAd;

    /**
     * Fixed at construction: true sends both loading and showing to the Yandex ad only, while
     * false tries AdMob first with Yandex as the fallback.
     */
    private final boolean mYaAdPreffered;
    /**
     * Time the last request was started. It begins at 0, so the first call always loads. It is set
     * before the request completes, so a failed load also blocks new requests until the window
     * passes.
     */
    private long loadedAt;


    public InterstitialAdController (Application application, boolean yaAdPreffered) {
        mContext = application;
        mYaAdPreffered = yaAdPreffered;
    }

    /**
     * With the last start at time t, a call at t + 10 000 ms is skipped because 10 000 is not
     * above 30 000, while a call at t + 31 000 ms starts a new request.
     */
    public void loadInterstitialAd() {
        long now = System.currentTimeMillis();

        if (now - loadedAt > LOAD_TIMEOUT) {
            loadedAt = now;
            Timber.d("start load new InterstitialAd mYaAdPreffered=%b", mYaAdPreffered);
            if (mYaAdPreffered) {
                requestYaInterstitial();
            } else {
                requestAdmobInterstitial();
            }
        } else {
            Timber.d("Previous InterstitialAd loaded timeout %d ms not reached " +
                    "(only %d ms). Omit loading new InterstitialAd.",
                    LOAD_TIMEOUT, now - loadedAt);
        }
    }


    public void showInterstitialAd(Activity activity) {
        showInterstitialAd(activity, null);
    }


    /**
     * When no suitable ad is stored this only logs, and the callback is never invoked, so a caller
     * waiting on onClosed gets no signal. A listener is installed only when a callback is given,
     * and it calls onClosed on dismissal or on a failure to show.
     */
    public void showInterstitialAd(final Activity activity, final InterstitialAdCallback callback) {

        Timber.d("showInterstitialAd mYaAdPreffered=%b", mYaAdPreffered);
        if (mYaAdPreffered) {
            if (mYaInterstitialAd != null) {

                if (callback != null) {
                    mYaInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                        @Override
                        public void onAdFailedToShow(AdError adError) { callback.onClosed(); }
                        @Override
                        public void onAdDismissed() { callback.onClosed(); }

                        @Override public void onAdClicked() {}
                        @Override public void onAdShown() {}
                        @Override public void onAdImpression(@Nullable ImpressionData impressionData) {}
                    });
                }

                mYaInterstitialAd.show(activity);
                // Cleared right after show(), so a second call shows nothing until another load
                // completes.
                mYaInterstitialAd = null;
            } else {
                Timber.d( "mYaInterstitialAd null");
            }
        } else {
            if (mAdMobInterstitialAd != null) {

                if (callback != null) {
                    mAdMobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            mAdMobInterstitialAd = null;
                        }
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            callback.onClosed();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            callback.onClosed();
                        }

                    });
                }

                mAdMobInterstitialAd.show(activity);
                mAdMobInterstitialAd = null;
            } else if (mYaInterstitialAd != null) {
                if (callback != null) {
                    mYaInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                        @Override
                        public void onAdFailedToShow(AdError adError) { callback.onClosed(); }
                        @Override
                        public void onAdDismissed() { callback.onClosed(); }

                        @Override public void onAdClicked() {}
                        @Override public void onAdShown() {}
                        @Override public void onAdImpression(@Nullable ImpressionData impressionData) {}
                    });
                }

                mYaInterstitialAd.show(activity);
                mYaInterstitialAd = null;
            } else {
                Timber.d( "mAdMobInterstitialAd null mYaInterstitialAd null");
            }
        }
    }


    private void requestAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource. The result arrives later in the callback,
        // so mAdMobInterstitialAd stays null until then.
        InterstitialAd.load(mContext, mContext.getString(R.string.ad_LoadBanner),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Timber.d("onAdLoaded %s", interstitialAd);
                        mAdMobInterstitialAd = interstitialAd;
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Timber.d("onAdFailedToLoad %s", loadAdError);
                        mAdMobInterstitialAd = null;
                        // The failure falls back to the Yandex network. loadedAt is not reset, so
                        // this fallback is the only retry inside the current window.
                        requestYaInterstitial();
                    }
                }
        );
    }


    private void requestYaInterstitial() {
        // A new loader is made for each request. Its listener stores the loaded ad, and a failure
        // is only logged, with no further fallback.
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(mContext);
        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd) {
                Timber.d("onAdLoaded %s", interstitialAd.getInfo());
                mYaInterstitialAd = interstitialAd;
            }
            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                Timber.d("onAdFailedToLoad %s", adRequestError);
            }
        });
        String adUnitId = mContext.getString(R.string.ad_ya_Interstitial);
        final AdRequestConfiguration adRequestConfiguration =
                new AdRequestConfiguration.Builder(adUnitId).build();
        interstitialAdLoader.loadAd(adRequestConfiguration);
    }


    /**
     * Notified once the shown ad is dismissed or fails to show, so the caller can resume its own
     * flow.
     */
    public interface InterstitialAdCallback {
        void onClosed();
    }

}
