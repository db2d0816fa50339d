// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** The SDK's shared executors. */
public class AdExecutors {
    public static AdExecutorService background;
}
