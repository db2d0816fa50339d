/*
 * Callback that receives a billing result with its list of purchases.
 */
package app.ads.dispatch;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList);

}
