// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.a1_2;
import com.google.android.gms.internal.ads.b1_2;

/** Ends a JavaScript engine load that takes too long. */
public class EngineTimeoutTask implements Runnable {
    public EngineTimeoutTask(b1_2 factory, EngineLoadCallback callback, a1_2 engine, int type) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
