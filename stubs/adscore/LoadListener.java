// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.l1_2;

/** Listens for a JavaScript engine's page load. */
public class LoadListener {
    public LoadListener(l1_2 handler) {
    }
}
