package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the store's billing client. There is no store here: setup finishes OK, details
 * come back for the SKUs asked, in their order, and a billing flow answers unpaid (USER_CANCELED,
 * no purchase). Only a test's own call to {@link #acceptPaymentsForTest(boolean)} makes flows
 * paid; a paid purchase is then held, as a store holds it, until it is consumed.
 */
public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static boolean paymentsAccepted = false;
    private static final List<Purchase> owned = new ArrayList<>();
    private static int tokenCount = 0;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Only a test calls this: with true, billing flows are paid; with false, the default, they
     * are unpaid again and the purchases held are dropped.
     */
    public static void acceptPaymentsForTest(boolean accept) {
        paymentsAccepted = accept;
        if (!accept) {
            owned.clear();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Answers at once; the real client calls back asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * The listener runs before this returns, unlike the real client, which reports purchases
     * later. The real call also returns OK once the flow starts, even if it is then canceled.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paymentsAccepted) {
            BillingResult unpaid = new BillingResult(BillingResponseCode.USER_CANCELED);
            listener.onPurchasesUpdated(unpaid, null);
            return unpaid;
        }
        Purchase purchase = new Purchase(params.getSkuDetails().getSku(), "token-" + (++tokenCount));
        owned.add(purchase);
        BillingResult paid = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(paid, Collections.singletonList(purchase));
        return paid;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.getPurchaseToken()));
        consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener acknowledgeListener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledge();
            }
        }
        acknowledgeListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
