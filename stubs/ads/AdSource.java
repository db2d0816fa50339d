// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Loads ads. */
public interface AdSource {
    AsyncResult load(AdRequestContext context, AdConfig config);
}
