// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import request.AdRequestData;

/** Turns ad request data into the remote listener's event. */
public final class AdRequestEvents {
    public static Object toEvent(AdRequestData data) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
