// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Runs ad loads: source {@code loader}, timeout {@code scheduler}, callback {@code executor}. */
public class AdRequestRunner {
    public Object loader;
    public Object scheduler;
    public ListeningExecutor executor;
}
