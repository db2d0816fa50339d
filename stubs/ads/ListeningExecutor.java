// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Executor of result listeners. */
public interface ListeningExecutor {
}
