/*
 * Runnable that builds a BillingResult from the stored code and message and hands it to the
 * listener held by owner. owner.listener is read when the task runs, not at construction, and is
 * cast to BillingManager, so any other listener type throws ClassCastException.
 */
package app.ads.dispatch;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

import dev.soldavo.android.texteditor.billing.BillingManager;

public final class ResponseNotifier implements Runnable {
    public final BillingHolder owner;
    public final int code;
    public final String message;

    @Override
    public void run() {
        AcknowledgePurchaseResponseListener delegate = owner.listener;
        int responseCode = code;
        String debugMessage = message;
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = responseCode;
        billingResult.debugMessage = debugMessage;
        ((BillingManager) delegate).onAcknowledgePurchaseResponse(billingResult);
    }

    public ResponseNotifier(BillingHolder owner, int code, String message){
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

}
