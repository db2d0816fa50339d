// Stand-in for a piece of the ads SDK's internals.
package app.ads.dispatch;

import android.view.ViewGroup;

import com.google.android.gms.internal.ads.JavascriptEngine;
import com.google.android.gms.internal.ads.BackgroundTaskSource;

import adscore.NativeAdBinder;

/** Task handed to an ads executor. */
public class DispatchTask implements Runnable {
    public DispatchTask(BackgroundTaskSource source, Runnable task) {
    }

    public DispatchTask(NativeAdBinder binder, ViewGroup container) {
    }

    public DispatchTask(JavascriptEngine engine, String html) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
