/*
 * Dialog button handler that starts the purchase flow through the settings activity for the
 * hide-ads product. Nothing here records the outcome.
 */
package app.settings.ads;

import android.content.DialogInterface;

import dev.soldavo.android.texteditor.billing.BillingManager;
import dev.soldavo.android.texteditor.setting.SettingsActivity;

/**
 * Hide-ads dialog button: launches the hide-ads purchase.
 */
public class PurchaseClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public PurchaseClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is taken, so HIDE_ADS_SKUS must not be empty.
        activity.launchPurchase(BillingManager.HIDE_ADS_SKUS.get(0));
    }
}
