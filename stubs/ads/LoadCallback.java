// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Callback of an ad load. */
public class LoadCallback {
    public LoadCallback(AdRequestRunner runner) {
    }
}
