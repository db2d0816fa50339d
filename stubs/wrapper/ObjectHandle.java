// Stand-in for a piece of the ads SDK's internals.
package wrapper;

/** Handle of an object across a binder. */
public interface ObjectHandle {
}
