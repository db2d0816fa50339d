// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.a1_2;
import com.google.android.gms.internal.ads.b1_2;

import holder.ValueHolder;

/** Callback of a JavaScript engine load or reload. */
public class JsEngineCallback {
    public JsEngineCallback(b1_2 factory, EngineLoadCallback callback, a1_2 engine) {
    }

    public JsEngineCallback(b1_2 factory, a1_2 engine, ValueHolder holder) {
    }
}
