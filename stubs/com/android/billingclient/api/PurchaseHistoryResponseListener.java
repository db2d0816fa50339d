// Stand-in for Google Play Billing's PurchaseHistoryResponseListener.
package com.android.billingclient.api;

import app.ads.dispatch.PurchaseHistoryListener;

/**
 * Told the purchase history of one SKU type.
 */
public interface PurchaseHistoryResponseListener extends PurchaseHistoryListener {
}
