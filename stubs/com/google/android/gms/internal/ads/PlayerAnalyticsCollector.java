// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import ads.Player;
import player.PeriodQueueTracker;

/** Player analytics collector: period tracker {@code periodTracker}, player {@code player}. */
public class PlayerAnalyticsCollector {
    public PeriodQueueTracker periodTracker;
    public Player player;
}
