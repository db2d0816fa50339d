/*
 * Dialog button handler that loads a new rewarded ad on each click and hands it to the activity as
 * soon as it loads. When the reward fires, it stores the end of the hide period as epoch
 * milliseconds under the key that AdHelper.checkHideAdsExpired reads, then turns off both the
 * switch and show-ads.
 */
package app.settings.ads;

import android.content.DialogInterface;

import java.util.concurrent.TimeUnit;

import dev.soldavo.android.texteditor.setting.SettingsActivity;

import com.google.android.gms.ads.AdListener;
import x1.RewardedAd;

/**
 * Hide-ads dialog button: shows a rewarded ad, and on the reward turns ads off for the given
 * hours, storing when that period ends.
 */
public class WatchAdClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int hours;

    public WatchAdClickListener(SettingsActivity activity, int hours) {
        this.activity = activity;
        this.hours = hours;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final RewardedAd ad = new RewardedAd();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.d(activity);
            }

            @Override
            public void onRewarded() {
                // For example, 24 hours gives now plus 86,400,000 ms.
                long expirationTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(hours);
                // Written before show-ads changes, so any code that reacts to that change already
                // finds the new expiry.
                activity.adPrefs.writePreference("hide_ads_expiration_time", Long.toString(expirationTime));
                activity.showAdsSwitch.setChecked(false);
                activity.adPrefs.setShowAds(false);
            }
        });
        ad.loadAd();
    }
}
