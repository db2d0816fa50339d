// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Error of a request. */
public interface RequestError {
}
