package app.ui.listeners;

import android.util.Log;

import app.ads.ErrorLogger;

import dev.soldavo.android.texteditor.billing.BillingManager;
import dev.soldavo.android.texteditor.ui.MainActivity;

import app.ads.dispatch.c_2;
import app.ads.dispatch.e_2;

public class BillingConnectionHandler implements c_2 {
    public final MainActivity activity;

    public BillingConnectionHandler(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a() {
        // Logs whether billingManager is already null at disconnect time.
        Log.e("soldavo_texteditor", "MainActivity: " + BillingManager.LOG_PREFIX + "onBillingServiceDisconnected:" + (activity.billingManager == null));
    }

    @Override
    public void b(e_2 billingResult) {
        Log.d("soldavo_texteditor", "MainActivity: " + BillingManager.LOG_PREFIX + "onBillingSetupFinished:" + (activity.billingManager == null) + "," + billingResult.a + ", " + billingResult.b);
        // Purchases are rechecked and counted only when field a is 0. Any other value is just
        // logged above.
        if (billingResult.a == 0) {
            // A failure here is logged and does not escape the callback.
            try {
                // billingManager may be null at this point, so nothing runs in that case.
                if (activity.billingManager != null) {
                    activity.billingManager.recheckPurchases();
                    activity.billingManager.countPurchases(true);
                }
            } catch (Exception e) {
                ErrorLogger.logError(new StringBuilder().append("MainActivity: "), BillingManager.LOG_PREFIX, "onBillingSetupFinished:recheckPurchases: ", e, "soldavo_texteditor");
            }
        }
    }
}
