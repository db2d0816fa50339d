// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Attribution icon of an ad; {@code position} is its corner. */
public class AttributionInfo {
    public int position;
}
