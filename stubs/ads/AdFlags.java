// Stand-in for a piece of the ads SDK's internals.
package ads;

import android.content.Context;

import adscore.Flag;

/** Flags that the measurement start reads. */
public class AdFlags {
    public static Flag<Boolean> MEASUREMENT_ENABLED;
    public static Flag<Boolean> STORAGE_DENIED;

    public static void initialize(Context context) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
