// Stand-in for Google Play Billing's PurchasesUpdatedListener.
package com.android.billingclient.api;

import app.ads.dispatch.BillingResult;

import java.util.List;

/**
 * Told the outcome of a purchase flow and of purchases the store reports.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
