/*
 * Reacts to billing-service connection events for the main activity. Each event is logged along
 * with whether the activity's billingHelper is still null. A finished setup with response code 0
 * makes that helper recheck purchases and then count them.
 */
package app.ui.listeners;

import android.util.Log;

import app.ads.ErrorLogger;

import dev.soldavo.android.texteditor.billing.BillingManager;
import dev.soldavo.android.texteditor.ui.MainActivity;

import app.ads.dispatch.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;

public class BillingConnectionHandler implements BillingClientStateListener {
    public final MainActivity activity;

    public BillingConnectionHandler(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Disconnects are only logged. Nothing here reconnects or clears billingHelper.
        Log.e("soldavo_texteditor", "MainActivity: " + BillingManager.LOG_PREFIX + "onBillingServiceDisconnected:" + (activity.billingHelper == null));
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d("soldavo_texteditor", "MainActivity: " + BillingManager.LOG_PREFIX + "onBillingSetupFinished:" + (activity.billingHelper == null) + "," + billingResult.responseCode + ", " + billingResult.debugMessage);
        // Purchases are rechecked and counted only when responseCode is 0. Any other value is just
        // logged above.
        if (billingResult.responseCode == 0) {
            try {
                // billingHelper may still be null when setup finishes. In that case nothing is
                // rechecked and the null state shows in the log line above.
                if (activity.billingHelper != null) {
                    // The recheck always runs before the count.
                    activity.billingHelper.recheckPurchases();
                    activity.billingHelper.countPurchases(true);
                }
            } catch (Exception e) {
                // An exception from either call is logged and swallowed, so the callback returns
                // normally. A failure in recheckPurchases also skips countPurchases.
                ErrorLogger.logError(new StringBuilder().append("MainActivity: "), BillingManager.LOG_PREFIX, "onBillingSetupFinished:recheckPurchases: ", e, "soldavo_texteditor");
            }
        }
    }
}
