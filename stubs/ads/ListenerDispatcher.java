// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Tells a listener of an event. */
public interface ListenerDispatcher {
    void notifyListener(EventTarget target, EventArgs args);
}
