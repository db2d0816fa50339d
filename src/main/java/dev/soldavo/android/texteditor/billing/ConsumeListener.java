/*
 * Receives consume results for the job handler and drives its counters. Each response is counted,
 * success-type codes lower remainingConsumes and mark the job handled, and the listed error codes
 * end the job. Once a round's responses reach requestedConsumes, a new round starts with what
 * remains.
 */
package dev.soldavo.android.texteditor.billing;

import android.util.Log;

import app.ads.dispatch.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public class ConsumeListener implements ConsumeResponseListener {
    public final BillingJobService.JobHandler jobHandler;

    public ConsumeListener(BillingJobService.JobHandler jh) {
        jobHandler = jh;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        // Counted before the null check, so a null result still counts toward the round.
        jobHandler.consumeResponses.set(jobHandler.consumeResponses.get() + 1);
        if (result != null) {
            Log.d("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX + "onConsumeResponse:"
                    + jobHandler.consumeResponses.get() + ","
                    + result.responseCode + ", " + result.debugMessage);
            switch(result.responseCode) {
                // consumed, or no longer owned
                case 8:
                case 0:
                    int remain = jobHandler.remainingConsumes.get() - 1;
                    Log.d("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX
                            + "onConsumeResponse: completed: remain=" + remain);

                    jobHandler.handled.set(true);
                    jobHandler.remainingConsumes.set(remain);
                    // Example: requested 2; the first success leaves remain 1, and the second
                    // leaves 0 and ends the job without rescheduling.
                    if (remain <= 0) {
                        Log.d("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX
                                + "onConsumeResponse: done");
                        jobHandler.finishJob(false);
                    }
                    break;
                // errors that end the job
                case -2:
                case 3:
                case -1:
                    jobHandler.finishJob(false);
                    break;
            }
        }

        // Retry to handle failed purchases
        if (jobHandler.consumeResponses.get() >= jobHandler.requestedConsumes.get()) {
            Log.d("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX + "onConsumeResponse: retry");
            // After finishJob has run, finishing is set and this call returns at once, so a
            // finished job starts no new round.
            jobHandler.startHandlePurchases(jobHandler.remainingConsumes.get());
        }
    }
}
