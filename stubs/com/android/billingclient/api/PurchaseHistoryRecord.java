// Stand-in for Google Play Billing's PurchaseHistoryRecord.
package com.android.billingclient.api;

/**
 * One purchase the store has recorded, kept after the purchase is consumed.
 */
public class PurchaseHistoryRecord {
    public final String sku;
    public final long purchaseTime;
    public final String purchaseToken;

    PurchaseHistoryRecord(Purchase purchase) {
        sku = purchase.getSku();
        purchaseTime = purchase.getPurchaseTime();
        purchaseToken = purchase.getPurchaseToken();
    }

    @Override
    public String toString() {
        // Play Billing's toString prints the record's original JSON instead.
        return "PurchaseHistoryRecord: " + sku + ", " + purchaseTime + ", " + purchaseToken;
    }
}
