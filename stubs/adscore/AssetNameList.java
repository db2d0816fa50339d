// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** List of asset names. */
public abstract class AssetNameList {
    public int size;

    public abstract Object get(int index);
}
