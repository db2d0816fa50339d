// Stand-in for a piece of the ads SDK's internals.
package util;

import android.util.Log;

/** Tagged log. */
public final class LogUtil {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
