/*
 * Checks when banners show, how the no-ads purchase hides them, and how the interstitial
 * controller falls back and throttles. Ad and billing behaviour is set through AdStandIn.setFill
 * and BillingStandIn; each test starts from one stored profile and an install time two hours back,
 * and @After clears fill and purchases so no test leaks into the next.
 */
package com.prisaro.vitamins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.prisaro.vitamins.ad.InterstitialAdController;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.ui.activities.AboutActivity;
import com.prisaro.vitamins.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Two hours is past the first hour after install, during which banners stay hidden as the
     * third test shows.
     */
    private static final long TWO_HOURS = 2 * 60 * 60 * 1000;

    @Before
    public void installedTwoHoursAgo() {
        TestApp.profile("Анна", Profile.TYPE_WOMAN);
        // commit writes synchronously, so MainActivity started right after already reads the
        // value.
        TestApp.prefs().edit().putLong("installationTimeMillis", System.currentTimeMillis() - TWO_HOURS).commit();
    }

    @After
    public void noFill() {
        com.google.android.gms.ads.AdStandIn.setFill(false);
        com.yandex.mobile.ads.common.AdStandIn.setFill(false);
        BillingStandIn.clear();
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void withoutAPurchaseAdsStayOnAndBuyingFails() {
        com.google.android.gms.ads.AdStandIn.setFill(true);
        MainActivity main = TestApp.startMain();
        assertEquals(View.VISIBLE, visibility(main, R.id.adView));

        TestApp.clickText(main, main.getString(R.string.without_ads));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        assertEquals(main.getString(R.string.action_noads_fail), ShadowToast.getTextOfLatestToast());
        // noADS stays 0 when the purchase fails, so the banner is not hidden.
        assertEquals(0, TestApp.prefs().getInt("noADS", 0));
        assertEquals(View.VISIBLE, visibility(main, R.id.adView));
    }

    @Test
    public void aPurchaseTurnsAdsOffAndIsAcknowledged() {
        com.google.android.gms.ads.AdStandIn.setFill(true);
        // The purchase is recorded before MainActivity starts, so it is found during startup, sets
        // noADS to 1, hides both banners and is acknowledged.
        Purchase purchase = BillingStandIn.recordPurchase("noads");

        MainActivity main = TestApp.startMain();

        assertEquals(1, TestApp.prefs().getInt("noADS", 0));
        assertEquals(View.GONE, visibility(main, R.id.adView));
        assertEquals(View.GONE, visibility(main, R.id.adViewYa));
        assertTrue(purchase.isAcknowledged());
    }

    @Test
    public void bannerComesAfterTheFirstHourFromTheNetworkOfTheCountry() {
        com.google.android.gms.ads.AdStandIn.setFill(true);
        com.yandex.mobile.ads.common.AdStandIn.setFill(true);
        // Without an install time no banner shows, even with both networks filled.
        TestApp.prefs().edit().remove("installationTimeMillis").commit();
        MainActivity main = TestApp.startMain();
        assertEquals(View.GONE, visibility(main, R.id.adView));
        assertEquals(View.GONE, visibility(main, R.id.adViewYa));

        // With country RU the Yandex banner shows and the AdMob view stays hidden although AdMob
        // would fill.
        TestApp.prefs().edit().putLong("installationTimeMillis", System.currentTimeMillis() - TWO_HOURS)
                .putString("pref_iso_country", "RU").putLong("pref_last_iso_country_fetched", System.currentTimeMillis()).commit();
        main = TestApp.startMain();
        assertEquals(View.VISIBLE, visibility(main, R.id.adViewYa));
        assertEquals(View.GONE, visibility(main, R.id.adView));

        TestApp.prefs().edit().putString("pref_iso_country", "DE").commit();
        // For another country AdMob goes first; with AdMob empty the banner comes from Yandex, the
        // fallback in AdController.requestAdmobBanner.
        com.google.android.gms.ads.AdStandIn.setFill(false);
        main = TestApp.startMain();
        assertEquals(View.VISIBLE, visibility(main, R.id.adViewYa));
        assertEquals(View.GONE, visibility(main, R.id.adView));
    }

    private static int loadAndShow(InterstitialAdController controller, Activity activity) {
        AtomicInteger closed = new AtomicInteger();
        controller.loadInterstitialAd();
        TestApp.idle();
        // The returned count is how often the dismissal callback ran, 0 when no ad was shown.
        controller.showInterstitialAd(activity, closed::incrementAndGet);
        return closed.get();
    }

    @Test
    public void interstitialFallsBackToYandexIsThrottledAndReportsItsDismissal() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Neither network fills, so nothing shows.
        assertEquals(0, loadAndShow(new InterstitialAdController(TestApp.app(), false), activity));

        com.yandex.mobile.ads.common.AdStandIn.setFill(true);
        // AdMob empty, Yandex filled: the fallback ad shows and reports its dismissal once.
        assertEquals(1, loadAndShow(new InterstitialAdController(TestApp.app(), false), activity));

        com.google.android.gms.ads.AdStandIn.setFill(true);
        com.yandex.mobile.ads.common.AdStandIn.setFill(false);
        assertEquals(1, loadAndShow(new InterstitialAdController(TestApp.app(), false), activity));

        // Built with true; after its first show, a second load and show on the same controller
        // shows nothing although Yandex now fills.
        InterstitialAdController throttled = new InterstitialAdController(TestApp.app(), true);
        loadAndShow(throttled, activity);
        com.yandex.mobile.ads.common.AdStandIn.setFill(true);
        assertEquals(0, loadAndShow(throttled, activity));
    }
}
