// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Settable future. */
public interface c2_2 {
    boolean isCancelled();

    void a(Object value);

    void c(Throwable error);
}
