// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Failure to load or call a remote module. */
public class RemoteLoadException extends Exception {
    public RemoteLoadException(Throwable cause) {
        super(cause);
    }
}
