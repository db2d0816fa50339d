// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import adscore.EngineLoadCallback;

/** Load handler of a JavaScript engine; {@code loader} is the loader that takes its failures. */
public class EngineLoadHandler {
    public Object loader;

    public EngineLoadHandler(JavascriptEngineFactory factory, EngineLoadCallback callback, JavascriptEngine engine) {
    }
}
