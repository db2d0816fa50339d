/*
 * Manages at most one banner. loadBanner records the orientation, empties the previous container
 * and, when asked, adds a fresh AdView to the activity's banner_container. That view's load
 * callback sets bannerLoaded and forwards to the optional listener. clear empties the container;
 * destroy also drops it, so a later clear does nothing.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import dev.soldavo.android.texteditor.R;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Shows the banner in the activity's banner container, or clears it.
 */
public class BannerAdManager {
    public final AdListener listener;
    /** Orientation of the last load. */
    public int orientation;
    public boolean bannerLoaded;
    public ViewGroup container;

    /**
     * @param listener told when a banner has loaded; may be null
     */
    public BannerAdManager(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any banner with a new one when show is true; otherwise only clears it. The third
     * argument is false at every caller and changes nothing here.
     */
    public void loadBanner(Activity activity, boolean show, boolean unused) {
        // Stored before the early return, so it always holds the orientation of the last call,
        // whether or not a banner was added.
        orientation = activity.getResources().getConfiguration().orientation;
        // Empties the container remembered from the previous call, which keeps at most one banner
        // view in it.
        clear();
        if (!show) {
            return;
        }
        container = activity.findViewById(R.id.banner_container);
        AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerLoaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        // The width fills the container, and the height is the standard banner height converted to
        // pixels for this activity's density.
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdSize.BANNER.getHeightInPixels(activity)));
        adView.loadAd();
    }

    public void clear() {
        bannerLoaded = false;
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void destroy() {
        clear();
        container = null;
    }
}
