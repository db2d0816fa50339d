// Stand-in for the Mobile Ads SDK's rewarded ad: the interstitial placeholder that reports the
// reward at once, before showing; no network.
package x1;

import android.app.Activity;

/**
 * Placeholder rewarded ad.
 */
public class RewardedAd extends a_2 {

    @Override
    public void d(Activity activity) {
        // Real rewarded ads reward after viewing.
        adListener.onRewarded();
        super.d(activity);
    }
}
