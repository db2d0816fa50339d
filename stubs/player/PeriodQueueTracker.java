// Stand-in for a piece of the ads SDK's internals.
package player;

import com.google.android.gms.internal.ads.ImmutableList;

import ads.Period;
import ads.PeriodId;
import ads.Player;

/** Tracks a player's queue of media periods. */
public abstract class PeriodQueueTracker {
    public Object queue;
    public Object playingPeriod;
    public PeriodId readingPeriod;
    public Object currentPeriod;
    public Object period;

    public static PeriodId findCurrentPeriod(Player player, ImmutableList queue, PeriodId playingPeriod, Period period) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }

    public abstract void updateTimelines(Object timeline);
}
