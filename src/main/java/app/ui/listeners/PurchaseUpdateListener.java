package app.ui.listeners;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import dev.soldavo.android.texteditor.billing.BillingManager;
import dev.soldavo.android.texteditor.ui.MainActivity;

import java.util.List;

import app.ads.dispatch.e_2;
import app.ads.dispatch.j_2;

public class PurchaseUpdateListener implements j_2 {
    public PurchaseUpdateListener(final MainActivity mainActivity) {

    }

    /**
     * Updates are only logged with both result fields. The purchase list is not read here.
     */
    @Override
    public void b(e_2 billingResult, List<Purchase> list) {
        Log.d("soldavo_texteditor", "MainActivity: " + BillingManager.LOG_PREFIX + "onPurchasesUpdated:" + billingResult.a + ", " + billingResult.b);
    }
}
