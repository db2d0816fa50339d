// Stand-in for a piece of the ads SDK's internals.
package playbilling;

import android.util.Log;

/** Log of the billing client. */
public final class BillingLogger {
    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }
}
