// Stand-in for the Mobile Ads SDK's initialiser: reports initialised at once, no network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ads initialisation stand-in.
 */
public class MobileAds {

    /** Told when initialisation has finished. */
    public interface InitListener {
        void onInitializationComplete();
    }

    public static void initialize(Context context, InitListener listener) {
        // The real SDK calls back later, with a status.
        listener.onInitializationComplete();
    }
}
