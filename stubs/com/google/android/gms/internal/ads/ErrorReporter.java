// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adscore.VersionInfo;

/** Error reporter. */
public abstract class ErrorReporter {
    public static ErrorReporter get(Context context, VersionInfo versionInfo) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }

    public abstract void report(Throwable error, String where);
}
