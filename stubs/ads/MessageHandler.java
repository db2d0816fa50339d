// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Handles a message. */
public interface MessageHandler {
}
