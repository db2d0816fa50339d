// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import java.util.Collection;

/** Immutable list; {@code q} copies a collection. */
public class b7 {
    public static b7 q(Collection<?> items) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
