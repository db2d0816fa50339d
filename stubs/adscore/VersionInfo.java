// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Version of the ads SDK. */
public interface VersionInfo {
}
