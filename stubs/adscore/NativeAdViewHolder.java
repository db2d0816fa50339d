// Stand-in for a piece of the ads SDK's internals.
package adscore;

import android.view.View;
import android.widget.FrameLayout;

import wrapper.ObjectHandle;

/** Views of a native ad. */
public interface NativeAdViewHolder {
    View getAssetView(String name);

    View getAdView();

    FrameLayout getOverlayContainer();

    void addAssetView(String name, View view, boolean clickable);

    String getAssetKey();

    ObjectHandle getScaleTypeHandle();
}
