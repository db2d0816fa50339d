// Stand-in for Google Play Billing's BillingResult: a response code and a debug message.
package app.ads.dispatch;

/**
 * The answer of one billing call: a {@code BillingClient.BillingResponseCode} value and a message for logs.
 */
public class BillingResult {
    public int responseCode;
    public String debugMessage;

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
