/*
 * Connects to the Play billing library, loads product details for donation and hide-ads products,
 * runs purchase flows and records the results in PreferenceStore. startConnection must run first:
 * it builds billingClient and, once setup succeeds, re-applies owned purchases through
 * countPurchases, then starts one or two asynchronous detail queries whose callbacks merge into
 * skuDetailsList and report to the DonationListener once both flags are set. Every purchase,
 * whether it arrives through onPurchasesUpdated, queryPurchases or recheckPurchases, passes
 * through handlePurchase, which writes preferences and then either consumes or acknowledges it.
 * endConnection nulls billingClient, and later calls then log and return early.
 */
package dev.soldavo.android.texteditor.billing;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import app.ads.dispatch.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import dev.soldavo.android.texteditor.R;

import app.editor.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BillingManager implements PurchasesUpdatedListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener {
	/**
	 * Appended to the constructor's tag to form logTag.
	 */
	public static final String LOG_PREFIX = BillingManager.class.getSimpleName() + ":";

	/**
	 * One-time donations; handlePurchase consumes these instead of acknowledging them, so they can
	 * be bought again.
	 */
	public static final List<String> ONE_TIME_DONATION_SKUS = new ArrayList<String>() {{
		add("pid_donate_5_usd");
		add("pid_donate_10_usd");
		add("pid_donate_25_usd");
	}};

	/**
	 * Subscription donations set the same donation preferences but are acknowledged, not consumed;
	 * this list also picks the toast for ITEM_ALREADY_OWNED.
	 */
	public static final List<String> SUBSCRIPTION_DONATION_SKUS = new ArrayList<String>() {{
		add("pid_donate_2_usd_monthly");
		add("pid_donate_5_usd_monthly");
		add("pid_donate_10_usd_monthly");
	}};

	/**
	 * Only the first entry is ever compared against purchases, in handlePurchase and
	 * queryPurchases, so further entries would not take part in those checks.
	 */
	public static final List<String> HIDE_ADS_SKUS = new ArrayList<String>() {{
		add("pid_feature_01");
	}};

	public final Context context;
	public final String logTag;

	/**
	 * Null before startConnection and after endConnection; consumePurchase dereferences it without
	 * a check, so its callers guard it.
	 */
	public BillingClient billingClient;

	/**
	 * Written from the detail-query callbacks and read there to detect when both queries have
	 * answered.
	 */
	public volatile boolean inAppDetailsLoaded;
	public volatile boolean subsDetailsLoaded;
	/**
	 * Replaced by a fresh list on every successful setup; both detail callbacks append to it, so
	 * its order follows the order in which the callbacks arrive.
	 */
	public volatile List<SkuDetails> skuDetailsList;

	public PreferenceStore preferences;
	public DonationListener listener;
	/**
	 * When set, consume results go here instead of to this class's onConsumeResponse; the
	 * constructor leaves it null.
	 */
	public ConsumeResponseListener consumeListener;

	public interface DonationListener {
		void onProductsLoaded(List<SkuDetails> skuDetailsList);

		void onFinishActivityNeeded();
	}

	/**
	 * Set before the client null check, so it holds the last attempted product even if the launch
	 * failed; only the ITEM_ALREADY_OWNED branch reads it.
	 */
	public String pendingSku;

	public BillingManager(Context context, String tag, DonationListener listener) {
		this.context = context;
		// For example, tag "Donate" gives "DonateBillingManager:".
		logTag = tag + LOG_PREFIX;
		preferences = new PreferenceStore(context);
		this.listener = listener;
		consumeListener = null;
	}

	/**
	 * Start a connection to Google Play.
	 */
	public void startConnection(
			final List<String> inAppSkus, final List<String> subsSkus,
			final BillingClientStateListener setupListener, PurchasesUpdatedListener purchasesListener
	) {
		Log.d("example_texteditor", logTag + "startConnection");
		// A caller-supplied purchases listener replaces onPurchasesUpdated entirely, so
		// handlePurchase then runs only if that listener calls it.
		billingClient = BillingClient.newBuilder(context)
				.setListener(purchasesListener != null ? purchasesListener : this)
				.enablePendingPurchases()
				.build();

		// A custom setupListener replaces all of this, including countPurchases and the detail
		// queries, so it must do that work itself or no product details are loaded.
		final BillingClientStateListener _setupListener = setupListener != null ? setupListener : new BillingClientStateListener() {
			@Override
			public void onBillingServiceDisconnected() {
				Log.e("example_texteditor", logTag + "onBillingServiceDisconnected:" + (billingClient == null));
				// A null client means endConnection already ran, so no toast is shown after
				// teardown, but the listener is still told to finish.
				if (billingClient != null) {
					Toast.makeText(
							context,
							context.getResources().getString(R.string.donate_play_billing_disconnected),
							Toast.LENGTH_LONG
					).show();
				}
				if (listener != null) {
					listener.onFinishActivityNeeded();
				}
			}

			@Override
			public void onBillingSetupFinished(BillingResult res) {
				Log.d("example_texteditor", logTag + "onBillingSetupFinished:" + (billingClient == null) + "," +
						res.getResponseCode() + ", " + res.getDebugMessage());
				if (res.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// The billing client is ready.
					if (billingClient != null) {
						// Silently applies purchases the user already owns, so preferences are
						// current before products are shown.
						countPurchases(true);

						// Starting both flags at true means a null SKU list needs no response; for
						// example, with subsSkus null only the in-app callback is awaited.
						subsDetailsLoaded = true;
						inAppDetailsLoaded = true;

						// Must exist before the queries start, because their callbacks append to
						// it.
						skuDetailsList = new ArrayList<>();

						Log.d("example_texteditor", logTag + "getProductList: querying...");
						if (inAppSkus != null) {
							inAppDetailsLoaded = false;
							querySkuDetails(inAppSkus, false);
						}
						if (subsSkus != null) {
							subsDetailsLoaded = false;
							querySkuDetails(subsSkus, true);
						}
					}
				} else if (res.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
					if (billingClient != null) {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.donate_billing_unavailable),
								Toast.LENGTH_LONG
						).show();
					}
					if (listener != null) {
						listener.onFinishActivityNeeded();
					}
				} else {
					if (billingClient != null) {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.donate_play_billing_disconnected),
								Toast.LENGTH_LONG
						).show();
					}
					if (listener != null) {
						listener.onFinishActivityNeeded();
					}
				}
			}
		};

		billingClient.startConnection(_setupListener);
	}

	/**
	 * End connection to Google Play.
	 */
	public void endConnection() {
		if (billingClient != null) {
			Log.d("example_texteditor", logTag + "endConnection");
			billingClient.endConnection();
			// Nulling the field makes later calls and the setup callbacks treat the connection as
			// closed.
			billingClient = null;
		}
	}

	/**
	 * Each call covers one product type; whichever of the in-app and subscription callbacks
	 * arrives second decides what the listener hears.
	 */
	public final void querySkuDetails(List<String> skuIdList, final boolean subs) {
		if (billingClient == null) {
			Log.e("example_texteditor", logTag + "getProductDetails: client null");
			return;
		}

		// The request gets its own copy, so later changes to the caller's list do not affect it.
		final List<String> skuList = new ArrayList<>(skuIdList);
		final String type = subs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
		billingClient.querySkuDetailsAsync(
				SkuDetailsParams.newBuilder().setSkusList(skuList).setType(type).build(),
				new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(BillingResult res, List<SkuDetails> skuDetailsList) {
						Log.d("example_texteditor", logTag + "onSkuDetailsResponse:" + subs +
								", res=" + res.getResponseCode() + ", msg=" + res.getDebugMessage());

						// A failed or null response adds nothing but still marks its type loaded
						// below, so the other query's completion is not blocked.
						if ((res.getResponseCode() == BillingClient.BillingResponseCode.OK) && skuDetailsList != null) {
							Log.d("example_texteditor", logTag + "onSkuDetailsResponse:" + subs + ", size=" + skuDetailsList.size());
							BillingManager.this.skuDetailsList.addAll(skuDetailsList);
						}

						if (subs) {
							subsDetailsLoaded = true;
						} else {
							inAppDetailsLoaded = true;
						}

						// Only the second callback to arrive gets past here; for example, if
						// in-app returns 3 details and subs fails, the listener receives all 3.
						if (inAppDetailsLoaded && subsDetailsLoaded) {
							Log.d("example_texteditor", logTag + "onSkuDetailsResponse: getProductList done, size=" + BillingManager.this.skuDetailsList.size());
							if (BillingManager.this.skuDetailsList.size() > 0) {
								if (listener != null) {
									listener.onProductsLoaded(BillingManager.this.skuDetailsList);
								}
							} else {
								// The error toast depends on the last callback's code and is
								// skipped for SERVICE_DISCONNECTED; the listener is told to finish
								// either way.
								if (res.getResponseCode() != BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
									Toast.makeText(
											context,
											context.getResources().getString(R.string.donate_play_billing_failed),
											Toast.LENGTH_LONG
									).show();
								}
								if (listener != null) {
									listener.onFinishActivityNeeded();
								}
							}
						}

					}
				}
		);
	}

	public final boolean isDonationSku(String sku) {
		return ONE_TIME_DONATION_SKUS.contains(sku) || SUBSCRIPTION_DONATION_SKUS.contains(sku);
	}

	// Basic purchase flows:
	public final boolean handlePurchase(final Purchase purchase, boolean silence) {
		if (purchase == null) {
			Log.d("example_texteditor", logTag + "handlePurchase:purchase null");
			return false;
		}

		Log.d("example_texteditor", logTag + "handlePurchase:" + purchase.getSku() + ", state=" + purchase.getPurchaseState());

		boolean isDonationPurchased = isDonationSku(purchase.getSku());
		if (isDonationPurchased) {
			try {
				preferences.writePreference("purchased_donate", Boolean.toString(true));
				preferences.setShowDonateTip(false);
				preferences.setOpenAppCount(0);
				// Besides the purchased flag, clears the donate tip and resets its counters so the
				// tip stops showing.
				preferences.setTipChangeLastTime(System.currentTimeMillis());
			} catch (Exception e) {
				Log.e("example_texteditor", logTag + "handlePurchase: set purchased donation preference: " + e);
			}
		} else {
			try {
				if (HIDE_ADS_SKUS.get(0).equals(purchase.getSku())
						&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
						&& preferences.setPurchasedHideAds(true)) {
					Log.e("example_texteditor", logTag + "handlePurchase: HideAds purchased");
				}
			} catch (Exception e) {
				Log.e("example_texteditor", logTag + "handlePurchase: set purchased feature preference: " + e);
			}
		}

		final boolean isDonationSub = SUBSCRIPTION_DONATION_SKUS.contains(purchase.getSku());
		final boolean isAck = purchase.isAcknowledged();
		final boolean isAutoRenewing = purchase.isAutoRenewing();
		Log.i("example_texteditor", logTag + "clearPurchase:" + (billingClient == null) + ",subs=" + isDonationSub + ",ack=" + isAck + ",renew=" + isAutoRenewing);

		// must consume all in-app products, except for auto renewable subscription
		boolean consumed;
		// The result reflects the purchase kind, not whether a consume was actually issued; with a
		// null client it is still true.
		if (!isDonationSub && isDonationPurchased) {
			consumed = true;
			if (billingClient != null) {
				consumePurchase(purchase);
			}
		} else {
			consumed = false;
			// Subscriptions and hide-ads are acknowledged once; already acknowledged purchases are
			// skipped, and the result is only logged in onAcknowledgePurchaseResponse.
			if ((billingClient != null) && !isAck) {
				final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();
				billingClient.acknowledgePurchase(params, this);
			}
		}

		Log.d("example_texteditor", logTag + "handlePurchase:consumed=" + consumed);

		// States other than PURCHASED and PENDING show no toast.
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			if (!silence) {
				Toast.makeText(
						context,
						context.getResources().getString(R.string.donate_purchase_handled),
						Toast.LENGTH_SHORT
				).show();
			}
		} else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
			if (!silence) {
				Toast.makeText(
						context,
						context.getResources().getString(R.string.donate_purchase_pending),
						Toast.LENGTH_LONG
				).show();
			}
		}

		return consumed;
	}

	/**
	 * Requires a non-null billingClient.
	 */
	public final void consumePurchase(Purchase purchase) {
		final ConsumeParams params = ConsumeParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken())
				.build();
		billingClient.consumeAsync(
				params,
				consumeListener != null ? consumeListener : this
		);
	}

	@Override
	public void onConsumeResponse(BillingResult res, String purchaseToken) {
		Log.d("example_texteditor", logTag + "onConsumeResponse:" + res.getResponseCode() + ", " + res.getDebugMessage());
	}

	@Override
	public void onAcknowledgePurchaseResponse(BillingResult res) {
		Log.d("example_texteditor", logTag + "onAcknowledgePurchaseResponse:" +
				res.getResponseCode() + ", " + res.getDebugMessage());
	}

	/**
	 * Listener of Google Play purchase
	 */
	@Override
	public void onPurchasesUpdated(BillingResult res, List<Purchase> purchases) {
		Log.i("example_texteditor", logTag + "onPurchasesUpdated:" + res.getResponseCode() + ", " + res.getDebugMessage());
		if ((res.getResponseCode() == BillingClient.BillingResponseCode.OK) && purchases != null) {
			boolean silent = false;
			int nr = 0;
			// Not silent, so each purchase from a flow shows its own toast.
			for (Purchase purchase : purchases) {
				if (handlePurchase(purchase, silent)) {
					// Counts purchases that handlePurchase consumed and that are still PENDING;
					// for example, two pending one-time donations give nr = 2, passed to the job
					// as consume_total.
					if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
						nr++;
					}
				}
			}
			if (nr > 0) {
				Log.i("example_texteditor", logTag + "onPurchasesUpdated: started job: consume=" + nr);

				// Schedule the background consume job unless it is already pending
				Log.d("example_texteditor", "BillingJobService:startService:" + nr);
				JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
				boolean queued = false;
				// getPendingJob exists only from API 24, so older devices scan every pending job
				// for id 1.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
						if (jobInfo.getId() == 1) {
							queued = true;
							break;
						}
					}
				} else {
					queued = jobScheduler.getPendingJob(1) != null;
				}
				if (queued) {
					Log.d("example_texteditor", "BillingJobService:startService:job has already been queued");
				} else {
					// Id 1 is the key checked above, so at most one such job is pending; a call
					// that finds it already queued drops its own count.
					JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context, BillingJobService.class));
					builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
					PersistableBundle extras = new PersistableBundle();
					extras.putInt("consume_total", nr);
					builder.setExtras(extras);
					jobScheduler.schedule(builder.build());
					Log.d("example_texteditor", "BillingJobService:startService:scheduled");
				}
			}
		} else {
			if (res.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
				Toast.makeText(
						context,
						context.getResources().getString(R.string.donate_unavailable_now),
						Toast.LENGTH_SHORT
				).show();
			} else if (res.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
				Log.i("example_texteditor", logTag + "onPurchasesUpdated: USER_CANCELED");
			} else {
				// The toast depends on pendingSku, so it refers to the product this manager last
				// launched, not necessarily the one reported.
				if (res.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
					if (SUBSCRIPTION_DONATION_SKUS.contains(pendingSku)) {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.donate_already_purchased),
								Toast.LENGTH_LONG
						).show();
					} else {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.donate_unavailable_now),
								Toast.LENGTH_LONG
						).show();
					}
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(R.string.donate_play_billing_failed),
							Toast.LENGTH_LONG
					).show();
				}
			}
		}
	}

	/**
	 * Sums the purchases handlePurchase consumed across both types, without the refund check;
	 * setup calls it silently.
	 */
	public int countPurchases(boolean silent) {
		int nr = queryPurchases(BillingClient.SkuType.INAPP, silent, false);
		nr += queryPurchases(BillingClient.SkuType.SUBS, silent, false);
		return nr;
	}

	/**
	 * Queries owned purchases synchronously, passes each one through handlePurchase and returns
	 * how many it consumed. A null result or null list returns 0 and leaves preferences untouched.
	 */
	public final int queryPurchases(String skuType, boolean silent, boolean checkRefunded) {
		if (billingClient == null) {
			Log.e("example_texteditor", logTag + "queryPurchases: client null");
			return 0;
		}

		Log.d("example_texteditor", logTag + "queryPurchases: type=" + skuType + ", silent=" + silent + ", check=" + checkRefunded);

		int nr = 0;
		boolean hideAdsPurchased = false;
		long now;
		Purchase.PurchasesResult res = billingClient.queryPurchases(skuType);
		if (res != null) {
			Log.d("example_texteditor", logTag + "queryPurchases: type=" + skuType + ", res=" + res.getBillingResult().getResponseCode());
			List<Purchase> purchases = res.getPurchasesList();
			if (purchases != null) {
				Log.d("example_texteditor", logTag + "queryPurchases: purchases=" + purchases.size());
				for (Purchase purchase : purchases) {
					if (purchase == null) {
						continue;
					}
					if (handlePurchase(purchase, silent)) {
						nr++;
					}
					// Only recheckPurchases' in-app pass sets checkRefunded, so only that pass can
					// consume or revoke hide-ads.
					if (checkRefunded) {
						String sku = purchase.getSku();
						if (HIDE_ADS_SKUS.get(0).equals(sku)) {
							hideAdsPurchased = true;
							now = System.currentTimeMillis();
							// Hide-ads purchases made after this time are consumed once 30 days have passed
							if ((purchase.getPurchaseTime() > 1619506800000L) &&
									(now > purchase.getPurchaseTime() + TimeUnit.DAYS.toMillis(30))) {
								consumePurchase(purchase);
							}
						}
					}
				}
				// Runs only when the list was returned, so a failed query never clears the flag; a
				// returned list without the hide-ads product clears it.
				if (checkRefunded && !hideAdsPurchased && preferences.setPurchasedHideAds(false)) {
					Log.e("example_texteditor", logTag + "queryPurchases: HideAds refunded");
				}
			}
		}
		return nr;
	}

	/**
	 * True only when the flow launched; the outcome of the purchase arrives later through the
	 * purchases listener.
	 */
	public boolean launchPurchase(Activity activity, SkuDetails skuDetails) {
		pendingSku = skuDetails.getSku();
		if (billingClient == null) {
			Log.e("example_texteditor", logTag + "launchPurchase:helper null");
			return false;
		}

		final BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
				.setSkuDetails(skuDetails)
				.build();

		final BillingResult result = billingClient.launchBillingFlow(activity, purchaseParams);

		Log.i("example_texteditor", logTag + "launchPurchase:" + result.getResponseCode() + ", " + result.getDebugMessage());
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			return false;
		}
		return true;
	}

	/**
	 * Requests purchase history for both types and then, in each callback, re-runs queryPurchases
	 * silently; the history records are only logged. The catch covers only starting the requests,
	 * not the callbacks.
	 */
	public void recheckPurchases() {
		if (billingClient == null) {
			Log.e("example_texteditor", logTag + "refreshCacheAndRecheckPurchases: client null");
			return;
		}

		Log.d("example_texteditor", logTag + "refreshCacheAndRecheckPurchases: queryPurchaseHistoryAsync");
		try {
			billingClient.queryPurchaseHistoryAsync(
					BillingClient.SkuType.INAPP,
					new PurchaseHistoryResponseListener() {
						@Override
						public void onPurchaseHistoryResponse(BillingResult res, List<PurchaseHistoryRecord> records) {
							Log.d("example_texteditor", logTag + "onPurchaseHistoryResponse: INAPP: result=" +
									res.getResponseCode() + ", " + res.getDebugMessage());
							if (records != null) {
								Log.d("example_texteditor", logTag + "onPurchaseHistoryResponse: INAPP: size=" + records.size());
								for (PurchaseHistoryRecord record : records) {
									Log.d("example_texteditor", logTag + "onPurchaseHistoryResponse: INAPP: record=" + record.toString());
								}
							}
							// Runs whatever the history result code, and with refund checking,
							// which the subscription pass below leaves off.
							queryPurchases(BillingClient.SkuType.INAPP, true, true);
						}
					}
			);
			billingClient.queryPurchaseHistoryAsync(
					BillingClient.SkuType.SUBS,
					new PurchaseHistoryResponseListener() {
						@Override
						public void onPurchaseHistoryResponse(BillingResult res, List<PurchaseHistoryRecord> records) {
							Log.d("example_texteditor", logTag + "onPurchaseHistoryResponse: SUBS: result=" +
									res.getResponseCode() + ", " + res.getDebugMessage());
							if (records != null) {
								Log.d("example_texteditor", logTag + "onPurchaseHistoryResponse: SUBS: size=" + records.size());
								for (PurchaseHistoryRecord record : records) {
									Log.d("example_texteditor", logTag + "onPurchaseHistoryResponse: SUBS: record=" + record.toString());
								}
							}
							queryPurchases(BillingClient.SkuType.SUBS, true, false);
						}
					}
			);
		} catch (Exception e) {
			Log.e("example_texteditor", logTag + "refreshCacheAndRecheckPurchases: error: " + e);
		}
	}
}
