package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the billing library's AcknowledgePurchaseResponseListener.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
