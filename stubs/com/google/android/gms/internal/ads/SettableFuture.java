// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Settable future. */
public interface SettableFuture {
    boolean isCancelled();

    void set(Object value);

    void setException(Throwable error);
}
