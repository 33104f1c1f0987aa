// Stand-in for the Play billing client (billing services are not rebuilt): it answers unpaid; only a test can record a purchase (BillingStandIn).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once and offers every asked product, but no purchase can be made: a launched flow
 * ends with BILLING_UNAVAILABLE unless a test recorded a purchase of that product. Callbacks run on
 * the main thread.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always reports OK without reaching any service, unlike the Play client, which can
        // fail to connect.
        mHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(BillingStandIn.sPurchases);
        mHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            // Each asked SKU gets details here, unlike the Play client, which returns only
            // products the store knows.
            details.add(new SkuDetails(sku));
        }
        mHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : BillingStandIn.sPurchases) {
            if (purchase.getSkus().contains(params.mSkuDetails.getSku())) purchases.add(purchase);
        }
        // No purchase screen opens, unlike the Play client; the result is OK only for a purchase a
        // test recorded.
        BillingResult result = new BillingResult(purchases.isEmpty()
                ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.OK);
        mHandler.post(() -> mListener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : BillingStandIn.sPurchases) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) purchase.acknowledge();
        }
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}
