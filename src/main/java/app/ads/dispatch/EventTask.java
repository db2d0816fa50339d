/*
 * Runs one of three deferred jobs chosen by taskType: reporting a failed purchase consume to its
 * listener, reporting a finished video precache to a VideoCache, or rescanning a view through an
 * AdWebViewClient. Each constructor fixes taskType and spreads its arguments over owner, target,
 * payload and responseCode, whose roles differ per type, and run() casts them back by type.
 */
package app.ads.dispatch;

import android.view.View;

import com.android.billingclient.api.ConsumeResponseListener;
import com.google.android.gms.internal.ads.VideoCache;
import com.google.android.gms.internal.ads.AdWebViewClient;

import java.util.HashMap;

import ads.ViewCallback;
import playbilling.BillingLogger;

// Deferred task; taskType selects the work done in run().
public final class EventTask implements Runnable {
    public final int taskType;
    public final int responseCode;
    public final Object owner;
    public final Object target;
    public final Object payload;

    public EventTask(int i, ConsumeResponseListener consumeListener, BillingResult billingResult, String uuid) {
        this.taskType = 0;
        this.responseCode = i;
        this.owner = consumeListener;
        this.target = billingResult;
        this.payload = uuid;
    }

    /**
     * Type 1 stores src in payload and cachedSrc in owner; run() reads them back under the
     * matching map keys.
     */
    public EventTask(VideoCache cache, String src, String cachedSrc, int totalBytes) {
        this.taskType = 1;
        this.target = cache;
        this.payload = src;
        this.owner = cachedSrc;
        this.responseCode = totalBytes;
    }

    public EventTask(AdWebViewClient scanner, View view, ViewCallback viewCallback, int i) {
        this.taskType = 2;
        this.owner = scanner;
        this.target = view;
        this.payload = viewCallback;
        this.responseCode = i;
    }

    @Override
    public void run() {
        switch (this.taskType) {
            case 0:
                int i = this.responseCode;
                // Capacity 63 is the 52-character message plus an int of up to 11 characters, such
                // as -2147483648.
                StringBuilder sb = new StringBuilder(63);
                sb.append("Error consuming purchase with token. Response code: ");
                sb.append(i);
                BillingLogger.logWarning("BillingClient", sb.toString());
                ((ConsumeResponseListener) this.owner).onConsumeResponse((BillingResult) this.target, (String) this.payload);
                break;

            case 1:
                HashMap hashMap = new HashMap();
                hashMap.put("event", "precacheComplete");
                hashMap.put("src", (String) this.payload);
                hashMap.put("cachedSrc", (String) this.owner);
                // totalBytes travels as its decimal string, so 2048 becomes "2048".
                hashMap.put("totalBytes", Integer.toString(this.responseCode));
                VideoCache.reportEvent((VideoCache) this.target, hashMap);
                break;

            default:
                ((AdWebViewClient) this.owner).scanView((View) this.target, (ViewCallback) this.payload, this.responseCode - 1);
                break;
        }
    }
}
