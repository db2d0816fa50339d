/*
 * Callable that passes the stored values to client.f.z2, together with client.e's package name and
 * the SKU from details, with null in the fifth position. It returns that call's result, and a
 * RemoteException from it propagates out of call().
 */
package app.ads.dispatch;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class BuyIntentCallable implements Callable {
    public final com.android.billingclient.api.b_2 client;
    public final int apiVersion;
    public final SkuDetails details;
    public final String type;
    public final Bundle extras;

    @Override
    public final Object call() throws RemoteException {
        com.android.billingclient.api.b_2 client = this.client;
        return client.f.z2(this.apiVersion, client.e.getPackageName(), this.details.getSku(), this.type, null, this.extras);
    }

    public BuyIntentCallable(com.android.billingclient.api.b_2 client, int i, SkuDetails skuDetails, String str, PurchaseParams purchaseParams, Bundle bundle){
        this.client = client;
        this.apiVersion = i;
        this.details = skuDetails;
        this.type = str;
        this.extras = bundle;
    }
}
