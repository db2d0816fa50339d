// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Told of a request's error. */
public interface ErrorListener {
    void onErrorResponse(RequestError error);
}
