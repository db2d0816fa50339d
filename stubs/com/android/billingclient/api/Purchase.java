// Stand-in for Google Play Billing's Purchase: one purchase the store holds.
package com.android.billingclient.api;

import app.ads.dispatch.BillingResult;

import java.util.List;
import java.util.UUID;

/**
 * A purchase of one SKU. Its token is made here; the store marks it acknowledged.
 * Subscriptions renew on their own.
 */
public class Purchase {
    private final String skuType;
    private final String sku;
    private final int purchaseState;
    private final long purchaseTime;
    private final String purchaseToken = UUID.randomUUID().toString();
    volatile boolean acknowledged;

    /**
     * @param skuType {@link BillingClient.SkuType} value
     * @param purchaseState {@link PurchaseState} value
     */
    public Purchase(String skuType, String sku, int purchaseState, long purchaseTime) {
        this.skuType = skuType;
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
    }

    String getSkuType() {
        return skuType;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        // This is true for every subscription; Play Billing reads the purchase's autoRenewing
        // field, which turns false once renewal is cancelled.
        return BillingClient.SkuType.SUBS.equals(skuType);
    }

    /**
     * States of a purchase.
     */
    public interface PurchaseState {
        /**
         * Play Billing also declares UNSPECIFIED_STATE as 0.
         */
        int PURCHASED = 1;
        int PENDING = 2;
    }

    /**
     * The answer of a purchases query.
     */
    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
