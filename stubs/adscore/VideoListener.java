// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Listener of a media view's video format. */
public interface VideoListener {
}
