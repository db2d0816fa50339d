// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.JavascriptEngine;
import com.google.android.gms.internal.ads.JavascriptEngineFactory;

import holder.ValueHolder;

/** Callback of a JavaScript engine load or reload. */
public class JsEngineCallback {
    public JsEngineCallback(JavascriptEngineFactory factory, EngineLoadCallback callback, JavascriptEngine engine) {
    }

    public JsEngineCallback(JavascriptEngineFactory factory, JavascriptEngine engine, ValueHolder holder) {
    }
}
