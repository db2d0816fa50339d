// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Starts the ads SDK. */
public interface AdsInitializer {
}
