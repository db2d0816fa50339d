// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.a1_2;

/** Message handler of a JavaScript engine that runs a callback. */
public class JsHandlerAdapter {
    public JsHandlerAdapter(a1_2 engine, JsEngineCallback callback) {
    }
}
