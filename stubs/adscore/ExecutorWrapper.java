// Stand-in for a piece of the ads SDK's internals.
package adscore;

import java.util.concurrent.Executor;

/** Executor service that runs its tasks on {@code executor}. */
public abstract class ExecutorWrapper implements AdExecutorService {
    public Executor executor;
}
