// Stand-in for Google Play Billing's SkuDetailsResponseListener.
package com.android.billingclient.api;

import app.ads.dispatch.BillingResult;

import java.util.List;

/**
 * Told the products the store found for a query.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
