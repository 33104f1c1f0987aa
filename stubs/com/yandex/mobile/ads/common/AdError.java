// Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): no ad is filled unless a test calls AdStandIn.setFill(true).
package com.yandex.mobile.ads.common;

public class AdError {
}
