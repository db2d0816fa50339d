// Stand-in for a piece of the ads SDK's internals.
package adscore;

import java.util.concurrent.ExecutorService;

/** Executor service of the ads SDK. */
public interface AdExecutorService extends ExecutorService {
}
