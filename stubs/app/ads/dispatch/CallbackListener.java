// Stand-in for a piece of the ads SDK's internals.
package app.ads.dispatch;

import ads.AsyncResult;
import ads.LoadCallback;

/** Hands a finished result to its load callback. */
public class CallbackListener implements Runnable {
    public CallbackListener(AsyncResult result, LoadCallback callback) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
