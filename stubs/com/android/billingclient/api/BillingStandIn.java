// Stand-in for the Play billing client (billing services are not rebuilt): it answers unpaid; only a test can record a purchase (BillingStandIn).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** The purchases the stand-in store holds: none, unless a test records one. */
public final class BillingStandIn {

    static final List<Purchase> sPurchases = new ArrayList<>();

    private BillingStandIn() {
    }

    public static Purchase recordPurchase(String sku) {
        Purchase purchase = new Purchase(sku);
        sPurchases.add(purchase);
        return purchase;
    }

    public static void clear() {
        sPurchases.clear();
    }
}
