package billing;

import com.android.billingclient.api.Purchase;
import java.util.List;
import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the billing library's PurchasesResponseListener.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
