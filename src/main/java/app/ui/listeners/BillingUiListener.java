/*
 * Donation-listener callbacks from BillingManager that only write debug log lines. The activity
 * passed to the constructor is not kept.
 */
package app.ui.listeners;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import dev.soldavo.android.texteditor.billing.BillingManager;
import dev.soldavo.android.texteditor.ui.MainActivity;

import java.util.List;

public class BillingUiListener implements BillingManager.DonationListener {
    public BillingUiListener(final MainActivity mainActivity) {
    }

    @Override
    public void onProductsLoaded(List<SkuDetails> skuDetails) {
        // A null list is logged as "null" instead of a size, which avoids calling size() on null.
        Log.d("soldavo_texteditor", "MainActivity: onProductsLoaded:" + ((skuDetails == null) ? "null" : skuDetails.size()));
    }

    @Override
    public void onFinishActivityNeeded() {
        Log.d("soldavo_texteditor", "MainActivity: onFinishActivityNeeded");
    }
}
