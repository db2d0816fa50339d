/*
 * Settings screen that lets the user switch banner ads on or off and buy, or earn by watching an
 * ad, a period without them. The show-ads row opens a dialog whose buttons depend on whether a
 * hide-ads period is still running. Billing starts in onCreate and is torn down in onDestroy, with
 * product details cached in skuDetailsList for launchPurchase. A content observer on the
 * preference URI keeps the switch and the banner in step with preference writes made through the
 * provider. onDestroy then releases the observer, the dialogs, billing and the banner in turn.
 */
package dev.soldavo.android.texteditor.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;

import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.billing.BillingManager;

import ads.ActivityFinishNotifier;
import app.ads.AdHelper;
import app.ads.BannerAdManager;
import app.ads.ErrorLogger;
import app.editor.PreferenceStore;
import app.editor.PreferenceUris;
import app.editor.ProgressDialogHelper;
import app.settings.ads.HideAdsOffClickListener;
import app.settings.ads.PurchaseClickListener;
import app.settings.ads.WatchAdClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * The billing listener receives product details, and the finish listener drops them.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
public class SettingsActivity extends AppCompatActivity implements BillingManager.DonationListener, ActivityFinishNotifier.ActivityFinishListener {
    public Context context;

    public Switch showAdsSwitch;

    public ProgressDialogHelper progressDialogHelper;

    public PreferenceStore adPrefs;
    public volatile boolean billingUnavailable = false;
    /**
     * This is null until the billing connection reports products. launchPurchase treats null as
     * not ready and restarts billing.
     */
    public volatile List<SkuDetails> skuDetailsList;
    public BillingManager billingHelper;
    public BannerAdManager adManager;
    /**
     * The dialog is kept so a second tap on the row does not open another one, and so onDestroy
     * can dismiss it.
     */
    public AlertDialog adDialog;

    public static final int DEFAULT_INT = 0;

    /**
     * The handler binds to the looper of the thread that constructs the activity, so onChange runs
     * there and can touch views.
     */
    public ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            // Segment 2 is the key and segment 3 the value, matching XProvider's
            // .../<action>/<key>/<value> layout. For example, a write of show_ads with value false
            // clears the banner.
            if (uri.getPathSegments().get(2).equals("show_ads")) {
                // Any value other than "true", in any letter case, counts as false.
                boolean showAds = Boolean.parseBoolean(uri.getPathSegments().get(3));
                BannerAdManager adManager = SettingsActivity.this.adManager;
                if (adManager != null) {
                    if (showAds) {
                        adManager.loadBanner(SettingsActivity.this, true, false);
                    } else {
                        adManager.clear();
                    }
                }
            } else if (uri.getPathSegments().get(2).equals("is_purchased_hide_ads")) {
                // This reads the stored flag rather than the URI value, so the switch follows
                // whatever the preference holds now.
                boolean isPurchased = adPrefs.isPurchasedHideAds();
                Log.e("sample_texteditor", "SettingsActivity: onChange: isPurchasedHideAds: " + isPurchased);
                if (isPurchased) {
                    showAdsSwitch.setChecked(false);
                    adPrefs.setShowAds(false);
                } else {
                    // With the purchase flag off, the switch is turned back on only if the helper
                    // check passes. It is never turned off in this branch.
                    if (adManager != null && AdHelper.checkHideAdsExpired(context, adPrefs)) {
                        showAdsSwitch.setChecked(true);
                    }
                }
            }
        }
    };

    /**
     * Clears the cached products and opens a fresh billing connection for the hide-ads SKUs. If
     * construction or connecting throws, billing is marked unavailable and the screen carries on
     * without it.
     */
    public final void initBillingHelper() {
        try {
            // init
            skuDetailsList = null;
            billingUnavailable = false;
            billingHelper = new BillingManager(context, "SettingsActivity: ", this);
            billingHelper.startConnection(BillingManager.HIDE_ADS_SKUS, null, null, null);
        } catch (Exception e) {
            billingUnavailable = true;
            Log.e("sample_texteditor", "SettingsActivity: initBillingHelper: " + e);
        }
    }

    public final void launchPurchase(String sku) {
        // Products are not loaded yet, so the user is told and billing is restarted so that a
        // later tap can find the SKU.
        if (skuDetailsList == null) {
            Log.d("sample_texteditor", "SettingsActivity: launchPurchase: detail list is null");
            Toast.makeText(context, context.getResources().getString(R.string.donate_unavailable_now), Toast.LENGTH_SHORT).show();
            stopBillingHelper();
            initBillingHelper();
            return;
        }

        boolean start = false;
        // Matches the requested SKU against the loaded details. A missing SKU or a null helper
        // falls through to the toast below.
        for (SkuDetails productDetail : skuDetailsList) {
            if (sku.equals(productDetail.getSku())) {
                if (billingHelper != null) {
                    billingHelper.launchPurchase(this, productDetail);
                    start = true;
                    break;
                }
            }
        }

        if (!start) {
            Toast.makeText(context, context.getResources().getString(R.string.donate_unavailable_now), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The helper is nulled after endConnection, so a repeated call, for example from onDestroy
     * after launchPurchase restarted billing, ends only the current connection.
     */
    public final void stopBillingHelper() {
        try {
            // stop
            skuDetailsList = null;
            billingUnavailable = true;
            if (billingHelper != null) {
                billingHelper.endConnection();
                billingHelper = null;
            }
        } catch (Exception e) {
            Log.e("sample_texteditor", "SettingsActivity: stopBillingHelper: " + e);
        }
    }

    @Override
    public void onProductsLoaded(List<SkuDetails> skuDetailsList) {
        Log.d("sample_texteditor", "SettingsActivity: onProductsLoaded:" + (skuDetailsList == null ? "null" : skuDetailsList.size()));
        // launchPurchase searches this list. A null delivery leaves it on the retry path.
        this.skuDetailsList = skuDetailsList;
        billingUnavailable = true;
    }

    @Override
    public void onBackPressed() {
        Log.d("sample_texteditor", "SettingsActivity: onBackPressed");
        // Back handling goes through the dispatcher, which both the action bar button and the home
        // menu item use.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The banner is reloaded only when the orientation actually changed and a banner had
        // already loaded, and it follows the current show-ads preference.
        if (adManager != null && adManager.orientation != newConfig.orientation) {
            Log.d("sample_texteditor", "SettingsActivity: onConfigurationChanged");
            if (adManager.bannerLoaded) {
                adManager.loadBanner(this, adPrefs.isShowAds(), false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Log.d("sample_texteditor", "SettingsActivity: onCreate");

        context = this;

        progressDialogHelper = new ProgressDialogHelper();

        adPrefs = new PreferenceStore(this);

        findViewById(R.id.action_bar_back_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.about_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The store app's developer page is tried first. The web page is opened only
                    // if starting that intent throws.
                    SettingsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Demo+Studio")));
                } catch (Exception e) {
                    ErrorLogger.logError(new StringBuilder(), "SettingsActivity: ", "Open Demo Studio 1: ", e, "sample_texteditor");
                    try {
                        SettingsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Demo+Studio")));
                    } catch (Exception e1) {
                        ErrorLogger.logError(new StringBuilder(), "SettingsActivity: ", "Open Demo Studio 2: ", e1, "sample_texteditor");
                    }
                }
            }
        });

        showAdsSwitch = findViewById(R.id.show_ads_switch);

        findViewById(R.id.show_ads_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. If ads are on and hiding is not purchased, the hide-ads
                // dialog opens. If ads are on and hiding is purchased, ads are simply switched
                // off. If ads are off, they are switched on and the guide tip is dropped.
                if (adPrefs.isShowAds()) {
                    if (!adPrefs.isPurchasedHideAds()) {
                        AlertDialog dialog = adDialog;
                        // A dialog already on screen swallows the tap, so repeated taps do not
                        // stack dialogs.
                        if (dialog != null && dialog.isShowing()) {
                            return;
                        }

                        int hideAdsShowInHours = adPrefs.getInt("hide_ads_hours_by_watch_ad");
                        // A stored hour count of 0 or less falls back to 12 hours for the rewarded
                        // ad offer.
                        if (hideAdsShowInHours <= 0) {
                            hideAdsShowInHours = 12;
                        }
                        PurchaseClickListener purchaseClickListener = new PurchaseClickListener(SettingsActivity.this);
                        WatchAdClickListener watchAdClickListener = new WatchAdClickListener(SettingsActivity.this, hideAdsShowInHours);

                        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getString(R.string.hide_banner_ads)).setCancelable(true);

                        // A hide period is running while now is before the stored expiry in
                        // milliseconds. With now at 1000 and expiry at 5000, the two-button dialog
                        // appears. Unparsable or absent text leaves expiry at 0, which gives the
                        // three-button dialog.
                        long currentTime = System.currentTimeMillis();
                        long expirationTime = 0L;
                        try {
                            expirationTime = Long.parseLong(adPrefs.readPreference("hide_ads_expiration_time"));
                        } catch (NumberFormatException e) {
                            // no valid expiration time stored, treat as expired
                        }
                        boolean adHideExpired = currentTime > expirationTime;
                        if (!adHideExpired) {
                            // message dialog has 2 buttons
                            builder.setMessage(String.format(context.getString(R.string.purchase_to_hide_banner_ads_within_ps_days_not_expired), 30));
                            builder.setPositiveButton(R.string.yes, purchaseClickListener);
                            builder.setNegativeButton(R.string.no, new HideAdsOffClickListener(SettingsActivity.this));
                        } else {
                            // message dialog has 3 buttons
                            builder.setMessage(String.format(context.getString(R.string.purchase_to_hide_banner_ads_within_ps_days_expired), 30) + "\n\n"
                                    + String.format(context.getString(R.string.watch_rewarded_ad_to_hide_banner_ads_within_ps_hours), hideAdsShowInHours));
                            builder.setPositiveButton(R.string.purchase, purchaseClickListener);
                            builder.setNeutralButton(R.string.watch_ad, watchAdClickListener);
                        }

                        adDialog = builder.create();
                        adDialog.show();
                    } else {
                        showAdsSwitch.setChecked(false);
                        adPrefs.setShowAds(false);
                    }
                } else {
                    showAdsSwitch.setChecked(true);
                    adPrefs.setShowAdsGuideTip(false);
                    adPrefs.setShowAds(true);
                }
            }
        });

        // Descendants are included because the provider notifies on URIs below PREFERENCE_URI that
        // carry the action, key and value.
        context.getContentResolver().registerContentObserver(PreferenceUris.PREFERENCE_URI, true, settingsObserver);

        initBillingHelper();

        adManager = new BannerAdManager(null);
        // The helper check decides both the switch state and whether the first banner load shows
        // ads.
        boolean showAds = AdHelper.checkHideAdsExpired(context, adPrefs);
        showAdsSwitch.setChecked(showAds);
        adManager.loadBanner(this, showAds, false);

        // The guide tip is shown once and then cleared. XApplication sets it again on qualifying
        // upgrades.
        if (adPrefs.isShowAdsGuideTip()) {
            Toast.makeText(context, R.string.show_ads_card_description, Toast.LENGTH_LONG).show();
            adPrefs.setShowAdsGuideTip(false);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("sample_texteditor", "SettingsActivity: onDestroy");

        // Unregistering stops provider notifications from reaching this activity. Nulling the
        // field makes a repeated onDestroy skip this step.
        if (settingsObserver != null) {
            getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }

        if (progressDialogHelper != null) {
            progressDialogHelper.dismissProgress();
        }

        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }

        // The billing connection is ended and the cached products cleared before the banner is
        // destroyed and super runs.
        stopBillingHelper();

        if (adManager != null) {
            adManager.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onFinishActivityNeeded() {
        Log.d("sample_texteditor", "SettingsActivity: onFinishActivityNeeded");
        // Dropping the products makes any later purchase attempt take the restart path in
        // launchPurchase.
        skuDetailsList = null;
        billingUnavailable = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home menu item behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
