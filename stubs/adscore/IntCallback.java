// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Takes an int value. */
public interface IntCallback {
    void accept(int value);
}
