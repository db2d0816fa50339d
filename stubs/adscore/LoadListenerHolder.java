// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Holds the {@code callback} told of a loaded ad. */
public class LoadListenerHolder {
    public Callback callback;

    /** Told of a loaded ad. */
    public interface Callback {
        void onAdLoaded(LoadedAd ad);
    }
}
