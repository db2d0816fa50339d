// Stand-in for a piece of the ads SDK's internals.
package dynamic;

/** Wraps an object to pass it across a binder. */
public class ObjectWrapper<T> {
    /**
     * Drops the value; the real ObjectWrapper keeps it.
     */
    public ObjectWrapper(T value) {
    }
}
