/*
 * Keeps at most one loaded interstitial for an activity. loadAd starts a load that publishes the
 * ad only once it has loaded. Closing the ad clears the field and at once starts the next load, so
 * a fresh ad stays ready.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import x1.a_2;

/**
 * Keeps one interstitial ready for the activity; a shown one is replaced when it closes.
 */
public class InterstitialAdManager {
    public final Activity activity;
    /** Null until one has loaded, and again once it has closed. */
    public a_2 interstitialAd;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads an interstitial when ads show and none is ready.
     */
    public void loadAd(boolean show) {
        // A load still in flight leaves the field null, so a second call made before onAdLoaded
        // starts another load.
        if (!show || interstitialAd != null) {
            return;
        }
        final a_2 ad = new a_2();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd = ad;
            }

            @Override
            public void onAdClosed() {
                interstitialAd = null;
                // Passes true without checking the preferences again.
                loadAd(true);
            }
        });
        ad.loadAd();
    }
}
