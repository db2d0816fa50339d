// Stand-in for Google Play Billing's BillingFlowParams: the first commit's PurchaseParams, built for one product.
package com.android.billingclient.api;

import app.ads.dispatch.PurchaseParams;

import java.util.ArrayList;

/**
 * Options of one purchase flow.
 */
public class BillingFlowParams extends PurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds {@link BillingFlowParams}.
     */
    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetailsList = new ArrayList<>();
            params.skuDetailsList.add(skuDetails);
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
