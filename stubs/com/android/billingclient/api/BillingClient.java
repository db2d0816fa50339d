// Stand-in for Google Play Billing's BillingClient: the calls the app makes, answered by b_2 from BillingStore.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import app.ads.dispatch.BillingResult;

/**
 * A connection to the store. {@link #newBuilder} gives the stand-in client {@link b_2}.
 */
public abstract class BillingClient {
    /**
     * Response codes of billing results.
     */
    public interface BillingResponseCode {
        /**
         * Play Billing also declares FEATURE_NOT_SUPPORTED, SERVICE_UNAVAILABLE, DEVELOPER_ERROR
         * and SERVICE_TIMEOUT; the codes kept here share its values.
         */
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /**
     * Types of products.
     */
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    /**
     * Builds a client that reports purchases to one listener.
     */
    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The stand-in store keeps pending purchases in any case.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // This builds without checks; Play Billing's build throws IllegalArgumentException
            // when no listener was set or pending purchases were not enabled.
            return new b_2(context, listener);
        }
    }
}
