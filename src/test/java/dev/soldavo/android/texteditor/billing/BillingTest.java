/*
 * Exercises the donate screen, BillingManager, ConsumeListener and BillingJobService against
 * STORE, a static store of products and purchases that clearStore empties around every test. Tests
 * add products as SkuDetails JSON and purchases through addPurchase. They idle the main looper
 * after each step so the store's callbacks, the app's toasts and its preference writes have run
 * before anything is asserted. Outcomes are read back from PreferenceStore, the latest toast, the
 * store's purchase lists and the JobScheduler's pending job with id 1.
 */
package dev.soldavo.android.texteditor.billing;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.RadioButton;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.ads.dispatch.BillingResult;
import app.ads.dispatch.BillingResults;
import app.editor.PreferenceStore;
import dev.soldavo.android.texteditor.Host;
import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.setting.SettingsActivity;
import dev.soldavo.android.texteditor.ui.MainActivity;

import static com.android.billingclient.api.BillingStore.STORE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The donate screen and the purchases as the app handles them, against the billing stand-in store.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same preferences the app writes, so flags set while handling a purchase are
     * visible here.
     */
    private final PreferenceStore prefs = new PreferenceStore(app);

    /**
     * Runs both before and after each test because STORE is static and would otherwise carry
     * products and purchases from one test into the next.
     */
    @Before
    @After
    public void clearStore() {
        STORE.clear();
    }

    private static void idle() {
        // Robolectric's main looper does not run posted work by itself. Billing answers, toasts
        // and UI updates only happen when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void product(String sku, String type, String price, String period) throws Exception {
        JSONObject json = new JSONObject().put("productId", sku).put("type", type).put("price", price);
        // A null period gives a one-time product. For example, product("x", "subs", "$2", "P1M")
        // stores {"productId":"x","type":"subs","price":"$2","subscriptionPeriod":"P1M"}.
        STORE.addProduct(new SkuDetails(period == null ? json.toString() : json.put("subscriptionPeriod", period).toString()));
    }

    private BillingActivity donateScreen() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, new Intent(app, BillingActivity.class)).setup().get();
        // Idling after setup lets the store connection and the product query answer before the
        // test looks at buttons or toasts.
        idle();
        return activity;
    }

    private String text(int id) {
        return app.getString(id);
    }

    @Test
    public void donateScreenShowsProductsAndDonateNowGetsTheUnpaidAnswer() throws Exception {
        product("pid_donate_5_usd", "inapp", "$5", null);
        product("pid_donate_2_usd_monthly", "subs", "$2", "P1M");
        product("pid_donate_10_usd_monthly", "subs", "$10", "P3M");
        BillingActivity activity = donateScreen();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.donate_layout).getVisibility());
        RadioButton once5 = activity.findViewById(R.id.btn_donate_5);
        RadioButton monthly2 = activity.findViewById(R.id.btn_donate_2_m);
        RadioButton monthly10 = activity.findViewById(R.id.btn_donate_10_m);
        assertEquals("$5", once5.getText().toString());
        // The price label gains a period line. P1M shows per_month, and P3M formats per_ps_month
        // with 3.
        assertEquals("$2\n" + text(R.string.per_month), monthly2.getText().toString());
        assertEquals("$10\n" + String.format(text(R.string.per_ps_month), 3), monthly10.getText().toString());

        // The ten-dollar three-month button is the one checked when the screen opens.
        assertTrue(monthly10.isChecked());
        once5.performClick();
        monthly2.performClick();
        // Both groups are counted together to check that one-time and subscription buttons act as
        // one radio group: after two clicks only the last one stays checked.
        int checked = 0;
        for (RadioButton button : activity.oneTimeButtons) checked += button.isChecked() ? 1 : 0;
        for (RadioButton button : activity.subscriptionButtons) checked += button.isChecked() ? 1 : 0;
        assertEquals(1, checked);
        assertTrue(monthly2.isChecked());

        // The store completes no purchase flow here. Donate now still records the checked SKU as
        // pendingSku, shows the failure toast, buys nothing and keeps the screen open.
        activity.findViewById(R.id.btn_donate_now_layout).performClick();
        idle();
        assertEquals("pid_donate_2_usd_monthly", activity.billingHelper.pendingSku);
        assertEquals(text(R.string.donate_play_billing_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.billingHelper.billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().isEmpty());
        assertFalse(prefs.isDonatePurchased());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void donateScreenWithoutProductsShowsTheFailureAndCloses() {
        BillingActivity activity = donateScreen();
        // With no products in the store the screen shows the failure toast and finishes itself
        // instead of showing empty buttons.
        assertEquals(text(R.string.donate_play_billing_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void donationIsRecordedConsumedAndHidesTheDonateTip() throws Exception {
        product("pid_donate_5_usd", "inapp", "$5", null);
        BillingActivity activity = donateScreen();
        // The log is cleared after the screen's start-up so the later onConsumeResponse check only
        // matches lines written for this purchase.
        ShadowLog.clear();
        STORE.addPurchase(new Purchase(BillingClient.SkuType.INAPP, "pid_donate_5_usd", Purchase.PurchaseState.PURCHASED, System.currentTimeMillis()));
        idle();

        assertTrue(prefs.isDonatePurchased());
        assertEquals(text(R.string.donate_purchase_handled), ShadowToast.getTextOfLatestToast());
        // The consumed donation is no longer in the store's INAPP list, so the same product could
        // be bought again.
        assertTrue(activity.billingHelper.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
        // WorkerTask handed the consume answer (0, OK) to the manager
        assertTrue(ShadowLog.getLogsForTag("example_texteditor").stream().anyMatch(l -> l.msg.contains("onConsumeResponse:0")));
        activity.finish();

        // As in the other tests that build MainActivity, Host.install comes first.
        Host.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.donate_tip_card_layout).getVisibility());
    }

    @Test
    public void pendingDonationSchedulesTheConsumeJobThatFinishesWhenNothingIsLeft() throws Exception {
        product("pid_donate_10_usd", "inapp", "$10", null);
        donateScreen();
        STORE.addPurchase(new Purchase(BillingClient.SkuType.INAPP, "pid_donate_10_usd", Purchase.PurchaseState.PENDING, System.currentTimeMillis()));
        idle();
        assertEquals(text(R.string.donate_purchase_pending), ShadowToast.getTextOfLatestToast());

        // One pending one-time donation schedules job 1 with consume_total 1, run by
        // BillingJobService.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1);
        assertNotNull(job);
        assertEquals(BillingJobService.class.getName(), job.getService().getClassName());
        assertEquals(1, job.getExtras().getInt("consume_total"));

        BillingJobService service = Robolectric.buildService(BillingJobService.class).create().get();
        // Only the job id and extras come from the scheduled job. The remaining constructor
        // arguments are left null, false or 0.
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        // Returning true tells the system the job keeps working after onStartJob returns, so it
        // must later call jobFinished itself.
        assertTrue(service.onStartJob(params));
        idle();
        assertEquals(1, service.taskHandler.requestedConsumes.get());
        assertFalse(shadowOf(service).getIsJobFinished());

        // Advancing the worker looper's clock by 30 seconds runs its delayed steps. With nothing
        // left to consume, the job finishes without asking for a reschedule.
        shadowOf(service.handlerThread.getLooper()).idleFor(Duration.ofSeconds(30));
        idle();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
        service.onDestroy();
    }

    @Test
    public void hideAdsPurchaseIsAcknowledgedAndClearedWhenGoneOnRecheck() throws Exception {
        Host.install();
        // Building the settings screen connects a billing helper whose listener handles the
        // purchase added next.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        Purchase purchase = new Purchase(BillingClient.SkuType.INAPP, "pid_feature_01", Purchase.PurchaseState.PURCHASED, System.currentTimeMillis());
        STORE.addPurchase(purchase);
        idle();
        assertTrue(prefs.isPurchasedHideAds());
        // The hide-ads purchase is acknowledged rather than consumed, so it stays owned.
        assertTrue(purchase.isAcknowledged());
        // ResponseNotifier handed the acknowledge answer (0, OK) to the manager
        assertTrue(ShadowLog.getLogsForTag("example_texteditor").stream().anyMatch(l -> l.msg.contains("onAcknowledgePurchaseResponse:0")));
        assertFalse(prefs.isDonatePurchased());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(prefs.isPurchasedHideAds());
        STORE.clear();
        // A pause and resume of MainActivity rechecks purchases. With the store emptied the
        // hide-ads flag is cleared.
        main.pause().resume();
        idle();
        assertFalse(prefs.isPurchasedHideAds());
    }

    /** A manager connected to the store whose purchases listener ignores new purchases. */
    private BillingManager connectedManager() {
        BillingManager manager = new BillingManager(app, "Test:", null);
        // Only the purchases listener matters here, and it does nothing, so purchases added with
        // buy are handled only when a test calls handlePurchase itself.
        manager.startConnection(null, null, null, (result, purchases) -> { });
        idle();
        return manager;
    }

    private static Purchase buy(String type, String sku, int state, long time) {
        Purchase purchase = new Purchase(type, sku, state, time);
        STORE.addPurchase(purchase);
        // Idles so any store callback for the new purchase has run before the caller acts on it.
        idle();
        return purchase;
    }

    private static boolean owned(BillingManager manager, String type, Purchase purchase) {
        // Owned means the purchase object is still in the store's list for that type. Consumed
        // purchases drop out, while acknowledged ones stay.
        return manager.billingClient.queryPurchases(type).getPurchasesList().contains(purchase);
    }

    @Test
    public void handlePurchaseRulesPerSkuKind() {
        BillingManager manager = connectedManager();
        String inapp = BillingClient.SkuType.INAPP;
        long now = System.currentTimeMillis();
        // The open-app count starts at 5 so the test can see a one-time donation reset it to 0.
        prefs.setOpenAppCount(5);
        Purchase once = buy(inapp, "pid_donate_5_usd", Purchase.PurchaseState.PURCHASED, now);
        // handlePurchase returns true only for the one-time donations below. It returns false for
        // the subscription, the hide-ads purchases, the unknown SKU and null.
        assertTrue(manager.handlePurchase(once, false));
        idle();
        assertTrue(prefs.isDonatePurchased());
        assertFalse(prefs.isShowDonateTip());
        assertEquals(0, prefs.getInt("open_app_count"));
        assertFalse(owned(manager, inapp, once));
        assertEquals(text(R.string.donate_purchase_handled), ShadowToast.getTextOfLatestToast());

        // A pending one-time donation is also consumed here and shows the pending toast instead of
        // the handled one.
        Purchase pendingOnce = buy(inapp, "pid_donate_10_usd", Purchase.PurchaseState.PENDING, now);
        assertTrue(manager.handlePurchase(pendingOnce, false));
        idle();
        assertFalse(owned(manager, inapp, pendingOnce));
        assertEquals(text(R.string.donate_purchase_pending), ShadowToast.getTextOfLatestToast());

        // subscription donations are recorded and acknowledged, not consumed; silence shows no toast
        ShadowToast.reset();
        // The donate flag is reset so the subscription's own write can be seen. The silence
        // argument true keeps it from showing a toast.
        prefs.writePreference("purchased_donate", "false");
        Purchase sub = buy(BillingClient.SkuType.SUBS, "pid_donate_5_usd_monthly", Purchase.PurchaseState.PURCHASED, now);
        assertFalse(manager.handlePurchase(sub, true));
        idle();
        assertTrue(prefs.isDonatePurchased());
        assertTrue(owned(manager, BillingClient.SkuType.SUBS, sub));
        assertTrue(sub.isAcknowledged());
        assertEquals(0, ShadowToast.shownToastCount());

        prefs.writePreference("purchased_donate", "false");
        // A pending hide-ads purchase leaves the flag unset. The purchased one sets it and is
        // acknowledged, stays owned, and does not count as a donation.
        Purchase pendingAds = buy(inapp, "pid_feature_01", Purchase.PurchaseState.PENDING, now);
        assertFalse(manager.handlePurchase(pendingAds, true));
        assertFalse(prefs.isPurchasedHideAds());
        Purchase ads = buy(inapp, "pid_feature_01", Purchase.PurchaseState.PURCHASED, now);
        assertFalse(manager.handlePurchase(ads, true));
        idle();
        assertTrue(prefs.isPurchasedHideAds());
        assertTrue(owned(manager, inapp, ads));
        assertTrue(ads.isAcknowledged());
        assertFalse(prefs.isDonatePurchased());

        prefs.setPurchasedHideAds(false);
        // An unknown SKU sets neither flag and is left owned. A null purchase returns false
        // without throwing.
        Purchase unknown = buy(inapp, "pid_other", Purchase.PurchaseState.PURCHASED, now);
        assertFalse(manager.handlePurchase(unknown, true));
        idle();
        assertTrue(owned(manager, inapp, unknown));
        assertFalse(prefs.isDonatePurchased());
        assertFalse(prefs.isPurchasedHideAds());
        assertFalse(manager.handlePurchase(null, false));
    }

    @Test
    public void purchasesUpdatedAnswersAndConsumeJobScheduling() {
        BillingManager manager = new BillingManager(app, "Test:", null);
        // ITEM_UNAVAILABLE always shows donate_unavailable_now. ITEM_ALREADY_OWNED depends on
        // pendingSku: a monthly donation shows already-purchased, while the one-time five-dollar
        // donation shows unavailable. ERROR shows the failure, and USER_CANCELED shows nothing.
        manager.onPurchasesUpdated(BillingResults.of(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, ""), null);
        assertEquals(text(R.string.donate_unavailable_now), ShadowToast.getTextOfLatestToast());
        manager.pendingSku = "pid_donate_2_usd_monthly";
        manager.onPurchasesUpdated(BillingResults.of(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        assertEquals(text(R.string.donate_already_purchased), ShadowToast.getTextOfLatestToast());
        manager.pendingSku = "pid_donate_5_usd";
        manager.onPurchasesUpdated(BillingResults.of(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        assertEquals(text(R.string.donate_unavailable_now), ShadowToast.getTextOfLatestToast());
        manager.onPurchasesUpdated(BillingResults.of(BillingClient.BillingResponseCode.ERROR, ""), null);
        assertEquals(text(R.string.donate_play_billing_failed), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        manager.onPurchasesUpdated(BillingResults.of(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
        assertEquals(0, ShadowToast.shownToastCount());

        // only pending one-time donations count toward the job, and a queued job is kept
        String inapp = BillingClient.SkuType.INAPP;
        int pending = Purchase.PurchaseState.PENDING;
        BillingResult ok = BillingResults.of(BillingClient.BillingResponseCode.OK, "");
        // Of these five purchases only the two pending INAPP donations count. The purchased
        // donation, the pending subscription and the pending hide-ads purchase are left out, so
        // consume_total is 2.
        manager.onPurchasesUpdated(ok, Arrays.asList(new Purchase(inapp, "pid_donate_5_usd", pending, 0),
                new Purchase(inapp, "pid_donate_10_usd", pending, 0),
                new Purchase(inapp, "pid_donate_25_usd", Purchase.PurchaseState.PURCHASED, 0),
                new Purchase(BillingClient.SkuType.SUBS, "pid_donate_2_usd_monthly", pending, 0),
                new Purchase(inapp, "pid_feature_01", pending, 0)));
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertEquals(2, scheduler.getPendingJob(1).getExtras().getInt("consume_total"));
        // A later update with one pending donation leaves the queued job's total at 2, rather than
        // replacing it with 1.
        manager.onPurchasesUpdated(ok, Arrays.asList(new Purchase(inapp, "pid_donate_5_usd", pending, 0)));
        assertEquals(2, scheduler.getPendingJob(1).getExtras().getInt("consume_total"));
    }

    @Test
    public void refundCheckConsumesHideAdsAfterThirtyDaysAndClearsItWhenGone() {
        BillingManager manager = connectedManager();
        String inapp = BillingClient.SkuType.INAPP;
        // old is 31 days back, beyond the 30 days after which the refund check consumes a hide-ads
        // purchase.
        long old = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31);
        // This purchase is one millisecond before a fixed cutoff constant. The refund check below
        // keeps it, while the 31-day-old purchase after the cutoff is consumed.
        Purchase beforeCutoff = buy(inapp, "pid_feature_01", Purchase.PurchaseState.PURCHASED, 1619506800000L - 1);
        Purchase expired = buy(inapp, "pid_feature_01", Purchase.PurchaseState.PURCHASED, old);
        manager.queryPurchases(inapp, true, true);
        idle();
        assertTrue(prefs.isPurchasedHideAds());
        assertTrue(owned(manager, inapp, beforeCutoff));
        assertFalse(owned(manager, inapp, expired));
        // Once the test consumes the kept purchase, the next check finds no hide-ads purchase and
        // clears the flag.
        manager.consumePurchase(beforeCutoff);
        idle();
        manager.queryPurchases(inapp, true, true);
        assertFalse(prefs.isPurchasedHideAds());
    }

    /** A started consume job on its own thread, with its parameters carrying consume_total. */
    private static BillingJobService startedJob(int consumeTotal) {
        // The job is started directly with hand-made extras. Idling lets its first step run before
        // the test inspects the handler.
        BillingJobService service = Robolectric.buildService(BillingJobService.class).create().get();
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("consume_total", consumeTotal);
        service.onStartJob(new JobParameters(null, null, 1, extras, null, null, 0, false, false, false, null, null, null));
        idle();
        return service;
    }

    @Test
    public void consumeListenerCountsResponsesThenRetriesOrFinishes() {
        BillingJobService service = startedJob(2);
        BillingJobService.JobHandler handler = service.taskHandler;
        ConsumeListener listener = new ConsumeListener(handler);
        // First of two responses: remaining goes from 2 to 1 and handled is set, while
        // requestedConsumes stays at the pass size of 2.
        listener.onConsumeResponse(BillingResults.of(BillingClient.BillingResponseCode.OK, ""), "t1");
        assertEquals(1, handler.remainingConsumes.get());
        assertTrue(handler.handled.get());
        assertEquals(2, handler.requestedConsumes.get());
        // the second response completes the pass: an error is counted and a retry starts for the one left
        listener.onConsumeResponse(BillingResults.of(BillingClient.BillingResponseCode.ERROR, ""), "t2");
        assertEquals(2, handler.consumeResponses.get());
        assertEquals(1, handler.requestedConsumes.get());
        assertEquals(1, handler.remainingConsumes.get());
        assertFalse(handler.finishing.get());
        // ITEM_NOT_OWNED on the retry ends the work. Idling the worker looper then finishes the
        // job with no reschedule.
        listener.onConsumeResponse(BillingResults.of(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, ""), "t3");
        assertTrue(handler.finishing.get());
        shadowOf(service.handlerThread.getLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
        service.onDestroy();

        // an ending error before any completed consume: the job ends, and a stop asks for a reschedule
        service = startedJob(1);
        // BILLING_UNAVAILABLE before any consume succeeded also sets finishing. onStopJob
        // returning true asks the scheduler to run the job again later.
        new ConsumeListener(service.taskHandler).onConsumeResponse(
                BillingResults.of(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, ""), "t4");
        assertTrue(service.taskHandler.finishing.get());
        assertTrue(service.onStopJob(null));
        service.onDestroy();
    }
}
