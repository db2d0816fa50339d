/*
 * Drives SettingsActivity through its show-ads switch, banner, hide-ads dialog, about row and back
 * button, reading results from PreferenceStore, the views and the shown dialogs and toasts. Each
 * test empties BillingStore.STORE before and after. Screens are started through start, which idles
 * the main looper so preference and billing callbacks have run. hasBanner checks that the banner
 * container holds exactly one AdView.
 */
package dev.soldavo.android.texteditor.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.editor.PreferenceStore;
import dev.soldavo.android.texteditor.Host;
import dev.soldavo.android.texteditor.R;
import com.google.android.gms.ads.AdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: the show-ads switch and banner, the hide-ads dialog, the about link, back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Preference holding the end of a watched-ad period in milliseconds, written as a decimal
     * string.
     */
    private static final String EXPIRY = "hide_ads_expiration_time";
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        // STORE is static, so it is emptied on both sides of every test to keep products and
        // purchases from leaking between tests.
        BillingStore.STORE.clear();
        prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BillingStore.STORE.clear();
    }

    @Test
    public void switchAndBannerFollowShowAds() {
        // Ads turned off while a watched-ad period lasts.
        prefs.writePreference(EXPIRY, Long.toString(System.currentTimeMillis() + HOUR));
        prefs.setShowAds(false);
        SettingsActivity activity = start().get();
        Switch showAds = activity.findViewById(R.id.show_ads_switch);
        assertFalse(showAds.isChecked());
        assertFalse(hasBanner(activity));
        // The fresh install's guide tip is shown once.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.show_ads_card_description)));
        assertFalse(prefs.isShowAdsGuideTip());

        // Tapping the row while ads are off turns them on directly, with no dialog.
        activity.findViewById(R.id.show_ads_layout).performClick();
        idle();
        assertTrue(showAds.isChecked());
        assertTrue(prefs.isShowAds());
        assertTrue(hasBanner(activity));

        // Changes made elsewhere while the screen is open.
        new PreferenceStore(activity).setShowAds(false);
        idle();
        assertFalse(hasBanner(activity));
        new PreferenceStore(activity).setShowAds(true);
        idle();
        assertTrue(hasBanner(activity));
    }

    @Test
    public void hideAdsDialogWatchAdThenTurnOff() {
        prefs.writePreference("hide_ads_hours_by_watch_ad", "5");
        ActivityController<SettingsActivity> controller = start();
        SettingsActivity activity = controller.get();
        Switch showAds = activity.findViewById(R.id.show_ads_switch);
        assertTrue(showAds.isChecked());

        // No earned period yet: purchase or watch an ad for the stored 5 hours.
        AlertDialog dialog = tapShowAds(activity);
        // The dialog's text uses the stored hour count, here "5".
        assertTrue(shadowOf(dialog).getMessage().toString().contains("5 hours"));
        assertEquals(activity.getString(R.string.purchase), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        long before = System.currentTimeMillis();
        // The neutral button plays the rewarded ad in a dialog whose content is an AdView, and
        // records the period's end.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Dialog rewarded = ShadowDialog.getLatestDialog();
        assertTrue(((ViewGroup) rewarded.findViewById(android.R.id.content)).getChildAt(0) instanceof AdView);
        long expiry = Long.parseLong(prefs.readPreference(EXPIRY));
        // The expiry was written between before and now, so it must lie between those two times
        // plus 5 hours.
        assertTrue(expiry >= before + 5 * HOUR && expiry <= System.currentTimeMillis() + 5 * HOUR);
        assertFalse(prefs.isShowAds());
        assertFalse(showAds.isChecked());
        assertFalse(hasBanner(activity));

        // While the period lasts: purchase (Yes) or turn off (No).
        activity.findViewById(R.id.show_ads_layout).performClick();
        idle();
        dialog = tapShowAds(activity);
        // While a period lasts the positive button reads yes instead of purchase, and the negative
        // button turns ads off.
        assertEquals(activity.getString(R.string.yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prefs.isShowAds());
        assertFalse(showAds.isChecked());
        assertFalse(hasBanner(activity));
        // The first screen is taken through its full teardown before the next one starts.
        controller.pause().stop().destroy();

        // Once the period is over, ads come back on.
        prefs.writePreference(EXPIRY, Long.toString(System.currentTimeMillis() - 1));
        activity = start().get();
        assertTrue(((Switch) activity.findViewById(R.id.show_ads_switch)).isChecked());
        assertTrue(prefs.isShowAds());
        assertTrue(hasBanner(activity));
    }

    @Test
    public void purchaseButtonBuysHideAds() throws Exception {
        BillingStore.STORE.addProduct(new SkuDetails("{\"productId\":\"pid_feature_01\",\"type\":\"inapp\",\"price\":\"$1\"}"));
        SettingsActivity activity = start().get();
        // waitFor blocks until the product list has been filled, so the purchase button has a
        // product to buy.
        Host.waitFor(() -> activity.skuDetailsList != null);

        tapShowAds(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("pid_feature_01", activity.billingHelper.pendingSku);

        // The store reports the purchase: ads go off, with the switch and the banner.
        BillingStore.STORE.addPurchase(new Purchase(BillingClient.SkuType.INAPP, "pid_feature_01",
                Purchase.PurchaseState.PURCHASED, System.currentTimeMillis()));
        // Waits until the purchase has been recorded, then idles so the switch and banner have
        // updated.
        Host.waitFor(() -> prefs.isPurchasedHideAds());
        idle();
        assertFalse(((Switch) activity.findViewById(R.id.show_ads_switch)).isChecked());
        assertFalse(prefs.isShowAds());
        assertFalse(hasBanner(activity));
    }

    @Test
    public void aboutLinkAndBack() {
        SettingsActivity activity = start().get();
        activity.findViewById(R.id.about_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://developer?id=Demo+Studio", intent.getDataString());

        assertFalse(activity.isFinishing());
        // The action bar's back row finishes the activity.
        activity.findViewById(R.id.action_bar_back_btn_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    private static ActivityController<SettingsActivity> start() {
        // setup runs create, start and resume. The idle then lets callbacks posted during start-up
        // run.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        return controller;
    }

    /** Taps the show-ads row while ads show; returns the hide-ads dialog. */
    private static AlertDialog tapShowAds(SettingsActivity activity) {
        activity.findViewById(R.id.show_ads_layout).performClick();
        idle();
        // The latest alert dialog is taken as the one this tap opened, and the assertion fails the
        // test if it is not showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static boolean hasBanner(SettingsActivity activity) {
        ViewGroup container = activity.findViewById(R.id.banner_container);
        // The banner counts only as a single AdView child, so an empty container or a different
        // view both read as no banner.
        return container.getChildCount() == 1 && container.getChildAt(0) instanceof AdView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
