// Stand-in for a piece of the ads SDK's internals.
package adscore;

import android.view.View;

import com.google.android.gms.internal.ads.AdWebView;

/** Assets of a native ad. */
public abstract class NativeAdAssets {
    public View attributionView;
    public AdWebView videoWebView;

    public abstract Object getAttributionInfo();

    public abstract AdWebView getMainWebView();
}
