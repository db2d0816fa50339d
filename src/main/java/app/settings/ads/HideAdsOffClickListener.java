/*
 * Dialog button handler that turns ads off straight away by unchecking the settings switch and
 * storing show-ads false. It writes no expiry, so AdHelper.checkHideAdsExpired turns ads back on
 * once any stored expiry has passed.
 */
package app.settings.ads;

import android.content.DialogInterface;

import dev.soldavo.android.texteditor.setting.SettingsActivity;

/**
 * Hide-ads dialog button: turns ads off.
 */
public class HideAdsOffClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public HideAdsOffClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showAdsSwitch.setChecked(false);
        activity.adPrefs.setShowAds(false);
    }
}
