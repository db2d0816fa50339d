// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Publisher's attribution options; {@code position} is the icon's corner. */
public class AttributionOptions {
    public int position;
}
