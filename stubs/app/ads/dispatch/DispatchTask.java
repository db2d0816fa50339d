// Stand-in for a piece of the ads SDK's internals.
package app.ads.dispatch;

import android.view.ViewGroup;

import com.google.android.gms.internal.ads.a1_2;
import com.google.android.gms.internal.ads.q2_2;

import adscore.NativeAdBinder;

/** Task handed to an ads executor. */
public class DispatchTask implements Runnable {
    public DispatchTask(q2_2 source, Runnable task) {
    }

    public DispatchTask(NativeAdBinder binder, ViewGroup container) {
    }

    public DispatchTask(a1_2 engine, String html) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
