// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Result of a load. */
public interface LoadResult {
}
