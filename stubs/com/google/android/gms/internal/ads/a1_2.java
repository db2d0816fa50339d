// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adscore.VersionInfo;

/** JavaScript engine: {@code e} is its web view, {@code q} queues work for it. */
public class a1_2 {
    public j2_2 e;

    public a1_2(Context context, VersionInfo versionInfo) {
    }

    public static void q(Runnable task) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
