// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Told when a JavaScript engine fails to load. */
public interface EngineLoadCallback {
    void onLoadFailed();
}
