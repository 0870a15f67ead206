package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the billing library's BillingClientStateListener.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
