// Stand-in for the Mobile Ads SDK's logger.
package f;

import android.util.Log;

/**
 * Ads logging.
 */
public class b_2 {

    public static void g(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
