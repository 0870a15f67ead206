package com.android.billingclient.api;

/**
 * Stand-in for the billing library's ConsumeResponseListener.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
