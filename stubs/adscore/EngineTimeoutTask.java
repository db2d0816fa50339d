// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.JavascriptEngine;
import com.google.android.gms.internal.ads.JavascriptEngineFactory;

/** Ends a JavaScript engine load that takes too long. */
public class EngineTimeoutTask implements Runnable {
    public EngineTimeoutTask(JavascriptEngineFactory factory, EngineLoadCallback callback, JavascriptEngine engine, int type) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
