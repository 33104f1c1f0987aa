// Stand-in for the Play billing client (billing services are not rebuilt): it answers unpaid; only a test can record a purchase (BillingStandIn).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
