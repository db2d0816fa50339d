/*
 * Runs at every process start. It initializes the mobile ads SDK, then compares the version code
 * stored in preferences with the installed one to apply one-time ad preference changes. Once the
 * stored value is raised to the current version, each threshold block below runs on the launch
 * that crosses it and not again.
 */
package dev.soldavo.android.texteditor.common;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.ads.AdInitListener;
import app.editor.PreferenceStore;

import com.google.android.gms.ads.MobileAds;

public class XApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("sample_texteditor", "XApplication:onCreate");
        Context context = getApplicationContext();

        try {
            // A failing ads initialization is only logged, and startup continues.
            MobileAds.initialize(context, new AdInitListener("XApplication:"));
        } catch (Exception e) {
            Log.e("sample_texteditor", "XApplication:onCreate: MobileAds.initialize failed: " + e);
        }

        PreferenceStore appPrefs = new PreferenceStore(context);
        int versionCodePrevious = appPrefs.getInt("version_code");
        // This is used as the current version if the package lookup below throws.
        int versionCodeCurrent = 14;
        try {
            versionCodeCurrent = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("sample_texteditor", "XApplication:onCreate: get app version failed: " + versionCodeCurrent + ", " + e);
        }

        Log.d("sample_texteditor", "XApplication:onCreate: update version: " + versionCodePrevious + ">" + versionCodeCurrent);
        if (versionCodePrevious < versionCodeCurrent) {
            // update version
            appPrefs.writePreference("version_code", Integer.toString(versionCodeCurrent));
            Log.d("sample_texteditor", "XApplication:onCreate: updated app");
        }

        // Both bounds make this a crossing test: an upgrade from 3 to 14 runs it, while one from 5
        // to 14 does not.
        if (versionCodePrevious < 5 && versionCodeCurrent >= 5) {
            // enables banner ads for users who don't have donated app
            if (!appPrefs.isDonatePurchased()) {
                appPrefs.setShowAdsGuideTip(true);
                appPrefs.setShowAds(true);
            }
        }

        // An upgrade from 3 to 14 passes both this test and the one above, and the guide tip is
        // set here even for users who have donated.
        if (versionCodePrevious < 7 && versionCodeCurrent >= 7) {
            appPrefs.setShowAdsGuideTip(true);
        }
    }
}
