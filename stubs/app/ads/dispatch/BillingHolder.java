// Stand-in for Google Play Billing's holder of an acknowledge request's listener.
package app.ads.dispatch;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

/**
 * Keeps the listener that an acknowledge answer goes back to.
 */
public final class BillingHolder {
    public final AcknowledgePurchaseResponseListener listener;

    public BillingHolder(AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }
}
