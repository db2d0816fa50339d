// Stand-in for Google Play Billing's ConsumeResponseListener.
package com.android.billingclient.api;

import app.ads.dispatch.BillingResult;

/**
 * Told the answer to a consume request, with the purchase token it was for.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
