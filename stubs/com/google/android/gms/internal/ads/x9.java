// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import ads.Player;
import player.PeriodQueueTracker;

/** Player analytics collector: period tracker {@code g}, player {@code j}. */
public class x9 {
    public PeriodQueueTracker g;
    public Player j;
}
