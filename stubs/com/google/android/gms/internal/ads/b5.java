// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Loader whose {@code failureTarget} takes a load failure. */
public class b5 {
    public q4.FailureTarget failureTarget;
}
