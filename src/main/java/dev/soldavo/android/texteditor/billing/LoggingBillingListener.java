/*
 * DonationListener for the job handler that only logs, both the loaded product count and finish
 * requests, since the job has no screen to close.
 */
package dev.soldavo.android.texteditor.billing;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class LoggingBillingListener implements BillingManager.DonationListener {
    public final BillingJobService.JobHandler jobHandler;

    /**
     * Holds the handler only for its log tag.
     */
    public LoggingBillingListener(BillingJobService.JobHandler jh) {
        jobHandler = jh;
    }

    @Override
    public void onProductsLoaded(List<SkuDetails> products) {
        Log.d("jdoe_texteditor", jobHandler.logTag + "onProductsLoaded:"
                + (products == null? "null": products.size()));
    }

    @Override
    public void onFinishActivityNeeded() {
        Log.d("jdoe_texteditor", jobHandler.logTag + "onFinishActivityNeeded");
    }
}
