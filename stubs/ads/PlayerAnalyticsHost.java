// Stand-in for a piece of the ads SDK's internals.
package ads;

import com.google.android.gms.internal.ads.x9;

/** Holds a player's analytics {@code collector}. */
public class PlayerAnalyticsHost {
    public x9 collector;
}
