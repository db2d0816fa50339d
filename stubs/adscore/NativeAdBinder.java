// Stand-in for a piece of the ads SDK's internals.
package adscore;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.Executor;

/** Binds a native ad's assets to its views. */
public abstract class NativeAdBinder {
    public Settings settings;
    public NativeAdAssets assets;
    public AttributionOptions attributionOptions;
    public Executor executor;
    public ImageProvider imageProvider;

    public static void applyPosition(RelativeLayout.LayoutParams params, int position) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }

    public abstract boolean bindMediaContainer(ViewGroup container, boolean main);

    /** Which slots the ad's layout uses. */
    public interface Settings {
        boolean usesAttributionSlot();

        boolean usesAdChoicesSlot();
    }

    /** Gives the ad's main image source. */
    public interface ImageProvider {
        ImageSource getImageSource();
    }
}
