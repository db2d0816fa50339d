/*
 * Names threads for two pools. In mode 0 it lets the platform's default thread factory create each
 * thread and renames it PlayBillingLibrary-1, -2 and so on. In mode 1 it builds plain threads
 * named AdWorker(name) #1, #2 and so on. The atomic counter starts at 1 and gives concurrent
 * callers distinct numbers.
 */
package app.ads.dispatch;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final int mode;
    /**
     * Holds a ThreadFactory in mode 0 and the worker name String in mode 1; newThread casts it by
     * mode.
     */
    public final Object source;
    public final AtomicInteger threadCount;

    public BillingThreadFactory(com.android.billingclient.api.b_2 client) {
        this.mode = 0;
        this.source = Executors.defaultThreadFactory();
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.mode) {
            case 0:
                Thread newThread = ((ThreadFactory) this.source).newThread(runnable);
                int threadNumber = this.threadCount.getAndIncrement();
                // Capacity 30 fits the 19-character prefix plus an int of up to 11 characters.
                StringBuilder sb = new StringBuilder(30);
                sb.append("PlayBillingLibrary-");
                sb.append(threadNumber);
                newThread.setName(sb.toString());
                return newThread;
            default:
                String workerName = (String) this.source;
                int workerNumber = this.threadCount.getAndIncrement();
                StringBuilder sb2 = new StringBuilder(workerName.length() + 23);
                sb2.append("AdWorker(");
                sb2.append(workerName);
                sb2.append(") #");
                sb2.append(workerNumber);
                return new Thread(runnable, sb2.toString());
        }
    }

    public BillingThreadFactory(String workerName) {
        this.mode = 1;
        this.source = workerName;
        this.threadCount = new AtomicInteger(1);
    }

}
