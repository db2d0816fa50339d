/*
 * Shows a donation picker over a transparent theme: three one-time and three subscription radio
 * buttons whose labels get their prices once BillingManager reports its product list. onCreate
 * builds the views, preselects a subscription and opens the billing connection, with this activity
 * as the DonationListener. onProductsLoaded fills the labels and reveals the picker, or closes the
 * activity when nothing loaded. onCheckedChanged keeps one selection across both button arrays and
 * stores its SKU in selectedSku, which onClick matches against the loaded products to launch a
 * purchase. onDestroy closes the connection, and onResume recounts purchases.
 */
package dev.soldavo.android.texteditor.billing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;

import androidx.appcompat.app.AppCompatActivity;

import dev.soldavo.android.texteditor.R;

import java.util.List;

import app.editor.ViewUtils;

/**
 * Activity to display In-app donate
 */
public class BillingActivity extends AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BillingManager.DonationListener {

    /**
     * This activity itself, kept so callbacks can read resources through it.
     */
    public Context context;
    public BillingManager billingHelper;

    /**
     * Button order follows list order: element i shows ONE_TIME_DONATION_SKUS.get(i), and
     * subscriptionButtons follow SUBSCRIPTION_DONATION_SKUS the same way; onProductsLoaded and
     * onCheckedChanged both rely on this.
     */
    public RadioButton[] oneTimeButtons;
    public RadioButton[] subscriptionButtons;
    public LinearLayout donateLayout;
    public LinearLayout donateNowLayout;
    public ProgressBar progressBar;

    /**
     * SKU of the checked button, set only in onCheckedChanged and read by onClick.
     */
    public String selectedSku;
    /**
     * Product list from the last onProductsLoaded call and null before it; volatile makes a write
     * on one thread visible to reads on another.
     */
    public volatile List<SkuDetails> products;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("jdoe_texteditor", "BillingActivity:onCreate");

        // Active TransparentTheme
        setTheme(R.style.TransparentTheme);
        // The theme is set before setContentView so the inflated views take its attributes.
        setContentView(R.layout.activity_billing);
        context = this;

        progressBar = findViewById(R.id.progress_bar);
        donateLayout = findViewById(R.id.donate_layout);
        donateNowLayout = findViewById(R.id.btn_donate_now_layout);
        donateNowLayout.setOnClickListener(this);

        // Init donate buttons
        oneTimeButtons = new RadioButton[]{
                findViewById(R.id.btn_donate_5),
                findViewById(R.id.btn_donate_10),
                findViewById(R.id.btn_donate_25),
        };

        subscriptionButtons = new RadioButton[] {
                findViewById(R.id.btn_donate_2_m),
                findViewById(R.id.btn_donate_5_m),
                findViewById(R.id.btn_donate_10_m),
        };

        // Listeners are attached before the preselection below, so that check runs through
        // onCheckedChanged.
        for(RadioButton btn: oneTimeButtons) {
            btn.setOnCheckedChangeListener(this);
        }
        for(RadioButton btn: subscriptionButtons) {
            btn.setOnCheckedChangeListener(this);
        }

        // disable donate now
        ViewUtils.setEnabledLayout(donateNowLayout, false);
        // With listeners attached, this runs onCheckedChanged, which sets selectedSku to
        // SUBSCRIPTION_DONATION_SKUS.get(2) and re-enables the donate-now layout disabled just
        // above.
        subscriptionButtons[2].setChecked(true);

        // start listen in-app
        try {
            // If construction throws, billingHelper stays null, and the null checks in onResume,
            // onDestroy and onClick cover that case.
            billingHelper = new BillingManager(context, "BillingActivity:", this);
            // Both SKU lists are passed; the last two slots, which the job service fills with
            // setup and purchase listeners, are left null here.
            billingHelper.startConnection(BillingManager.ONE_TIME_DONATION_SKUS, BillingManager.SUBSCRIPTION_DONATION_SKUS, null, null);
        } catch(Exception e) {
            Log.e("jdoe_texteditor", "BillingActivity:initBillingHelper: " + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("jdoe_texteditor", "BillingActivity:onDestroy");
        try {
            if (billingHelper != null) {
                // Nulled after ending so later null checks treat the connection as gone.
                billingHelper.endConnection();
                billingHelper = null;
            }
        } catch (Exception e) {
            Log.e("jdoe_texteditor", "BillingActivity:stopBillingHelper: " + e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("jdoe_texteditor", "BillingActivity: onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("jdoe_texteditor", "BillingActivity: onResume");
        try {
            if (billingHelper != null) {
                // Runs on every resume, including the first one that follows onCreate.
                billingHelper.countPurchases(true);
            }
        } catch (Exception e) {
            Log.e("jdoe_texteditor", "BillingActivity: onResume: recheckPurchases: " + e);
        }
    }

    @Override
    public void onFinishActivityNeeded() {
        Log.d("jdoe_texteditor", "BillingActivity:onFinishActivityNeeded");
        // Called through DonationListener when BillingManager wants this screen closed.
        finish();
    }

    @Override
    public void onProductsLoaded(List<SkuDetails> skuDetailsList) {
        Log.d("jdoe_texteditor", "BillingActivity:onProductsLoaded:"
                + (skuDetailsList == null? "null" : skuDetailsList.size()));
        products = skuDetailsList;
        // With no products there is nothing to offer, so the activity closes instead of leaving
        // the progress bar showing.
        if (products == null || products.size() == 0) {
            Log.d("jdoe_texteditor", "BillingActivity:showProductList: empty");
            finish();
            return;
        }
        for(SkuDetails item: products) {
            String sku = item.getSku();
            // The type string picks which SKU list and button array apply; other types are
            // skipped.
            if (item.getType().equals("inapp")) {
                // The SKU's position in its list is the button index; a SKU not in the list gives
                // -1 and fails the range check.
                int index = BillingManager.ONE_TIME_DONATION_SKUS.indexOf(sku);

                if (index >= 0 && index < oneTimeButtons.length) {
                    oneTimeButtons[index].setText(item.b.optString("price"));
                }
            }
            else if (item.getType().equals("subs")) {
                int index = BillingManager.SUBSCRIPTION_DONATION_SKUS.indexOf(sku);
                if (index >= 0 && index < oneTimeButtons.length) {
                    String priceText = item.b.optString("price");
                    // Unknown periods are shown as they are
                    String period = item.b.optString("subscriptionPeriod");
                    // Example: price text "X" with period "P3M" becomes "X", a line break, then
                    // per_ps_month formatted with 3; an unmatched code such as "P2W" keeps its raw
                    // text and is appended with no line break.
                    switch(period) {
                        case "P1M":
                            period = "\n" + context.getResources().getString(R.string.per_month);
                            break;
                        case "P1W":
                            period = "\n" + context.getResources().getString(R.string.per_week);
                            break;
                        case "P1Y":
                            period = "\n" + context.getResources().getString(R.string.per_year);
                            break;
                        case "P3M":
                            period = "\n" + String.format(context.getResources().getString(R.string.per_ps_month), 3);
                            break;
                        case "P6M":
                            period = "\n" + String.format(context.getResources().getString(R.string.per_ps_month), 6);
                            break;
                    }
                    priceText += period;
                    subscriptionButtons[index].setText(priceText);
                }
            }
        }

        // The picker replaces the spinner only after every product has been applied.
        progressBar.setVisibility(View.INVISIBLE);
        donateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks also arrive here, including those made just below, and are ignored so that only
        // a new selection does work.
        if (!isChecked) return;
        // One selection across both arrays is kept by clearing every button and then re-checking
        // the one that fired in its case below.
        for(RadioButton btn: oneTimeButtons) btn.setChecked(false);
        for(RadioButton btn: subscriptionButtons) btn.setChecked(false);
        // Each case maps a view id to the same index in its button array and its SKU list, and
        // enables the donate-now layout.
        switch(buttonView.getId()) {
            case R.id.btn_donate_5:
                oneTimeButtons[0].setChecked(true);
                ViewUtils.setEnabledLayout(donateNowLayout, true);
                selectedSku = BillingManager.ONE_TIME_DONATION_SKUS.get(0);
                return;
            case R.id.btn_donate_10:
                oneTimeButtons[1].setChecked(true);
                ViewUtils.setEnabledLayout(donateNowLayout, true);
                selectedSku = BillingManager.ONE_TIME_DONATION_SKUS.get(1);
                return;
            case R.id.btn_donate_25:
                oneTimeButtons[2].setChecked(true);
                ViewUtils.setEnabledLayout(donateNowLayout, true);
                selectedSku = BillingManager.ONE_TIME_DONATION_SKUS.get(2);
                return;
            case R.id.btn_donate_2_m:
                subscriptionButtons[0].setChecked(true);
                ViewUtils.setEnabledLayout(donateNowLayout, true);
                selectedSku = BillingManager.SUBSCRIPTION_DONATION_SKUS.get(0);
                return;
            case R.id.btn_donate_5_m:
                subscriptionButtons[1].setChecked(true);
                ViewUtils.setEnabledLayout(donateNowLayout, true);
                selectedSku = BillingManager.SUBSCRIPTION_DONATION_SKUS.get(1);
                return;
            case R.id.btn_donate_10_m:
                subscriptionButtons[2].setChecked(true);
                ViewUtils.setEnabledLayout(donateNowLayout, true);
                selectedSku = BillingManager.SUBSCRIPTION_DONATION_SKUS.get(2);
                return;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the donate-now layout is registered with this listener.
        switch (view.getId()) {
            case R.id.btn_donate_now_layout:
                boolean launched = false;
                // Looks for the loaded SkuDetails whose SKU equals selectedSku; the first match
                // ends the loop either way, and a launch happens only when billingHelper exists.
                for(SkuDetails sku: products) {
                    if (!selectedSku.equals(sku.getSku())) continue;
                    if (billingHelper != null) {
                        billingHelper.launchPurchase(this, sku);
                        launched = true;
                        break;
                    }
                    break;
                }
                // No match, or no billing helper, leaves launched false, so a short toast shows
                // instead.
                if (!launched) {
                    Toast.makeText(context, context.getResources().getString(R.string.donate_unavailable_now),
                            Toast.LENGTH_SHORT).show();
                }
                return;
        }

    }
}
