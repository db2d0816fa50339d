// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import java.util.Collection;

/** Immutable list; {@code copyOf} copies a collection. */
public class ImmutableList {
    public static ImmutableList copyOf(Collection<?> items) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
