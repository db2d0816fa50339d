// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** The player's internal thread. */
public class PlayerInternals {
    public static void deliverMessage(QueuedMessage message) throws PlayerException {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
