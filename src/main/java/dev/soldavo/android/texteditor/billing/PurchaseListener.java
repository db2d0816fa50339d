package dev.soldavo.android.texteditor.billing;

import android.util.Log;

import app.ads.dispatch.PurchasesListener;
import billingapi.ResponseResult;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseListener implements PurchasesListener {
    public final BillingJobService.JobHandler jobHandler;

    public PurchaseListener(BillingJobService.JobHandler jh) {
        jobHandler = jh;
    }

    @Override
    public void onPurchasesResponse(ResponseResult result, List<Purchase> purchases) {
        if (result == null) {
            Log.e("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX + "onPurchasesUpdated:result null");
            return;
        }

        Log.d("jdoe_texteditor", jobHandler.logTag + BillingManager.LOG_PREFIX
                + "onPurchasesUpdated:" + result.responseCode + ", " + result.message);
    }
}
