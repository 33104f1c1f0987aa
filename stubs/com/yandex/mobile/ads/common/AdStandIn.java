// Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.yandex.mobile.ads.common;

import android.os.Handler;
import android.os.Looper;

/** Whether loads are filled (only tests set it), and the main thread that load callbacks run on. */
public final class AdStandIn {

    private static boolean sFill;

    private AdStandIn() {
    }

    public static void setFill(boolean fill) {
        sFill = fill;
    }

    public static boolean isFilled() {
        return sFill;
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
