// Stand-in for Google Play Billing's SkuDetails: a product as the store lists it, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product: JSON with "productId", "type" ("inapp" or "subs"), "price" and, for subscriptions,
 * "subscriptionPeriod" (ISO 8601, e.g. "P1M").
 */
public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        b = new JSONObject(json);
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }
}
