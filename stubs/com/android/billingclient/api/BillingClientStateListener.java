// Stand-in for Google Play Billing's BillingClientStateListener.
package com.android.billingclient.api;

import app.ads.dispatch.BillingResult;

/**
 * Told when the connection to the store is set up or lost.
 */
public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
