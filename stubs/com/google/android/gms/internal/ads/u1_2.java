// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicReference;

/** Loader holding a remote object in {@code j}. */
public abstract class u1_2 {
    public AtomicReference<Object> j;

    public abstract void a(String name, boolean success);
}
