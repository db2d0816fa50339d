// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Ad listener that reports events. */
public interface AdListenerProxy {
    void reportEvent(String event);
}
