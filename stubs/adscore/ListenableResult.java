// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Result that listeners can wait for. */
public interface ListenableResult {
}
