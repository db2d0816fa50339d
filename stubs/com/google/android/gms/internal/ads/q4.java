// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import adscore.AdFailure;

/** Loader whose {@code failureTarget} takes a load failure. */
public class q4 {
    public FailureTarget failureTarget;

    /** Takes a load failure. */
    public interface FailureTarget {
        void onLoadFailure(AdFailure failure);
    }
}
