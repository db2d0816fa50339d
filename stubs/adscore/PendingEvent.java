// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Event waiting in a worker's queue. */
public interface PendingEvent {
}
