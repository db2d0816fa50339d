// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Callback about a view. */
public interface ViewCallback {
}
