// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import adscore.AdFailure;

/** Loader whose {@code d} takes a load failure. */
public class q4 {
    public FailureTarget d;

    /** Takes a load failure. */
    public interface FailureTarget {
        void v(AdFailure failure);
    }
}
