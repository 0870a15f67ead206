package billing;

import com.android.billingclient.api.SkuDetails;
import java.util.List;
import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the billing library's SkuDetailsResponseListener.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
