// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** An ad load failure. */
public interface AdFailure {
}
