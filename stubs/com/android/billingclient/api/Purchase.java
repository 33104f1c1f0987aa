// Stand-in for the Play billing client (billing services are not rebuilt): it answers unpaid; only a test can record a purchase (BillingStandIn).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mSku;
    private boolean mAcknowledged;

    Purchase(String sku) {
        mSku = sku;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getSkus() {
        return Collections.singletonList(mSku);
    }

    public String getPurchaseToken() {
        return "token-" + mSku;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    void acknowledge() {
        mAcknowledged = true;
    }
}
