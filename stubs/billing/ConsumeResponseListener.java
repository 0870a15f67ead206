package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the billing library's ConsumeResponseListener.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
