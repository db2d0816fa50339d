// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.EngineLoadHandler;

/** Listens for a JavaScript engine's page load. */
public class LoadListener {
    public LoadListener(EngineLoadHandler handler) {
    }
}
