/*
 * Purchase-update listener for the job handler that only logs the response code and debug message;
 * it changes no job state.
 */
package dev.soldavo.android.texteditor.billing;

import android.util.Log;

import app.ads.dispatch.BillingResult;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class PurchaseListener implements PurchasesUpdatedListener {
    public final BillingJobService.JobHandler jobHandler;

    public PurchaseListener(BillingJobService.JobHandler jh) {
        jobHandler = jh;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A null result is logged as an error and otherwise ignored.
        if (result == null) {
            Log.e("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX + "onPurchasesUpdated:result null");
            return;
        }

        Log.d("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX
                + "onPurchasesUpdated:" + result.responseCode + ", " + result.debugMessage);
    }
}
