// Stand-in for Google Play Billing's client: answers from the one BillingStore, on the main thread; takes no payment.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ads.dispatch.BillingHolder;
import app.ads.dispatch.BillingResult;
import app.ads.dispatch.BillingResults;
import app.ads.dispatch.BillingThreadFactory;
import app.ads.dispatch.BuyIntentCallable;
import app.ads.dispatch.EventTask;
import app.ads.dispatch.ResponseNotifier;
import app.ads.dispatch.TaskRunnable;
import app.ads.dispatch.WorkerTask;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client {@link BillingClient#newBuilder} builds: {@code e} is the app's context, {@code f} the store.
 */
public class b_2 extends BillingClient {
    public final Context e;
    public final BillingStore f = BillingStore.STORE;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(new BillingThreadFactory(this));

    b_2(Context context, PurchasesUpdatedListener listener) {
        this.e = context;
        this.listener = listener;
    }

    private static BillingResult ok() {
        return BillingResults.of(BillingResponseCode.OK, "");
    }

    void reportPurchase(Purchase purchase) {
        main.post(() -> listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        f.connect(this);
        // This always reports OK and never calls onBillingServiceDisconnected; Play Billing first
        // binds to the store service and can report a failing code.
        main.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    @Override
    public void endConnection() {
        f.disconnect(this);
        executor.shutdown();
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> products = f.skuDetails(params.getSkuType(), params.getSkusList());
        main.post(() -> detailsListener.onSkuDetailsResponse(ok(), products));
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ok(), f.purchases(skuType));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> records = f.history(skuType);
        main.post(() -> historyListener.onPurchaseHistoryResponse(ok(), records));
    }

    /**
     * Asks the store for the buy request on a billing thread; the answer also goes to the purchases listener.
     */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.skuDetailsList.get(0);
        BillingResult result;
        try {
            // 3: the in-app billing API version asked for
            Bundle answer = (Bundle) executor.submit(new BuyIntentCallable(this, 3, details, details.getType(), params, new Bundle())).get();
            result = BillingResults.of(answer.getInt("RESPONSE_CODE"), answer.getString("DEBUG_MESSAGE"));
        } catch (Exception ex) {
            result = BillingResults.ERROR;
        }
        BillingResult flowResult = result;
        main.post(() -> listener.onPurchasesUpdated(flowResult, null));
        return result;
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        String token = params.getPurchaseToken();
        try {
            int code = f.consume(token);
            if (code == BillingResponseCode.OK) {
                main.post(new WorkerTask(consumeListener, ok(), token));
            } else {
                main.post(new EventTask(code, consumeListener, BillingResults.of(code, "Item not owned."), token));
            }
        } catch (Exception ex) {
            main.post(new WorkerTask(ex, consumeListener, token));
        }
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        BillingHolder holder = new BillingHolder(ackListener);
        try {
            int code = f.acknowledge(params.getPurchaseToken());
            main.post(new ResponseNotifier(holder, code, code == BillingResponseCode.OK ? "" : "Item not owned."));
        } catch (Exception ex) {
            main.post(new TaskRunnable(holder, ex));
        }
    }
}
