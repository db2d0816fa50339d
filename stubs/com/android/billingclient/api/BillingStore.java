// Stand-in for the Play store's billing service: one in-memory store of products and purchases for the whole device; it takes no payment.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The store every client talks to. It is empty until a test's own call adds products or purchases;
 * no purchase flow makes a purchase.
 */
public final class BillingStore {
    public static final BillingStore STORE = new BillingStore();

    private final List<SkuDetails> products = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final List<Purchase> history = new ArrayList<>();
    private final List<b_2> clients = new ArrayList<>();

    private BillingStore() {
    }

    /**
     * Test call: lists a product.
     */
    public synchronized void addProduct(SkuDetails product) {
        products.add(product);
    }

    /**
     * Test call: records a purchase and reports it to each connected client's purchases listener,
     * as after a completed flow.
     */
    public void addPurchase(Purchase purchase) {
        List<b_2> connected;
        synchronized (this) {
            purchases.add(purchase);
            history.add(purchase);
            connected = new ArrayList<>(clients);
        }
        for (b_2 client : connected) {
            client.reportPurchase(purchase);
        }
    }

    /**
     * Test call: empties the store and forgets the connected clients.
     */
    public synchronized void clear() {
        products.clear();
        purchases.clear();
        history.clear();
        clients.clear();
    }

    synchronized void connect(b_2 client) {
        clients.add(client);
    }

    synchronized void disconnect(b_2 client) {
        clients.remove(client);
    }

    synchronized List<SkuDetails> skuDetails(String skuType, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products) {
            if (product.getType().equals(skuType) && skus.contains(product.getSku())) {
                found.add(product);
            }
        }
        return found;
    }

    synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getSkuType().equals(skuType)) {
                found.add(purchase);
            }
        }
        return found;
    }

    synchronized List<PurchaseHistoryRecord> history(String skuType) {
        List<PurchaseHistoryRecord> found = new ArrayList<>();
        for (Purchase purchase : history) {
            if (purchase.getSkuType().equals(skuType)) {
                found.add(new PurchaseHistoryRecord(purchase));
            }
        }
        return found;
    }

    /**
     * Removes the purchase with this token; a response code.
     */
    synchronized int consume(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchaseToken.equals(purchase.getPurchaseToken())) {
                purchases.remove(purchase);
                return BillingClient.BillingResponseCode.OK;
            }
        }
        return BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
    }

    /**
     * Marks the purchase with this token acknowledged; a response code.
     */
    synchronized int acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchaseToken.equals(purchase.getPurchaseToken())) {
                purchase.acknowledged = true;
                return BillingClient.BillingResponseCode.OK;
            }
        }
        return BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
    }

    /**
     * Buy request for one product: the store takes no payment, so it answers BILLING_UNAVAILABLE.
     */
    public Bundle z2(int apiVersion, String packageName, String sku, String skuType, String oldSkus, Bundle extras) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        answer.putString("DEBUG_MESSAGE", "The store takes no payment.");
        return answer;
    }
}
