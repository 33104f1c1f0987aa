// Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.yandex.mobile.ads.common;

public class AdRequestConfiguration {

    private final String mAdUnitId;

    private AdRequestConfiguration(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public static class Builder {
        private final String mAdUnitId;

        public Builder(String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(mAdUnitId);
        }
    }
}
