/*
 * Purchase-update callback that only logs the result's response code and debug message. The
 * purchase list and the activity passed to the constructor are not used.
 */
package app.ui.listeners;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import dev.soldavo.android.texteditor.billing.BillingManager;
import dev.soldavo.android.texteditor.ui.MainActivity;

import java.util.List;

import app.ads.dispatch.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public PurchaseUpdateListener(final MainActivity mainActivity) {

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d("soldavo_texteditor", "MainActivity: " + BillingManager.LOG_PREFIX + "onPurchasesUpdated:" + billingResult.responseCode + ", " + billingResult.debugMessage);
    }
}
