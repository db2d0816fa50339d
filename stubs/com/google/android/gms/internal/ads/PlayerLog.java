// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** Player log. */
public final class PlayerLog {
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
