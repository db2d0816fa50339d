/*
 * Static helper that builds an error text in the caller's StringBuilder and logs it together with
 * the throwable's stack trace.
 */
package app.ads;

import android.util.Log;

/**
 * Logs caught exceptions with a prefix that names where they happened.
 */
public final class ErrorLogger {

    /**
     * Appends prefix, message and the exception to sb, which may already hold text, and logs the
     * whole text as an error under tag.
     */
    public static void logError(StringBuilder sb, String prefix, String message, Throwable e, String tag) {
        // The exception appears twice: once as its toString in the text and once as the trace.
        sb.append(prefix).append(message).append(e);
        Log.e(tag, sb.toString(), e);
    }
}
