// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Context of an ad request. */
public interface AdRequestContext {
}
