// Stand-in for a piece of the ads SDK's internals.
package callback;

/** Takes a result. */
public interface ResultCallback {
    void onResult(Object result);
}
