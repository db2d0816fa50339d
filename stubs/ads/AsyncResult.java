// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Result that arrives later. */
public interface AsyncResult {
    void addListener(Runnable listener, ListeningExecutor executor);
}
