/*
 * Robolectric tests of the ad flow. The first test opens a real text file in MainActivity as
 * another app would and checks that a banner and an interstitial appear while ads are on. It then
 * stores a hide-ads purchase, opens the file again and checks that neither appears. The second
 * test walks AdHelper.checkHideAdsExpired through show-ads, expiry and purchase cases in one
 * preference store, so its steps depend on their order.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.editor.PreferenceStore;
import dev.soldavo.android.texteditor.Host;
import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.ui.MainActivity;
import com.google.android.gms.ads.AdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banner and interstitial through the ads stand-in, and the hide-ads expiry rule.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The preference key that AdHelper reads and the watch-ad button writes.
     */
    private static final String EXPIRY = "hide_ads_expiration_time";

    @Test
    public void bannerAndInterstitialShowOnlyWithAds() throws Exception {
        // Host.install sets up emulated storage and the documents provider, and returns the
        // storage root that the file goes under.
        File file = new File(Host.install(), "Documents/notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "notes".getBytes(StandardCharsets.UTF_8));

        // Fresh install: the migration turned ads on. A new file shows the interstitial.
        ActivityController<MainActivity> controller = open(file);
        MainActivity activity = controller.get();
        assertTrue(hasBanner(activity));
        // The new-file button, which with ads on leads to the interstitial.
        activity.findViewById(R.id.btn_new).performClick();
        // Moves the main looper 300 ms ahead so that work the click posted, including delayed
        // work, runs.
        idle(300);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The interstitial is recognised by the AdView that sits in the dialog's content view.
        assertTrue(((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0) instanceof AdView);
        // The first activity is torn down so that the second open starts fresh.
        controller.pause().stop().destroy();

        // After a hide-ads purchase: neither banner nor interstitial.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setPurchasedHideAds(true);
        // Forgets earlier dialogs, so a null latest dialog below proves that no new one was shown.
        ShadowDialog.reset();
        activity = open(file).get();
        assertFalse(hasBanner(activity));
        activity.findViewById(R.id.btn_new).performClick();
        idle(300);
        // The new file was made with nothing in the way: the path field names new.txt in the same
        // folder.
        assertTrue(activity.pathnameEt.getText().toString().endsWith("Documents/new.txt"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void checkHideAdsExpiredRules() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore prefs = new PreferenceStore(context);
        long now = System.currentTimeMillis();
        long hour = TimeUnit.HOURS.toMillis(1);
        // Ads that show stay on.
        assertTrue(AdHelper.checkHideAdsExpired(context, prefs));
        // Turned off: a missing, passed or unparsable expiry turns them back on.
        prefs.setShowAds(false);
        // No expiry has been written in this test yet, so this is the missing case, and the call
        // stores show-ads true again.
        assertTrue(AdHelper.checkHideAdsExpired(context, prefs));
        assertTrue(prefs.isShowAds());
        prefs.setShowAds(false);
        // One millisecond in the past already counts as expired, because the check is strictly
        // later-than.
        prefs.writePreference(EXPIRY, Long.toString(now - 1));
        assertTrue(AdHelper.checkHideAdsExpired(context, prefs));
        assertTrue(prefs.isShowAds());
        prefs.setShowAds(false);
        // Text that is not a number counts as expired.
        prefs.writePreference(EXPIRY, "soon");
        assertTrue(AdHelper.checkHideAdsExpired(context, prefs));
        assertTrue(prefs.isShowAds());
        // A period that lasts keeps them off.
        prefs.setShowAds(false);
        // An hour ahead keeps ads off and leaves the stored value as it was.
        prefs.writePreference(EXPIRY, Long.toString(now + hour));
        assertFalse(AdHelper.checkHideAdsExpired(context, prefs));
        assertFalse(prefs.isShowAds());
        // A purchase means no ads, whatever show_ads and the expiry say, and changes neither.
        prefs.setPurchasedHideAds(true);
        // A passed expiry, which would otherwise turn ads on, is ignored under a purchase.
        prefs.writePreference(EXPIRY, Long.toString(now - 1));
        assertFalse(AdHelper.checkHideAdsExpired(context, prefs));
        assertFalse(prefs.isShowAds());
        prefs.setShowAds(true);
        assertFalse(AdHelper.checkHideAdsExpired(context, prefs));
        // Read back as stored text to show that the purchase branch wrote nothing.
        assertEquals("true", prefs.readPreference("show_ads"));
    }

    /** Opens the file the way another app does, and waits until it is read. */
    private static ActivityController<MainActivity> open(File file) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        // setup drives the activity through creation up to visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Up to 150 rounds of 20 ms of looper time plus 20 ms of real sleep, so work on other
        // threads can finish, until the editor holds the text notes.
        for (int i = 0; i < 150 && !controller.get().contentEt.getText().toString().equals("notes"); i++) {
            idle(20);
            Thread.sleep(20);
        }
        // The loop ends quietly on timeout; this path check is the only assertion.
        assertEquals(file.getAbsolutePath(), controller.get().pathnameEt.getText().toString());
        return controller;
    }

    private static boolean hasBanner(MainActivity activity) {
        ViewGroup container = activity.findViewById(R.id.banner_container);
        // A banner means exactly one child, and that child an AdView.
        return container.getChildCount() == 1 && container.getChildAt(0) instanceof AdView;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock, running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }
}
