// Stand-in for the Mobile Ads SDK's ad listener; the stand-in ads report through it at once.
package com.google.android.gms.ads;

/**
 * Ad events, each doing nothing unless overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    /** The user earned the reward of a rewarded ad. */
    public void onRewarded() {
    }
}
