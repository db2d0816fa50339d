// Stand-in for Google Play Billing's shared results: the error answers and a way to make a result.
package app.ads.dispatch;

import com.android.billingclient.api.BillingClient;

/**
 * Results the billing stand-in hands back when a call fails.
 */
public final class BillingResults {
    public static final BillingResult ERROR = of(BillingClient.BillingResponseCode.ERROR, "Internal error.");
    public static final BillingResult CONSUME_ERROR = of(BillingClient.BillingResponseCode.ERROR, "Error consuming purchase.");

    public static BillingResult of(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
