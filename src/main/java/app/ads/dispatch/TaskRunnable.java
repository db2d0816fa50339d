/*
 * Bundles many small deferred actions into one Runnable that callers can hand to executors,
 * handlers or queues. Each constructor stores a task code in type and the two objects that task
 * needs, and run switches on the code, casts the arguments back and performs the action. The
 * actions forward results and failures to listeners, send media metadata to web views, and set up
 * and load a JavaScript engine web view. Others add a captured bitmap to a report, bind
 * attribution and media views for a native ad, and put events on queues. Instances share no state;
 * an action touches only its own arguments and static fields such as AdRuntime.instance and
 * ClientSettings.instance.
 */
package app.ads.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.ads.JavascriptEngine;
import com.google.android.gms.internal.ads.JavascriptEngineFactory;
import com.google.android.gms.internal.ads.b5;
import com.google.android.gms.internal.ads.SettableFuture;
import com.google.android.gms.internal.ads.PlayerEventListener;
import com.google.android.gms.internal.ads.PlayerEventListenerBase;
import com.google.android.gms.internal.ads.PendingResults;
import com.google.android.gms.internal.ads.AdWebView;
import com.google.android.gms.internal.ads.AdWebViewClient;
import com.google.android.gms.internal.ads.MediaAssets;
import com.google.android.gms.internal.ads.ResultSource;
import com.google.android.gms.internal.ads.EngineLoadHandler;
import com.google.android.gms.internal.ads.AdWithListeners;
import com.google.android.gms.internal.ads.ErrorReporter;
import com.google.android.gms.internal.ads.WebVideoPlayer;
import com.google.android.gms.internal.ads.FutureHelpers;
import com.google.android.gms.internal.ads.BackgroundTaskSource;
import com.google.android.gms.internal.ads.q4;
import com.google.android.gms.internal.ads.MediaViewClient;
import com.google.android.gms.internal.ads.ReportEntryType;
import com.google.android.gms.internal.ads.CreativeTracker;
import com.google.android.gms.internal.ads.AttributionIconView;
import com.google.android.gms.internal.ads.RuntimeState;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONObject;

import adscore.AdEventSink;
import adscore.AdExecutorService;
import adscore.AdExecutors;
import adscore.AdFailure;
import adscore.AdListenerBase;
import adscore.AdListenerProxy;
import adscore.AssetNameList;
import adscore.AttributionInfo;
import adscore.AttributionOptions;
import adscore.AudioListener;
import adscore.Blob;
import adscore.BlobOutput;
import adscore.ClientSettings;
import adscore.CreativeProto;
import adscore.EngineLoadCallback;
import adscore.EngineTimeoutTask;
import adscore.EventContext;
import adscore.EventDispatcher;
import adscore.EventQueueWorker;
import adscore.ExecutorWrapper;
import adscore.FailureRelay;
import adscore.FixedSeekIndex;
import adscore.Flag;
import adscore.Flags;
import adscore.HtmlLoadTask;
import adscore.ImageSource;
import adscore.IntCallback;
import adscore.JsEngine;
import adscore.JsEngineCallback;
import adscore.JsHandlerAdapter;
import adscore.JsHandlers;
import adscore.ListenableResult;
import adscore.ListenerHolder;
import adscore.LoadListener;
import adscore.LoadListenerHolder;
import adscore.LoadResult;
import adscore.LoadedAd;
import adscore.MediaFormatInfo;
import adscore.MediaPlayerView;
import adscore.MessageBuilder;
import adscore.NativeAdAssets;
import adscore.NativeAdBinder;
import adscore.NativeAdViewHolder;
import adscore.PendingEvent;
import adscore.PlayerException;
import adscore.PlayerInternals;
import adscore.QueuedMessage;
import adscore.RemoteAdHolder;
import adscore.RemoteAdListener;
import adscore.ReportProto;
import adscore.SdkConstants;
import adscore.SeekIndex;
import adscore.SettingsFetcher;
import adscore.UrlReporter;
import adscore.VideoListener;
import adscore.VideoWebView;
import adscore.WebViewClientBase;
import adscore.WebViewHolder;
import callback.ResultCallback;
import holder.ValueHolder;
import layout.OverlayLayout;
import loader.ResultLoader;
import logging.AdsLog;
import offline.OfflineRequest;
import offline.OfflineTask;
import request.AdRequestData;
import runtime.AdController;
import runtime.AdRuntime;
import util.LogUtil;
import wrapper.ObjectHandle;
import wrapper.ObjectUnwrapper;

/**
 * Runnable that performs one of several small tasks; the constructor that was
 * used fixes {@link #type} and the two arguments the task works on.
 */
public final class TaskRunnable implements Runnable {
	/**
	 * run casts firstArg and secondArg according to this code, so each code must match the
	 * argument types its constructor stored; any other pairing fails with ClassCastException.
	 */
	public final int type;
	/**
	 * Some constructors put their first parameter here and others their second; the matching case
	 * in run reads it back with the cast it expects.
	 */
	public final Object firstArg;
	public final Object secondArg;

	public TaskRunnable(ResultLoader resultLoader, LoadResult[] results) { this.type = 2; this.firstArg = resultLoader; this.secondArg = results; }
	public TaskRunnable(com.google.android.gms.internal.ads.MediaExtractor extractor, SeekIndex seekIndex) { this.type = 3; this.firstArg = extractor; this.secondArg = seekIndex; }
	public TaskRunnable(com.google.android.gms.internal.ads.IntValueSource source, IntCallback intCallback) { this.type = 4; this.firstArg = source; this.secondArg = intCallback; }
	public TaskRunnable(ResultSource source, ResultCallback resultCallback) { this.type = 9; this.firstArg = source; this.secondArg = resultCallback; }
	/**
	 * The owner goes into secondArg and the format into firstArg, the reverse of parameter order,
	 * and case 6 reads them that way.
	 */
	public TaskRunnable(MediaViewClient owner, MediaFormatInfo format) { this.type = 6; this.secondArg = owner; this.firstArg = format; }
	public TaskRunnable(JavascriptEngine engine, String html) { this.type = 10; this.firstArg = engine; this.secondArg = html; }
	public TaskRunnable(JavascriptEngineFactory factory, EngineLoadCallback loadCallback) { this.type = 11; this.firstArg = factory; this.secondArg = loadCallback; }
	public TaskRunnable(EngineLoadHandler source, AdFailure failure) { this.type = 22; this.firstArg = source; this.secondArg = failure; }
	/**
	 * eventContext is not kept, so this constructor stores the same fields as the two-argument one
	 * and differs only in the task code, which selects the loader cast in run.
	 */
	public TaskRunnable(EngineLoadHandler source, AdFailure failure, EventContext eventContext) { this.type = 23; this.firstArg = source; this.secondArg = failure; }
	public TaskRunnable(CreativeTracker tracker, Bitmap bitmap) { this.type = 14; this.firstArg = tracker; this.secondArg = bitmap; }
	public TaskRunnable(SettableFuture settable, Future delegate) { this.type = 8; this.firstArg = settable; this.secondArg = delegate; }
	public TaskRunnable(AdWebView webView, JSONObject json) { this.type = 18; this.firstArg = webView; this.secondArg = json; }
	public TaskRunnable(WebVideoPlayer player, Map command) { this.type = 16; this.firstArg = player; this.secondArg = command; }
	public TaskRunnable(BackgroundTaskSource source, Runnable task) { this.type = 17; this.firstArg = source; this.secondArg = task; }
	/**
	 * The holder goes into secondArg and the exception into firstArg, which is how case 0 reads
	 * them.
	 */
	public TaskRunnable(BillingHolder billingHolder, Exception exception) { this.type = 0; this.secondArg = billingHolder; this.firstArg = exception; }
	public TaskRunnable(MediaPlayerView playerView, MediaPlayer player) { this.type = 15; this.secondArg = playerView; this.firstArg = player; }
	public TaskRunnable(ListenerHolder listenerHolder, String event) { this.type = 5; this.firstArg = listenerHolder; this.secondArg = event; }
	public TaskRunnable(ListenerHolder listenerHolder, MediaFormatInfo format) { this.type = 7; this.secondArg = listenerHolder; this.firstArg = format; }
	public TaskRunnable(NativeAdBinder binder, NativeAdViewHolder viewHolder) { this.type = 19; this.firstArg = binder; this.secondArg = viewHolder; }
	public TaskRunnable(SettingsFetcher fetcher, SettableFuture future) { this.type = 20; this.firstArg = fetcher; this.secondArg = future; }
	public TaskRunnable(RemoteAdHolder remoteHolder, AdRequestData requestData) { this.type = 13; this.secondArg = remoteHolder; this.firstArg = requestData; }
	public TaskRunnable(RemoteAdHolder remoteHolder, JsEngine engine) { this.type = 12; this.firstArg = remoteHolder; this.secondArg = engine; }
	public TaskRunnable(FailureRelay relay, AdFailure failure) { this.type = 21; this.firstArg = relay; this.secondArg = failure; }
	public TaskRunnable(UrlReporter reporter, String url) { this.type = 25; this.firstArg = reporter; this.secondArg = url; }
	/**
	 * The holder's webView is read here, at construction, so case 26 destroys the view held at
	 * this moment even if the holder's field changes later.
	 */
	public TaskRunnable(WebViewHolder webViewHolder) { this.type = 26; this.secondArg = webViewHolder; this.firstArg = webViewHolder.webView; }
	public TaskRunnable(PlayerInternals player, QueuedMessage message) { this.type = 27; this.firstArg = player; this.secondArg = message; }
	public TaskRunnable(EventQueueWorker worker, PendingEvent event) { this.type = 28; this.secondArg = worker; this.firstArg = event; }
	public TaskRunnable(AdController controller, LoadedAd ad) { this.type = 24; this.firstArg = controller; this.secondArg = ad; }
	public TaskRunnable(OfflineRequest offlineRequest, AdExecutorService executor) { this.type = 1; this.firstArg = offlineRequest; this.secondArg = executor; }

	@Override
	public final void run() {
		// Each case casts the arguments, acts and returns; an exception from an action leaves run
		// unless that case catches it.
		switch (type) {
			case 0: {
				String message = String.valueOf((Exception) firstArg);
				// String.valueOf yields "null" for a null exception, so length never sees null; 32
				// is exactly the length of the fixed prefix, so a 20-character message gives
				// capacity 52 and the builder never regrows.
				int length = message.length();
				LogUtil.error("BillingClient",
						new StringBuilder(length + 32).append("Error acknowledge purchase; ex: ").append(message).toString());
				// The failure is reported by passing BillingResults.ERROR to the listener stored
				// in the holder, which is cast to the app's billing manager.
				com.android.billingclient.api.AcknowledgePurchaseResponseListener listener = ((BillingHolder) secondArg).listener;
				BillingResult outcome = BillingResults.ERROR;
				((dev.soldavo.android.texteditor.billing.BillingManager) listener).onAcknowledgePurchaseResponse(outcome);
				return;
			}
			case 1: {
				OfflineRequest offlineRequest = (OfflineRequest) firstArg;
				ExecutorService executorService = (AdExecutorService) secondArg;
				// Fails with NullPointerException before the runtime is touched.
				Objects.requireNonNull(offlineRequest);
				AdRuntime adRuntime = AdRuntime.instance;
				// When the reporter says the request is not enabled for this owner, key and data,
				// the request is only recorded; otherwise an OfflineTask built with the argument 2
				// runs it on the given executor.
				if (!adRuntime.offlineReporter.isEnabled(offlineRequest.owner, offlineRequest.key, offlineRequest.data)) {
					adRuntime.offlineReporter.record(offlineRequest.owner, offlineRequest.key, offlineRequest.data);
				} else {
					executorService.execute(new OfflineTask(offlineRequest, 2));
				}
				return;
			}
			case 2: {
				ResultLoader resultLoader = (ResultLoader) firstArg;
				LoadResult[] results = (LoadResult[]) secondArg;
				Objects.requireNonNull(resultLoader);
				// Only results[0] is read: an empty array throws ArrayIndexOutOfBoundsException,
				// and a null slot adds nothing.
				LoadResult result = results[0];
				if (result != null) {
					PendingResults pending = resultLoader.pendingResults;
					ListenableResult listenable = FutureHelpers.toListenable(result);
					// The result is put at the front of the deque while holding pending's monitor,
					// so any code that synchronizes on the same object sees a consistent deque.
					synchronized (pending) {
						pending.results.addFirst(listenable);
					}
				}
				return;
			}
			case 3: {
				com.google.android.gms.internal.ads.MediaExtractor extractor = (com.google.android.gms.internal.ads.MediaExtractor) firstArg;
				SeekIndex seekIndex = (SeekIndex) secondArg;
				// The stored index depends on whether extractor.s is null; otherwise a
				// FixedSeekIndex built from the same sentinel value that the check below compares
				// against, with position 0, is used.
				extractor.seekIndex = extractor.s == null ? seekIndex : new FixedSeekIndex(-9223372036854775807L, 0L);
				// The duration comes from the supplied seekIndex, not the one just stored, so it
				// is that index's duration in both branches.
				extractor.durationUs = seekIndex.getDurationUs();
				// Neither a known length nor a known duration
				boolean unbounded = extractor.length == -1L && seekIndex.getDurationUs() == -9223372036854775807L;
				extractor.isLive = unbounded;
				extractor.C = unbounded ? 7 : 1;
				// The listener gets duration, seekability and the live flag together, after all of
				// them are set.
				extractor.listener.onSourceInfo(extractor.durationUs, seekIndex.isSeekable(), extractor.isLive);
				if (!extractor.w) {
					extractor.k();
				}
				return;
			}
			case 4: {
				com.google.android.gms.internal.ads.IntValueSource source = (com.google.android.gms.internal.ads.IntValueSource) firstArg;
				IntCallback intCallback = (IntCallback) secondArg;
				int value;
				// The value is read under source.lock, and the callback runs after the
				// lock is released.
				synchronized (source.lock) {
					value = source.value;
				}
				// Calling the callback after the lock is released means it cannot hold source.lock
				// while it runs.
				intCallback.accept(value);
				return;
			}
			case 5: {
				ListenerHolder listenerHolder = (ListenerHolder) firstArg;
				String event = (String) secondArg;
				// The listener must be an AdListenerProxy; any other type throws
				// ClassCastException.
				AdListenerProxy proxy = (AdListenerProxy) listenerHolder.listener;
				int clientVersion = SdkConstants.CLIENT_VERSION;
				proxy.reportEvent(event);
				return;
			}
			case 6: {
				// The dispatcher comes from the audio listener's viewRef; when get returns null
				// nothing is sent.
				AudioListener audioListener = (AudioListener) ((MediaViewClient) secondArg).audioListener;
				MediaFormatInfo format = (MediaFormatInfo) firstArg;
				EventDispatcher dispatcher = (VideoWebView) ((AdListenerBase) audioListener).viewRef.get();
				Flag<Boolean> enabled = Flags.MEDIA_METADATA_ENABLED;
				// Metadata goes out only when the flag is on and both the view and the format
				// exist; a null format field is stored as a null map value, which HashMap allows.
				if (ClientSettings.instance.flagStore.get(enabled).booleanValue() && dispatcher != null && format != null) {
					HashMap map = new HashMap<>();
					map.put("audioMime", format.containerMime);
					map.put("audioSampleMime", format.sampleMime);
					map.put("audioCodec", format.codecs);
					dispatcher.dispatchEvent("onMetadataEvent", map);
				}
				return;
			}
			case 7: {
				VideoListener videoListener = (VideoListener) ((ListenerHolder) secondArg).listener;
				MediaFormatInfo format = (MediaFormatInfo) firstArg;
				EventDispatcher dispatcher = (VideoWebView) ((AdListenerBase) videoListener).viewRef.get();
				Flag<Boolean> enabled = Flags.MEDIA_METADATA_ENABLED;
				if (ClientSettings.instance.flagStore.get(enabled).booleanValue() && dispatcher != null && format != null) {
					HashMap map = new HashMap<>();
					map.put("frameRate", String.valueOf(format.frameRate));
					map.put("bitRate", String.valueOf(format.bitrate));
					int width = format.width;
					int height = format.height;
					// Resolution is width, "x", height, so 1280 and 720 give "1280x720"; capacity
					// 23 fits two 11-character ints plus the separator.
					map.put("resolution", new StringBuilder(23).append(width).append("x").append(height).toString());
					map.put("videoMime", format.containerMime);
					map.put("videoSampleMime", format.sampleMime);
					map.put("videoCodec", format.codecs);
					dispatcher.dispatchEvent("onMetadataEvent", map);
				}
				return;
			}
			case 8: {
				SettableFuture settable = (SettableFuture) firstArg;
				Future delegate = (Future) secondArg;
				// Cancellation flows one way only: a cancelled settable future cancels the
				// delegate with interruption allowed, and otherwise nothing happens.
				if (settable.isCancelled()) {
					delegate.cancel(true);
				}
				return;
			}
			case 9: {
				ResultSource source = (ResultSource) firstArg;
				((ResultCallback) secondArg).onResult(source.value);
				return;
			}
			case 10: {
				JavascriptEngine engine = (JavascriptEngine) firstArg;
				String html = (String) secondArg;
				// Case 11 creates these tasks for script sources, passing the wrapper page built
				// there.
				engine.webView.loadData(html, "text/html", "UTF-8");
				return;
			}
			case 11: {
				// Creates the engine and its web view, wires load and JavaScript handlers, queues
				// the content load and schedules a timeout; if construction throws, the failure is
				// logged, reported, passed to onLoadFailed, and nothing else is set up.
				JavascriptEngineFactory factory = (JavascriptEngineFactory) firstArg;
				EngineLoadCallback loadCallback = (EngineLoadCallback) secondArg;
				Objects.requireNonNull(factory);
				JavascriptEngine engine;
				// Any Throwable from creating the engine is caught here, errors included, not only
				// exceptions.
				try {
					engine = new JavascriptEngine(factory.context, factory.versionInfo);
				}
				catch (Throwable throwable) {
					AdsLog.error("Error creating webview.", throwable);
					RuntimeState appState = AdRuntime.instance.appState;
					ErrorReporter.get(appState.context, appState.versionInfo).report(throwable, "SdkJavascriptFactory.loadJavascriptEngine");
					loadCallback.onLoadFailed();
					return;
				}
				// The handler is set as the web view client's load listener, so page-load events
				// reach an object that holds the factory, callback and engine.
				EngineLoadHandler loadHandler = new EngineLoadHandler(factory, loadCallback, engine);
				WebViewClientBase client = engine.webView.getWebViewClient();
				LoadListener loadListener = new LoadListener(loadHandler);
				((AdWebViewClient) client).loadListener = loadListener;
				JsEngineCallback loadedCallback = new JsEngineCallback(factory, loadCallback, engine);
				// Both handlers are registered before any content load is queued, so a signal sent
				// during loading finds its handler in place.
				engine.webView.registerHandler("/jsLoaded", new JsHandlerAdapter(engine, loadedCallback));
				// The reload callback is stored into the holder it was built with, so through that
				// holder it can reach itself after construction.
				ValueHolder reloadHolder = new ValueHolder(3);
				JsEngineCallback reloadCallback = new JsEngineCallback(factory, engine, reloadHolder);
				reloadHolder.value = reloadCallback;
				engine.webView.registerHandler("/requestReload", new JsHandlerAdapter(engine, reloadCallback));
				// The source picks the load path: a path ending in .js is wrapped in a minimal
				// page whose script tag points at it, so "engine.js" becomes src="engine.js"; text
				// starting with <html> goes to a DispatchTask; anything else goes to HtmlLoadTask.
				if (factory.source.endsWith(".js")) {
					String html = String.format("<!DOCTYPE html><html><head><script src=\"%s\"></script></head><body></body></html>",
							factory.source);
					// This queues a type 10 task, which calls loadData with the wrapper page.
					JavascriptEngine.enqueue(new TaskRunnable(engine, html));
				} else if (factory.source.startsWith("<html>")) {
					JavascriptEngine.enqueue(new DispatchTask(engine, factory.source));
				} else {
					JavascriptEngine.enqueue(new HtmlLoadTask(engine, factory.source, 1));
				}
				// Posted after the load is queued, the timeout task runs on the main-thread
				// handler after 60000 ms, which is 60 seconds, whether or not loading has
				// finished.
				com.google.android.gms.ads.internal.util.MainThread.handler.postDelayed(new EngineTimeoutTask(factory, loadCallback, engine, 1), 60000L);
				return;
			}
			case 12: {
				JsEngine engine = (JsEngine) secondArg;
				// The result handler is registered before finish is called, so it is in place once
				// finish runs; the holder in firstArg is not read.
				engine.registerHandler("/result", JsHandlers.RESULT_HANDLER);
				engine.finish();
				return;
			}
			case 13: {
				try {
					// The request is converted to an event and sent through the remote listener; a
					// RemoteException is logged as a warning and not rethrown, while other
					// exceptions still leave run.
					RemoteAdListener remoteListener = (RemoteAdListener) ((RemoteAdHolder) secondArg).binder;
					remoteListener.onAdEvent(com.google.android.gms.internal.ads.AdRequestEvents.toEvent((AdRequestData) firstArg));
				}
				catch (RemoteException exception) {
					AdsLog.warn("#007 Could not call remote method.", exception);
				}
				return;
			}
			case 14: {
				CreativeTracker tracker = (CreativeTracker) firstArg;
				Bitmap bitmap = (Bitmap) secondArg;
				// The bitmap is encoded before the lock is taken, so the encoding does not hold
				// tracker.lock; PNG is lossless and ignores the quality argument 0.
				Objects.requireNonNull(tracker);
				Blob empty = Blob.EMPTY;
				BlobOutput output = new BlobOutput(128);
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
				// All updates to the shared report message happen under tracker.lock.
				synchronized (tracker.lock) {
					MessageBuilder report = tracker.report;
					MessageBuilder creative = CreativeProto.newBuilder();
					Blob imageData = output.toBlob();
					// Every setter below is guarded the same way: when built is true,
					// ensureMutable runs and built is cleared before the message is changed.
					if (creative.built) {
						creative.ensureMutable();
						creative.built = false;
					}
					CreativeProto.setImageData((CreativeProto) creative.message, imageData);
					if (creative.built) {
						creative.ensureMutable();
						creative.built = false;
					}
					CreativeProto.setCaptured((CreativeProto) creative.message);
					ReportEntryType creativeType = ReportEntryType.TYPE_CREATIVE;
					if (creative.built) {
						creative.ensureMutable();
						creative.built = false;
					}
					CreativeProto.setType((CreativeProto) creative.message, creativeType);
					// The creative entry is built first and then appended to the shared report,
					// whose builder gets the same guard.
					CreativeProto creativeMessage = (CreativeProto) creative.build();
					if (report.built) {
						report.ensureMutable();
						report.built = false;
					}
					ReportProto.addCreative((ReportProto) report.message, creativeMessage);
				}
				return;
			}
			case 15: {
				MediaPlayerView playerView = (MediaPlayerView) secondArg;
				MediaPlayer mediaPlayer = (MediaPlayer) firstArg;
				Map<Integer, String> stateLabels = MediaPlayerView.STATE_LABELS;
				Flag<Boolean> enabled = Flags.MEDIA_METADATA_ENABLED;
				// Track metadata is gathered only when the flag is on, the view has a dispatcher
				// and a player was given; the prepared callback further down does not depend on
				// this.
				if (ClientSettings.instance.flagStore.get(enabled).booleanValue() && playerView.eventDispatcher != null && mediaPlayer != null) {
					MediaPlayer.TrackInfo[] trackInfoArray = mediaPlayer.getTrackInfo();
					if (trackInfoArray != null) {
						HashMap map = new HashMap<>();
						int length = trackInfoArray.length;
						for (int i = 0; i < length; i++) {
							MediaPlayer.TrackInfo trackInfo = trackInfoArray[i];
							if (trackInfo == null) continue;
							int trackType = trackInfo.getTrackType();
							// Track types other than 1 and 2 are skipped, as are null entries and
							// tracks without a format.
							if (trackType == 1) {
								// Video track
								MediaFormat mediaFormat = trackInfo.getFormat();
								if (mediaFormat == null) continue;
								if (mediaFormat.containsKey("frame-rate")) {
									// frame-rate may be stored as float or integer; the float read
									// is tried first and its ClassCastException falls back to the
									// integer read, so 30 stored as an int gives "30".
									try {
										map.put("frameRate", String.valueOf(mediaFormat.getFloat("frame-rate")));
									}
									catch (ClassCastException exception) {
										map.put("frameRate", String.valueOf(mediaFormat.getInteger("frame-rate")));
									}
								}
								if (mediaFormat.containsKey("bitrate")) {
									// Building the string also saves the bitrate on the player
									// view as a side effect.
									map.put("bitRate",
											String.valueOf(playerView.bitrate = Integer.valueOf(mediaFormat.getInteger("bitrate"))));
								}
								if (mediaFormat.containsKey("width") && mediaFormat.containsKey("height")) {
									int width = mediaFormat.getInteger("width");
									int height = mediaFormat.getInteger("height");
									map.put("resolution", new StringBuilder(23).append(width).append("x").append(height).toString());
								}
								if (mediaFormat.containsKey("mime")) {
									map.put("videoMime", mediaFormat.getString("mime"));
								}
								// codecs-string is read only on API 30 and later; on older
								// releases the loop moves on after the MIME type. Keys are shared
								// across tracks, so a later video track overwrites an earlier
								// one's values.
								if (Build.VERSION.SDK_INT < 30 || !mediaFormat.containsKey("codecs-string")) continue;
								map.put("videoCodec", mediaFormat.getString("codecs-string"));
							} else if (trackType == 2) {
								// Audio track
								MediaFormat mediaFormat = trackInfo.getFormat();
								if (mediaFormat == null) continue;
								if (mediaFormat.containsKey("mime")) {
									map.put("audioMime", mediaFormat.getString("mime"));
								}
								if (Build.VERSION.SDK_INT < 30 || !mediaFormat.containsKey("codecs-string")) continue;
								map.put("audioCodec", mediaFormat.getString("codecs-string"));
							}
						}
						// An empty map, such as when every track lacked a format, dispatches
						// nothing.
						if (!map.isEmpty()) {
							playerView.eventDispatcher.dispatchEvent("onMetadataEvent", map);
						}
					}
				}
				// The prepared callback runs whenever a listener is set, whether or not metadata
				// was sent.
				PlayerEventListener listener = ((MediaPlayerView) secondArg).listener;
				if (listener != null) {
					((PlayerEventListenerBase) listener).onPrepared();
				}
				return;
			}
			case 16: {
				WebVideoPlayer player = (WebVideoPlayer) firstArg;
				Map command = (Map) secondArg;
				player.webView.dispatchEvent("pubVideoCmd", command);
				return;
			}
			case 17: {
				BackgroundTaskSource source = (BackgroundTaskSource) firstArg;
				Runnable task = (Runnable) secondArg;
				// The task is wrapped with its source and run on the executor inside the shared
				// background wrapper, not on the thread running this case.
				AdExecutorService background = AdExecutors.background;
				DispatchTask dispatchTask = new DispatchTask(source, task);
				((ExecutorWrapper) background).executor.execute(dispatchTask);
				return;
			}
			case 18: {
				((AdWebView) firstArg).dispatchJsonEvent("AFMA_updateActiveView", (JSONObject) secondArg);
				return;
			}
			case 19: {
				NativeAdBinder binder = (NativeAdBinder) firstArg;
				NativeAdViewHolder viewHolder = (NativeAdViewHolder) secondArg;
				// Attaches the attribution view, then the media view: attribution goes into a
				// layout container when one exists or else into an overlay; media tries the main
				// web view, then the video web view, then a plain ImageView with the main image.
				boolean usesAttributionSlot = binder.settings.usesAttributionSlot();
				Context context = null;
				// Container for the attribution icon, if the layout provides one
				ViewGroup attributionContainer = null;
				// A container is looked up only when the settings use one of the two slots; the
				// first of the two asset names whose view is a ViewGroup wins.
				if (usesAttributionSlot || binder.settings.usesAdChoicesSlot()) {
					String[] assetNames = {"1098", "3011"};
					for (int i = 0; i < 2; i++) {
						View view = viewHolder.getAssetView(assetNames[i]);
						if (view != null && view instanceof ViewGroup) {
							attributionContainer = (ViewGroup) view;
							break;
						}
					}
				}
				Context adViewContext = viewHolder.getAdView().getContext();
				// -2 is WRAP_CONTENT for both dimensions.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
				NativeAdAssets assets = binder.assets;
				View existingView;
				// attributionView is read under the assets' monitor; the branch below reads it
				// again under the lock and uses that second value.
				synchronized (assets) {
					existingView = assets.attributionView;
				}
				View attributionView;
				if (existingView != null) {
					NativeAdAssets currentAssets = binder.assets;
					synchronized (currentAssets) {
						attributionView = currentAssets.attributionView;
					}
					AttributionOptions options = binder.attributionOptions;
					// An existing view is moved only when options exist and no container was
					// found; inside a container it keeps its layout params.
					if (options != null && attributionContainer == null) {
						NativeAdBinder.applyPosition(layoutParams, options.position);
						attributionView.setLayoutParams(layoutParams);
					}
				} else if (!(binder.assets.getAttributionInfo() instanceof AttributionInfo)) {
					attributionView = null;
				} else {
					AttributionInfo info = (AttributionInfo) binder.assets.getAttributionInfo();
					// A new icon gets a position only when it will go into the overlay; its
					// content description comes from a settings flag.
					if (attributionContainer == null) {
						NativeAdBinder.applyPosition(layoutParams, info.position);
					}
					attributionView = new AttributionIconView(adViewContext, info, layoutParams);
					Flag<String> description = Flags.ATTRIBUTION_DESCRIPTION;
					attributionView.setContentDescription(ClientSettings.instance.flagStore.get(description));
				}
				if (attributionView != null) {
					// The view is first detached from any earlier parent, since addView throws
					// IllegalStateException for a view that already has one.
					if (attributionView.getParent() instanceof ViewGroup) {
						((ViewGroup) attributionView.getParent()).removeView(attributionView);
					}
					if (attributionContainer != null) {
						// Emptying the container first leaves the icon as its only child.
						attributionContainer.removeAllViews();
						attributionContainer.addView(attributionView);
					} else {
						RelativeLayout overlay = new OverlayLayout(viewHolder.getAdView().getContext());
						// -1 is MATCH_PARENT, so the overlay fills the overlay container; when the
						// holder has none, the overlay is built but not attached.
						overlay.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
						overlay.addView(attributionView);
						FrameLayout overlayContainer = viewHolder.getOverlayContainer();
						if (overlayContainer != null) {
							overlayContainer.addView(overlay);
						}
					}
					// The attribution view is registered under the holder's asset key wherever it
					// was attached.
					viewHolder.addAssetView(viewHolder.getAssetKey(), attributionView, true);
				}
				// Container for the media content
				AssetNameList mediaAssetNames = (AssetNameList) MediaAssets.names;
				// The first media asset name whose view is a ViewGroup becomes the container; if
				// none is, it stays null.
				int size = mediaAssetNames.size;
				ViewGroup mediaContainer = null;
				for (int i = 0; i < size; i++) {
					View view = viewHolder.getAssetView((String) mediaAssetNames.get(i));
					if (view instanceof ViewGroup) {
						mediaContainer = (ViewGroup) view;
						break;
					}
				}
				// This task goes to the binder's executor with the container, even a null one,
				// before the null check returns.
				binder.executor.execute(new DispatchTask(binder, mediaContainer));
				if (mediaContainer == null) {
					return;
				}
				// The true variant is tried first; on success the main web view, if present, gets
				// a MediaViewClient for this holder and container.
				if (binder.bindMediaContainer(mediaContainer, true)) {
					if (binder.assets.getMainWebView() != null) {
						binder.assets.getMainWebView().setMediaViewClient(new MediaViewClient(viewHolder, mediaContainer));
					}
					return;
				}
				Flag<Boolean> secondaryEnabled = Flags.SECONDARY_MEDIA_ENABLED;
				ClientSettings settings = ClientSettings.instance;
				// The false variant is tried only when the secondary media flag is on, because &&
				// skips the call otherwise.
				if (settings.flagStore.get(secondaryEnabled).booleanValue() && binder.bindMediaContainer(mediaContainer, false)) {
					NativeAdAssets videoAssets = binder.assets;
					AdWebView videoWebView;
					// videoWebView is read under the lock twice, and the second read is the one
					// used.
					synchronized (videoAssets) {
						videoWebView = videoAssets.videoWebView;
					}
					if (videoWebView != null) {
						NativeAdAssets currentAssets = binder.assets;
						AdWebView currentWebView;
						synchronized (currentAssets) {
							currentWebView = currentAssets.videoWebView;
						}
						currentWebView.setMediaViewClient(new MediaViewClient(viewHolder, mediaContainer));
					}
					return;
				}
				// Fall back to the main image
				mediaContainer.removeAllViews();
				// The container was already cleared, so each early return below leaves it empty:
				// no context, no image source, no image handle or no drawable.
				View adView = viewHolder.getAdView();
				if (adView != null) {
					context = adView.getContext();
				}
				if (context == null) {
					return;
				}
				ImageSource imageSource = binder.imageProvider.getImageSource();
				if (imageSource == null) {
					return;
				}
				ObjectHandle imageHandle;
				// A RemoteException from getImage is logged and ends binding; a null handle or a
				// null unwrapped drawable ends it without a log.
				try {
					imageHandle = imageSource.getImage();
					if (imageHandle == null) {
						return;
					}
				}
				catch (RemoteException exception) {
					AdsLog.log("Could not get main image drawable");
					return;
				}
				Drawable drawable = (Drawable) ObjectUnwrapper.unwrap(imageHandle);
				if (drawable == null) {
					return;
				}
				ImageView imageView = new ImageView(context);
				imageView.setImageDrawable(drawable);
				ObjectHandle scaleTypeHandle = viewHolder.getScaleTypeHandle();
				ImageView.ScaleType scaleType;
				// The holder's scale type is used only when its handle exists and the custom scale
				// type flag is on; every other path gets CENTER_INSIDE.
				if (scaleTypeHandle != null) {
					Flag<Boolean> customScaleType = Flags.CUSTOM_SCALE_TYPE_ENABLED;
					if (settings.flagStore.get(customScaleType).booleanValue()) {
						scaleType = (ImageView.ScaleType) ObjectUnwrapper.unwrap(scaleTypeHandle);
					} else {
						scaleType = ImageView.ScaleType.CENTER_INSIDE;
					}
				} else {
					scaleType = ImageView.ScaleType.CENTER_INSIDE;
				}
				imageView.setScaleType(scaleType);
				// The image fills the container with MATCH_PARENT in both dimensions.
				imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
				mediaContainer.addView(imageView);
				return;
			}
			case 20: {
				SettableFuture future = (SettableFuture) secondArg;
				// Only secondArg is used; the fetcher in firstArg is not read. The value comes
				// from the persisted settings info.
				String value = ((com.google.android.gms.ads.internal.util.PersistedAdSettings) AdRuntime.instance.appState.getSettings()).getInfo().value;
				// TextUtils.isEmpty is true for null and "", and both complete the future with a
				// bare Exception instead of a value.
				if (!TextUtils.isEmpty(value)) {
					future.set(value);
				} else {
					future.setException(new Exception());
				}
				return;
			}
			case 21: {
				FailureRelay relay = (FailureRelay) firstArg;
				AdFailure failure = (AdFailure) secondArg;
				((AdEventSink) ((AdWithListeners) relay.target).listeners.eventSink).onFailure(failure);
				return;
			}
			case 22: {
				EngineLoadHandler source = (EngineLoadHandler) firstArg;
				AdFailure failure = (AdFailure) secondArg;
				((q4) source.loader).failureTarget.onLoadFailure(failure);
				return;
			}
			case 23: {
				EngineLoadHandler source = (EngineLoadHandler) firstArg;
				AdFailure failure = (AdFailure) secondArg;
				((b5) source.loader).failureTarget.onLoadFailure(failure);
				return;
			}
			case 24: {
				AdController controller = (AdController) firstArg;
				LoadedAd ad = (LoadedAd) secondArg;
				((LoadListenerHolder) controller.loadListener).callback.onAdLoaded(ad);
				return;
			}
			case 25: {
				UrlReporter reporter = (UrlReporter) firstArg;
				String url = (String) secondArg;
				reporter.sender.send(url);
				return;
			}
			case 26: {
				((WebView) firstArg).destroy();
				return;
			}
			case 27: {
				QueuedMessage message = (QueuedMessage) secondArg;
				try {
					// A delivery failure is logged and rethrown unchecked, so it surfaces on the
					// thread running this task.
					PlayerInternals.deliverMessage(message);
					return;
				}
				catch (PlayerException exception) {
					com.google.android.gms.internal.ads.PlayerLog.error("ExoPlayerImplInternal",
							"Unexpected error delivering message on external thread.", exception);
					throw new RuntimeException(exception);
				}
			}
			// Only type 28 reaches default, because every other code has its own case. If put is
			// interrupted, the event is not queued and the thread's interrupt flag is set again so
			// callers can still see it.
			default:
				try {
					((EventQueueWorker) secondArg).queue.put((PendingEvent) firstArg);
				}
				catch (InterruptedException exception) {
					Thread.currentThread().interrupt();
				}
				return;
		}
	}
}
