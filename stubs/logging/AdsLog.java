// Stand-in for a piece of the ads SDK's internals.
package logging;

import android.util.Log;

/** Ads log, under the tag "Ads". */
public final class AdsLog {
    private static final String TAG = "Ads";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
