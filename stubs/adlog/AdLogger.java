// Stand-in for a piece of the ads SDK's internals.
package adlog;

import android.util.Log;

/** Ads log, under the tag "Ads". */
public final class AdLogger {
    private static final String TAG = "Ads";

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void logWarning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
