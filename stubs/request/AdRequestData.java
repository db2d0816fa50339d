// Stand-in for a piece of the ads SDK's internals.
package request;

/** Data of an ad request. */
public interface AdRequestData {
}
