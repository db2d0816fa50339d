// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ads.AsyncResult;
import adscore.ListenableResult;
import adscore.LoadResult;

/** Future helpers. */
public final class FutureHelpers {
    public static ListenableResult toListenable(LoadResult result) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }

    public static AsyncResult withTimeout(AsyncResult result, long timeout, TimeUnit unit, ScheduledExecutorService scheduler) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
