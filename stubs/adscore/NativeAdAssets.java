// Stand-in for a piece of the ads SDK's internals.
package adscore;

import android.view.View;

import com.google.android.gms.internal.ads.j2_2;

/** Assets of a native ad. */
public abstract class NativeAdAssets {
    public View attributionView;
    public j2_2 videoWebView;

    public abstract Object getAttributionInfo();

    public abstract j2_2 getMainWebView();
}
