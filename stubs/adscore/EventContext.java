// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Context of an ad event. */
public interface EventContext {
}
