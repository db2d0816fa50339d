// Stand-in for a piece of the ads SDK's internals.
package ads;

import com.google.android.gms.internal.ads.PlayerAnalyticsCollector;

/** Holds a player's analytics {@code collector}. */
public class PlayerAnalyticsHost {
    public PlayerAnalyticsCollector collector;
}
