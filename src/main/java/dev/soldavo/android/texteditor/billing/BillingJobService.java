/*
 * Runs a scheduled job that handles pending one-time donation purchases. onCreate starts a
 * HandlerThread and builds a JobHandler on its looper; the handler opens its own BillingManager
 * connection, using the listener classes in this package. onStartJob reads the expected consume
 * count from the job extras and posts MESSAGE_HANDLE_PURCHASES to run 30 seconds later. That
 * message counts pending purchases and calls countPurchases(true), and ConsumeListener updates the
 * shared atomic counters as responses arrive. The handler and its listeners end the job through
 * finishJob, which closes the connection and queues at most one MESSAGE_FINISH_JOB that calls
 * jobFinished with the reschedule flag.
 */
package dev.soldavo.android.texteditor.billing;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Service to handle pending purchases
 */
public class BillingJobService extends JobService {
    public static final int DEFAULT_RESULT = 0;

    /**
     * Worker thread whose looper runs JobHandler, so message handling stays off the main thread.
     */
    public HandlerThread handlerThread;
    public JobHandler taskHandler;
    /**
     * Parameters of the current job, kept so jobFinishedInternal can report completion; stays null
     * when onStartJob got null.
     */
    public JobParameters jobParameters;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("jdoe_texteditor", "BillingJobService:onCreate");
        handlerThread = new HandlerThread("BillingJobService_TaskHandlerThread");
        handlerThread.start();
        // The service passes itself both as the context and as the owner that receives
        // jobFinishedInternal.
        taskHandler = new JobHandler(this, this, handlerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        Log.d("jdoe_texteditor", "BillingJobService:onDestroy");
        // Ensure no messages are left in the queue
        synchronized(taskHandler) {
            taskHandler.removeMessages(JobHandler.MESSAGE_HANDLE_PURCHASES);
            taskHandler.removeMessages(JobHandler.MESSAGE_FINISH_JOB);
        }
        // quitSafely lets messages already due run before the looper stops; after that, the
        // handler's isAlive checks return false.
        handlerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("jdoe_texteditor", "BillingJobService:onStartCommand");
        if (intent != null && intent.getAction() != null) {
            Log.d("jdoe_texteditor", "BillingJobService:onStartCommand: action=" + intent.getAction());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("jdoe_texteditor", "BillingJobService:onStartJob: " + (params != null));
        jobParameters = params;

        int consumeCount = 0;
        if (params != null) {
            // The extras are copied into a Bundle; getInt gives 0 when "consume_total" is absent.
            Bundle extras = new Bundle(params.getExtras());
            consumeCount = extras.getInt("consume_total");
        }
        taskHandler.startHandlePurchases(consumeCount);

        // Returning true tells JobScheduler the work goes on after this returns and ends only with
        // jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        boolean handled;
        synchronized(taskHandler) {
            // Already completed or not
            handled = taskHandler.handled.get();
        }
        Log.d("jdoe_texteditor", "BillingJobService:onStopJob:handled=" + handled);
        // Example: a stop before any success sees handled false, so it calls finishJob(true) and
        // returns true and the job is retried; after a success, both are false.
        taskHandler.finishJob(!handled);

        return !handled;
    }

    private void jobFinishedInternal(boolean shouldReschedule) {
        Log.d("jdoe_texteditor", "BillingJobService:jobFinishedInternal: reschedule=" + shouldReschedule
                + ",param=" + (jobParameters != null));
        // Without saved parameters there is no job to report on, so the call is skipped.
        if (jobParameters != null) {
            jobFinished(jobParameters, shouldReschedule);
        }
    }

    public static class JobHandler extends Handler {
        private static final int MESSAGE_HANDLE_PURCHASES = 1;
        private static final int MESSAGE_FINISH_JOB = 2;

        /**
         * Delay before a handle-purchases round runs: 30 000 ms.
         */
        public static final long CONSUME_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);

        public String logTag;

        public BillingJobService service;
        public BillingManager billingHelper;
        public Context context;
        /**
         * requestedConsumes is how many consumes a round expects, remainingConsumes how many are
         * still outstanding, and consumeResponses how many responses the round has had;
         * ConsumeListener reads and writes all three.
         */
        public AtomicInteger remainingConsumes = new AtomicInteger(0);
        public AtomicInteger requestedConsumes = new AtomicInteger(0);
        public AtomicInteger consumeResponses = new AtomicInteger(0);
        /**
         * finishing makes finishJob act once and blocks new rounds; handled records that at least
         * one consume succeeded.
         */
        public AtomicBoolean finishing = new AtomicBoolean(false);
        public AtomicBoolean handled = new AtomicBoolean(false);

        public JobHandler(Context c/*handler's context*/, BillingJobService srvc, Looper looper) {
            super(looper);
            logTag = "BillingJobService:" + JobHandler.class.getSimpleName() + ":";
            context = c;
            service = srvc;
            // billingHelper is still null at this point, so this call does nothing.
            stopBillingHelper();

            try {
                // The three listeners route billing callbacks back to this handler; if setup
                // throws, the job ends without rescheduling.
                billingHelper = new BillingManager(context, logTag, new LoggingBillingListener(this));
                billingHelper.consumeListener = new ConsumeListener(this);
                billingHelper.startConnection(null, null, new SetupListener(this), new PurchaseListener(this));
            } catch (Exception e) {
                Log.e("jdoe_texteditor", logTag + "initBillingHelper: " + e);
                finishJob(false);
            }
        }

        public synchronized void startHandlePurchases(int consumes) {
            // Once quitSafely has ended the thread, posting is pointless, so the call returns
            // early.
            if (!getLooper().getThread().isAlive()) {
                Log.d("jdoe_texteditor", logTag + "startHandlePurchases:thread not alive");
                return;
            }

            if (finishing.get()) {
                Log.d("jdoe_texteditor", logTag + "startHandlePurchases:requested cancel");
                return;
            }

            // Both counters reset from the argument; on a retry from ConsumeListener, the argument
            // is the remaining count.
            requestedConsumes.set(consumes);
            remainingConsumes.set(consumes);

            Message pm = Message.obtain();
            pm.what = MESSAGE_HANDLE_PURCHASES;
            pm.arg1 = consumes;
            // Example: a job started at time T with consume_total 2 handles purchases at T plus 30
            // s.
            sendMessageDelayed(pm, CONSUME_TIMEOUT_MILLIS);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("jdoe_texteditor", logTag + "handleMessage:msg=" + msg.what);
            switch(msg.what) {
                case MESSAGE_FINISH_JOB:
                    // arg1 of 1 means reschedule, as encoded by finishJob.
                    boolean result = msg.arg1 == 1;
                    service.jobFinishedInternal(result);
                    return;
                case MESSAGE_HANDLE_PURCHASES:
                    if (billingHelper == null) {
                        Log.d("jdoe_texteditor", logTag + "handleMessage:client null");
                        finishJob(true);
                        return;
                    }

                    // A new round starts its response count at zero before any consume is
                    // requested.
                    consumeResponses.set(0);

                    // Count pending one-time purchases that still need consuming
                    BillingManager helper = billingHelper;
                    BillingClient client = helper.billingClient;
                    int consumes = 0;
                    if (client == null) {
                        Log.e("jdoe_texteditor", helper.logTag + "countPendingConsumePurchases: client null");
                    } else {
                        // Only "inapp" purchases are queried; the count keeps donation SKUs that
                        // are not subscription SKUs.
                        Purchase.PurchasesResult purchasesResult = client.queryPurchases("inapp");
                        if (purchasesResult != null && purchasesResult.getPurchasesList() != null) {
                            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                                if (purchase != null) {
                                    boolean knownSku = helper.isDonationSku(purchase.getSku());
                                    // purchase state 2: pending
                                    if (!BillingManager.SUBSCRIPTION_DONATION_SKUS.contains(purchase.getSku())
                                            && knownSku && purchase.getPurchaseState() == 2) {
                                        consumes++;
                                    }
                                }
                            }
                        }
                    }

                    // The target rises when the store reports more: requested 1 with 3 found sets
                    // both counters to 3, while fewer found leaves them unchanged.
                    if (consumes > requestedConsumes.get()) {
                        Log.e("jdoe_texteditor", logTag + "handleMessage:consume="
                                + requestedConsumes.get() + " >> " + consumes);
                        requestedConsumes.set(consumes);
                        remainingConsumes.set(consumes);
                    }
                    // A count below 1 ends the job without rescheduling; otherwise the job stays
                    // open for ConsumeListener to end.
                    if (billingHelper.countPurchases(true) < 1) {
                        Log.d("jdoe_texteditor", logTag + "handleMessage:no request consume");
                        finishJob(false);
                        return;
                    }
                    return;
            }
        }

        public synchronized void finishJob(boolean shouldReschedule) {
            // The connection closes on every call, even repeated ones; getAndSet below lets only
            // the first call queue a finish.
            stopBillingHelper();
            if (finishing.getAndSet(true)) return;
            if (!getLooper().getThread().isAlive()) return;

            // Drops a queued handle round so it cannot run after the finish.
            removeMessages(JobHandler.MESSAGE_HANDLE_PURCHASES);
            Message message = obtainMessage();
            message.what = JobHandler.MESSAGE_FINISH_JOB;
            message.arg1 = shouldReschedule? 1: 0; // reschedule?
            // Posted at the front so the finish runs before any other queued message.
            sendMessageAtFrontOfQueue(message);
        }

        public final void stopBillingHelper() {
            // Exceptions from endConnection are logged and swallowed, so finishJob carries on.
            try {
                if (billingHelper != null) {
                    billingHelper.endConnection();
                    billingHelper = null;
                }
            } catch (Exception e) {
                Log.e("jdoe_texteditor", logTag + "stopBillingHelper: " + e);
            }
        }
    }
}
