// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Holds a media view's {@code listener}. */
public class ListenerHolder {
    public Object listener;
}
