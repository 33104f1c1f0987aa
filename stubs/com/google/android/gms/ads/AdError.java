// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.google.android.gms.ads;

public class AdError {

    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
