// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Network request that delivers its response or error. */
public abstract class Request {
    public Object errorListenerLock;
    public ErrorListener errorListener;

    public abstract void beforeDelivery();

    public abstract void deliverResponse(Object result);

    public abstract void addMarker(String marker);

    public abstract void finish(String marker);
}
