/*
 * Runs one of thirteen deferred jobs chosen by taskType: Play Billing consume callbacks, reloading
 * persisted ad settings from shared preferences, registering a message handler, dispatching
 * listener and player events, starting ad measurement through a dynamite module, marking and
 * sending buffered pings, loading an ad with a timeout, refreshing a player's period queue, and
 * delivering a response to a request. Each constructor fixes taskType and stores its inputs in
 * target, payload and argument, whose roles differ per type. run() casts those fields back
 * according to taskType, so each must hold the type its branch expects.
 */
package app.ads.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.security.NetworkSecurityPolicy;

import com.android.billingclient.api.ConsumeResponseListener;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.ImmutableList;
import com.google.android.gms.internal.ads.PlayerEventListener;
import com.google.android.gms.internal.ads.PlayerEventListenerBase;
import com.google.android.gms.internal.ads.FutureHelpers;
import com.google.android.gms.internal.ads.RemoteObjectLoader;
import com.google.android.gms.internal.ads.PlayerAnalyticsCollector;

import java.util.AbstractCollection;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import adlog.AdLogger;
import ads.AdConfig;
import ads.AdFlags;
import ads.AdRequestContext;
import ads.AdRequestRunner;
import ads.AdSource;
import ads.AdsInitializer;
import ads.AppSettings;
import ads.AsyncResult;
import ads.ClientSettings;
import ads.ErrorListener;
import ads.EventArgs;
import ads.EventContext;
import ads.EventForwarder;
import ads.EventTarget;
import ads.HandlerBinding;
import ads.HandlerRegistry;
import ads.ListenerDispatcher;
import ads.ListeningExecutor;
import ads.LoadCallback;
import ads.MeasurementApiWrapper;
import ads.MeasurementManager;
import ads.MeasurementManagerProxy;
import ads.MessageHandler;
import ads.OfflinePingStore;
import ads.Period;
import ads.PeriodId;
import ads.PeriodList;
import ads.PeriodQueueHolder;
import ads.PingSender;
import ads.Player;
import ads.PlayerAnalyticsHost;
import ads.RemoteCallback;
import ads.RemoteLoadException;
import ads.Request;
import ads.RequestError;
import ads.Response;
import analytics.MeasurementApi;
import dynamic.ObjectWrapper;
import measurement.MeasurementSdk;
import playbilling.BillingLogger;
import player.PeriodQueueTracker;

// Deferred task; taskType selects the work done in run().
public final class WorkerTask implements Runnable {
    /**
     * Fixed per constructor from 0 to 12; run() sends 12 to its default branch.
     */
    public final int taskType;
    /**
     * target, payload and argument change role per taskType; for example, type 7 keeps its second
     * String in target and the forwarder in payload.
     */
    public final Object target;
    public final Object argument;
    public final Object payload;

    /**
     * Type 0 reports a successful consume: the listener gets this result and uuid unchanged.
     */
    public WorkerTask(ConsumeResponseListener consumeListener, BillingResult billingResult, String uuid){
        this.taskType = 0;
        this.target = consumeListener;
        this.payload = billingResult;
        this.argument = uuid;
    }


    /**
     * Type 2 reloads settings from the context's "admob" shared preferences.
     */
    public WorkerTask(com.google.android.gms.ads.internal.util.PersistedAdSettings settings, Context context) {
        this.taskType = 2;
        this.target = settings;
        this.payload = context;
        this.argument = "admob";
    }

    /**
     * run() passes str and then str2 to the listener's onEvent, in constructor order, even though
     * they sit in argument and target.
     */
    public WorkerTask(EventForwarder forwarder, String str, String str2) {
        this.taskType = 7;
        this.payload = forwarder;
        this.argument = str;
        this.target = str2;
    }

    /**
     * Type 4 hands eventArgs to dispatcher.notifyListener for eventTarget.
     */
    public WorkerTask(ListenerDispatcher dispatcher, EventTarget eventTarget, EventArgs eventArgs) {
        this.taskType = 4;
        this.target = dispatcher;
        this.payload = eventTarget;
        this.argument = eventArgs;
    }

    /**
     * Type 11 runs the same notifyListener call as type 4.
     */
    public WorkerTask(ListenerDispatcher dispatcher, EventTarget eventTarget, EventArgs eventArgs, EventContext eventContext) {
        this.taskType = 11;
        this.target = dispatcher;
        this.payload = eventTarget;
        this.argument = eventArgs;
    }

    /**
     * Type 3 registers handler in registry under binding's target and name.
     */
    public WorkerTask(HandlerBinding binding, HandlerRegistry registry, MessageHandler handler) {
        this.taskType = 3;
        this.target = binding;
        this.payload = registry;
        this.argument = handler;
    }

    /**
     * Type 6 invokes remoteCallback with the value currently held in loader.remoteObject.
     */
    public WorkerTask(RemoteObjectLoader loader, RemoteCallback remoteCallback, String str) {
        this.taskType = 6;
        this.target = loader;
        this.payload = remoteCallback;
        this.argument = str;
    }

    /**
     * Type 5 starts ad measurement; str reaches MeasurementSdk only if this task creates the
     * shared instance.
     */
    public WorkerTask(AdsInitializer initializer, Context context, String str) {
        this.taskType = 5;
        this.target = initializer;
        this.payload = context;
        this.argument = str;
    }

    /**
     * Type 12 delivers response to request, then runs runnable if it is non-null.
     */
    public WorkerTask(Request request, Response response, Runnable runnable) {
        this.taskType = 12;
        this.target = request;
        this.payload = response;
        this.argument = runnable;
    }

    /**
     * Type 8 marks the buffered pings for queryId and then sends pending pings through sender.
     */
    public WorkerTask(SQLiteDatabase database, String queryId, PingSender sender) {
        this.taskType = 8;
        this.target = database;
        this.argument = queryId;
        this.payload = sender;
    }

    /**
     * Type 9 loads an ad for requestContext under config's timeout.
     */
    public WorkerTask(AdRequestRunner runner, AdRequestContext requestContext, AdConfig config) {
        this.taskType = 9;
        this.target = runner;
        this.payload = requestContext;
        this.argument = config;
    }

    /**
     * Type 10 refreshes the host's period tracker from holder's queue and the given reading
     * period.
     */
    public WorkerTask(PlayerAnalyticsHost host, PeriodQueueHolder holder, PeriodId periodId) {
        this.taskType = 10;
        this.target = host;
        this.payload = holder;
        this.argument = periodId;
    }

    /**
     * Type 1 reports a failed consume; exc is only logged.
     */
    public WorkerTask(Exception exc,ConsumeResponseListener consumeListener,String str) {
        this.taskType = 1;
        this.payload = exc;
        this.target = consumeListener;
        this.argument = str;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                BillingLogger.logVerbose("BillingClient", "Successfully consumed purchase.");
                ((ConsumeResponseListener) this.target).onConsumeResponse((BillingResult) this.payload, (String) this.argument);
                return;
            case 1:
                // String.valueOf turns a null exception into "null"; the capacity adds 30 for the
                // fixed prefix, which is exactly 30 characters.
                String valueOf = String.valueOf(this.payload);
                StringBuilder sb = new StringBuilder(valueOf.length() + 30);
                sb.append("Error consuming purchase; ex: ");
                sb.append(valueOf);
                BillingLogger.logWarning("BillingClient", sb.toString());
                ((ConsumeResponseListener) this.target).onConsumeResponse(BillingResults.CONSUME_ERROR, (String) this.argument);
                return;
            case 2:
                com.google.android.gms.ads.internal.util.PersistedAdSettings settings = (com.google.android.gms.ads.internal.util.PersistedAdSettings) this.target;
                Context context = (Context) this.payload;
                String str = (String) this.argument;
                // Fails fast, before any preferences are touched or the lock is taken.
                Objects.requireNonNull(settings);
                // Mode 0 is Context.MODE_PRIVATE; the editor is created once here and stored with
                // the preferences.
                SharedPreferences sharedPreferences = context.getSharedPreferences("admob", 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The whole reload happens under settings.lock. Code that synchronizes on it sees
                // either the old values or the fully loaded ones.
                synchronized (settings.lock) {
                    settings.preferences = sharedPreferences;
                    settings.editor = edit;
                    // NetworkSecurityPolicy exists only from API level 23, so older devices skip
                    // the call.
                    if ((Build.VERSION.SDK_INT >= 23 ? 1 : 0) != 0) {
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                    }
                    // Every getter defaults to the field's current value, so a key absent from
                    // preferences leaves that field unchanged.
                    settings.useHttps = settings.preferences.getBoolean("use_https", settings.useHttps);
                    settings.contentUrlOptedOut = settings.preferences.getBoolean("content_url_opted_out", settings.contentUrlOptedOut);
                    settings.contentUrlHashes = settings.preferences.getString("content_url_hashes", settings.contentUrlHashes);
                    settings.gadIdless = settings.preferences.getBoolean("gad_idless", settings.gadIdless);
                    settings.contentVerticalOptedOut = settings.preferences.getBoolean("content_vertical_opted_out", settings.contentVerticalOptedOut);
                    settings.contentVerticalHashes = settings.preferences.getString("content_vertical_hashes", settings.contentVerticalHashes);
                    settings.versionCode = settings.preferences.getInt("version_code", settings.versionCode);
                    // The two stored parts are read separately, each defaulting to the current
                    // AppSettings, and are combined into a new AppSettings.
                    String string = settings.preferences.getString("app_settings_json", settings.appSettings.json);
                    long j = settings.preferences.getLong("app_settings_last_update_ms", settings.appSettings.lastUpdateMs);
                    settings.appSettings = new AppSettings(string, j);
                    settings.appLastBackgroundTimeMs = settings.preferences.getLong("app_last_background_time_ms", settings.appLastBackgroundTimeMs);
                    settings.requestInSessionCount = settings.preferences.getInt("request_in_session_count", settings.requestInSessionCount);
                    settings.firstAdRequestTimeMs = settings.preferences.getLong("first_ad_req_time_ms", settings.firstAdRequestTimeMs);
                    settings.neverPoolSlots = settings.preferences.getStringSet("never_pool_slots", settings.neverPoolSlots);
                    settings.displayCutout = settings.preferences.getString("display_cutout", settings.displayCutout);
                    settings.appMeasurementNpa = settings.preferences.getInt("app_measurement_npa", settings.appMeasurementNpa);
                    settings.sdAppMeasureNpa = settings.preferences.getInt("sd_app_measure_npa", settings.sdAppMeasureNpa);
                    settings.sdAppMeasureNpaTs = settings.preferences.getLong("sd_app_measure_npa_ts", settings.sdAppMeasureNpaTs);
                    settings.inspectorInfo = settings.preferences.getString("inspector_info", settings.inspectorInfo);
                    settings.linkedDevice = settings.preferences.getBoolean("linked_device", settings.linkedDevice);
                    settings.linkedAdUnit = settings.preferences.getString("linked_ad_unit", settings.linkedAdUnit);
                    // An absent key parses as "{}". Malformed stored JSON is only logged, and
                    // settings.nativeAdvancedSettings keeps its previous value.
                    try {
                        settings.nativeAdvancedSettings = new JSONObject(settings.preferences.getString("native_advanced_settings", "{}"));
                    } catch (JSONException e2) {
                        AdLogger.logError("Could not convert native advanced settings to json object", e2);
                    }
                    // Runs last, still under the lock, after every field above is loaded.
                    settings.p();
                }
                return;
            case 3:
                HandlerBinding binding = (HandlerBinding) this.target;
                HandlerRegistry registry = (HandlerRegistry) this.payload;
                MessageHandler handler = (MessageHandler) this.argument;
                // Uses binding's fields as they are when the task runs, not when it was built.
                registry.register(binding.target, binding.name, handler);
                return;
            case 4:
                ((ListenerDispatcher) this.target).notifyListener((EventTarget) this.payload, (EventArgs) this.argument);
                return;
            case 5:
                Context context2 = (Context) this.payload;
                String str2 = (String) this.argument;
                // Initializes flags from the context before the two flag reads below.
                AdFlags.initialize(context2);
                Bundle bundle = new Bundle();
                bundle.putBoolean("measurementEnabled", ClientSettings.instance.flags.get(AdFlags.MEASUREMENT_ENABLED).booleanValue());
                // When storage is denied, both ad_storage and analytics_storage go into the bundle
                // as "denied"; otherwise neither key is set.
                if (ClientSettings.instance.flags.get(AdFlags.STORAGE_DENIED).booleanValue()) {
                    bundle.putString("ad_storage", "denied");
                    bundle.putString("analytics_storage", "denied");
                }
                Objects.requireNonNull(context2, "null reference");
                // Double-checked creation under the class lock: only the first caller builds the
                // instance, and later tasks reuse it, ignoring their own str2 and bundle.
                if (MeasurementSdk.instance == null) {
                    synchronized (MeasurementSdk.class) {
                        if (MeasurementSdk.instance == null) {
                            MeasurementSdk.instance = new MeasurementSdk(context2, "FA-Ads", "am", str2, bundle);
                        }
                    }
                }
                MeasurementApi measurementApi = MeasurementSdk.instance.api;
                // Resolve the measurement manager from the ads dynamite module; a failure here is reported below.
                MeasurementManager manager = null;
                Exception loadFailure = null;
                try {
                    DynamiteModule module;
                    try {
                        // A load failure is wrapped in RemoteLoadException, which the enclosing
                        // catch then records in loadFailure.
                        module = DynamiteModule.load(context2, DynamiteModule.b, "com.google.android.gms.ads.dynamite");
                    } catch (Exception e3) {
                        throw new RemoteLoadException(e3);
                    }
                    IBinder binder = module.instantiate("com.google.android.gms.ads.measurement.DynamiteMeasurementManager");
                    // With no binder, manager stays null; the start call below then throws
                    // NullPointerException, which is logged like the other failures.
                    if (binder != null) {
                        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager");
                        // Uses the local interface when the binder supplies a MeasurementManager
                        // directly, and otherwise wraps the binder in a MeasurementManagerProxy.
                        manager = queryLocalInterface instanceof MeasurementManager ? (MeasurementManager) queryLocalInterface : new MeasurementManagerProxy(binder);
                    }
                } catch (Exception e3) {
                    loadFailure = e3;
                }
                try {
                    // Rethrowing a recorded failure sends it to the same warning log as a failed
                    // start call.
                    if (loadFailure != null) {
                        throw new RemoteLoadException(loadFailure);
                    }
                    // The context and the measurement API are wrapped before they are passed to
                    // the remote manager.
                    manager.start(new ObjectWrapper<>(context2), new MeasurementApiWrapper(measurementApi));
                } catch (RemoteLoadException e4) {
                    AdLogger.logWarning("#007 Could not call remote method.", e4);
                } catch (NullPointerException e4) {
                    AdLogger.logWarning("#007 Could not call remote method.", e4);
                } catch (RemoteException e4) {
                    AdLogger.logWarning("#007 Could not call remote method.", e4);
                }
                return;
            case 6:
                RemoteObjectLoader loader = (RemoteObjectLoader) this.target;
                RemoteCallback remoteCallback = (RemoteCallback) this.payload;
                String str3 = (String) this.argument;
                // If loader.remoteObject holds nothing, the callback is dropped silently. Any exception
                // from the callback leads to loader.reportResult(str3, false) instead.
                if (loader.remoteObject.get() != null) {
                    try {
                        remoteCallback.invoke(loader.remoteObject.get());
                        return;
                    } catch (Exception unused) {
                        loader.reportResult(str3, false);
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                // forwarder.listener is read when the task runs, so a listener set after
                // construction still gets the event.
                EventForwarder forwarder = (EventForwarder) this.payload;
                String str4 = (String) this.argument;
                String str5 = (String) this.target;
                // With no listener attached, the event is dropped.
                PlayerEventListener forwardListener = forwarder.listener;
                if (forwardListener != null) {
                    ((PlayerEventListenerBase) forwardListener).onEvent(str4, str5);
                    return;
                }
                return;
            case 8:
                SQLiteDatabase database = (SQLiteDatabase) this.target;
                String queryId = (String) this.argument;
                PingSender sender = (PingSender) this.payload;
                ContentValues contentValues = new ContentValues();
                // Sets event_state to 1 on every buffered ping row whose gws_query_id equals
                // queryId, before sending pending pings.
                contentValues.put("event_state", 1);
                database.update("offline_buffered_pings", contentValues, "gws_query_id = ?", new String[]{queryId});
                // Sending runs after the update, so it sees the changed rows.
                OfflinePingStore.sendPendingPings(database, sender);
                return;
            case 9:
                AdRequestRunner runner = (AdRequestRunner) this.target;
                AdRequestContext requestContext = (AdRequestContext) this.payload;
                AdConfig config = (AdConfig) this.argument;
                // Bounds the source's load by config.timeoutSeconds seconds, timed on
                // runner.scheduler; for example, 10 allows ten seconds.
                AsyncResult result = FutureHelpers.withTimeout(((AdSource) runner.loader).load(requestContext, config), config.timeoutSeconds, TimeUnit.SECONDS, (ScheduledExecutorService) runner.scheduler);
                LoadCallback callback = new LoadCallback(runner);
                ListeningExecutor executor = runner.executor;
                // The result goes to a LoadCallback for runner through a CallbackListener
                // registered with runner.executor.
                result.addListener(new CallbackListener(result, callback), executor);
                return;
            case 10:
                PlayerAnalyticsHost host = (PlayerAnalyticsHost) this.target;
                PeriodQueueHolder holder = (PeriodQueueHolder) this.payload;
                PeriodId readingPeriod = (PeriodId) this.argument;
                PlayerAnalyticsCollector collector = host.collector;
                // The queue is cast to PeriodList below, so holder must supply one.
                AbstractCollection queue = holder.getQueue();
                PeriodQueueTracker tracker = collector.periodTracker;
                Player player = collector.player;
                Objects.requireNonNull(player);
                Objects.requireNonNull(tracker);
                // On every run the tracker's queue is replaced with ImmutableList.copyOf of
                // holder's queue, even when that queue is empty.
                tracker.queue = ImmutableList.copyOf(queue);
                // Only a non-empty queue moves the periods: its first entry becomes playing and
                // readingPeriod becomes reading, which must then be non-null. An empty queue keeps
                // the old ones.
                if (!queue.isEmpty()) {
                    tracker.playingPeriod = (PeriodId) ((PeriodList) queue).get(0);
                    Objects.requireNonNull(readingPeriod);
                    tracker.readingPeriod = readingPeriod;
                }
                // The current period is computed only when none is set yet, from the player, the
                // queue, the playing period and tracker.period.
                if (((PeriodId) tracker.currentPeriod) == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(player, (ImmutableList) tracker.queue, (PeriodId) tracker.playingPeriod, (Period) tracker.period);
                }
                // Timelines are updated on every run, from the player's current timeline.
                tracker.updateTimelines(player.currentTimeline());
                return;
            case 11:
                ((ListenerDispatcher) this.target).notifyListener((EventTarget) this.payload, (EventArgs) this.argument);
                return;
            default:
                ((Request) this.target).beforeDelivery();
                Response response = (Response) this.payload;
                RequestError error = (RequestError) response.error;
                // A null error means success, and response.result goes to deliverResponse.
                if (error == null) {
                    ((Request) this.target).deliverResponse(response.result);
                } else {
                    Request request = (Request) this.target;
                    ErrorListener errorListener;
                    // The listener is read under errorListenerLock and called after the lock is
                    // released; a null listener drops the error.
                    synchronized (request.errorListenerLock) {
                        errorListener = request.errorListener;
                    }
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                }
                // An intermediate response only adds a marker and leaves the request open; any
                // other response finishes it with "done".
                if (((Response) this.payload).intermediate) {
                    ((Request) this.target).addMarker("intermediate-response");
                } else {
                    ((Request) this.target).finish("done");
                }
                Runnable runnable = (Runnable) this.argument;
                // The follow-up runnable runs last, after delivery and finishing, and is optional.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
