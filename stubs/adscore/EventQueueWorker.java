// Stand-in for a piece of the ads SDK's internals.
package adscore;

import java.util.concurrent.BlockingQueue;

/** Worker fed through {@code queue}. */
public class EventQueueWorker {
    public BlockingQueue<PendingEvent> queue;
}
