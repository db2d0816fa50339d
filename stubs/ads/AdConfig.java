// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Configuration of an ad load. */
public class AdConfig {
    public long timeoutSeconds;
}
