/*
 * Mutable purchase options with public fields; prorationMode starts at 0 and the others at Java
 * defaults, null or false.
 */
package app.ads.dispatch;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class PurchaseParams {
    public String accountId;
    public String oldSku;
    public String oldPurchaseToken;
    public boolean shouldReplace;
    public ArrayList<SkuDetails> skuDetailsList;
    public String obfuscatedAccountId;
    public boolean personalized;
    public int prorationMode = 0;
}
