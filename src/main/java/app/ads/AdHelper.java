/*
 * Works out from stored preferences whether ads show right now, and switches ads back on once a
 * hide period earned by watching an ad has passed. A hide-ads purchase always wins, and then no
 * stored value is touched.
 */
package app.ads;

import android.content.Context;

import app.editor.PreferenceStore;

/**
 * Decides whether banner and interstitial ads show now.
 */
public class AdHelper {

    /**
     * A hide-ads purchase means no ads. Otherwise, once the period earned by watching an ad
     * ({@code hide_ads_expiration_time}, ms; missing or unparsable counts as expired) is over,
     * ads that were turned off are turned back on.
     *
     * @return the resulting show-ads value
     */
    public static boolean checkHideAdsExpired(Context context, PreferenceStore preferenceStore) {
        if (preferenceStore.isPurchasedHideAds()) {
            return false;
        }
        boolean showAds = preferenceStore.isShowAds();
        // Zero is the fallback, so a missing or unparsable expiry always lies in the past.
        long expirationTime = 0L;
        try {
            expirationTime = Long.parseLong(preferenceStore.readPreference("hide_ads_expiration_time"));
        } catch (NumberFormatException e) {
            // no valid expiration time stored, treat as expired
        }
        // The comparison is strict, so at exactly the stored millisecond ads stay off.
        if (!showAds && System.currentTimeMillis() > expirationTime) {
            // The change notification reloads the banner in the open activities.
            preferenceStore.setShowAds(true);
            showAds = true;
        }
        return showAds;
    }
}
