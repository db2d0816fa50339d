/*
 * Connection-state listener for the job handler that ends the job, without rescheduling, when the
 * billing service disconnects or setup returns a nonzero code.
 */
package dev.soldavo.android.texteditor.billing;

import android.util.Log;

import app.ads.dispatch.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;

public class SetupListener implements BillingClientStateListener {
    public final BillingJobService.JobHandler jobHandler;

    public SetupListener(BillingJobService.JobHandler jh) {
        jobHandler = jh;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The logged flag is true when the handler's connection has already been closed.
        Log.e("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX
                + "onBillingServiceDisconnected:" + (jobHandler.billingHelper == null));
        jobHandler.finishJob(false);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result == null) {
            Log.e("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX
                    + "onBillingSetupFinished:result null");
            // A null result is only logged, and the job stays open.
            return;
        }
        Log.d("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX
                + "onBillingSetupFinished:" + (jobHandler.billingHelper == null) + ","
                + result.responseCode + ", " + result.debugMessage);
        // Zero is the only code taken as success; any other code ends the job.
        if (result.responseCode != 0) {
            jobHandler.finishJob(false);
        }
    }
}
