// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adscore.VersionInfo;

/** Error reporter. */
public abstract class n1_2 {
    public static n1_2 d(Context context, VersionInfo versionInfo) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }

    public abstract void b(Throwable error, String where);
}
