// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Message queued for the player. */
public interface QueuedMessage {
}
