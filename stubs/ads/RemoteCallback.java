// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Call on a remote object. */
public interface RemoteCallback {
    void invoke(Object remote);
}
