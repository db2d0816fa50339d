// Stand-in for a piece of the ads SDK's internals.
package wrapper;

/** Gives the object behind a handle. */
public final class ObjectUnwrapper {
    public static Object unwrap(ObjectHandle handle) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
