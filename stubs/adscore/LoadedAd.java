// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** A loaded ad. */
public interface LoadedAd {
}
