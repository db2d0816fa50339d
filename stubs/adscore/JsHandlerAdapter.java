// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.JavascriptEngine;

/** Message handler of a JavaScript engine that runs a callback. */
public class JsHandlerAdapter {
    public JsHandlerAdapter(JavascriptEngine engine, JsEngineCallback callback) {
    }
}
