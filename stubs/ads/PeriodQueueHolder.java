// Stand-in for a piece of the ads SDK's internals.
package ads;

import java.util.AbstractCollection;

/** Holds a player's queue of media periods. */
public interface PeriodQueueHolder {
    AbstractCollection<?> getQueue();
}
