// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Video player on an ad web view ({@code webView}). */
public class WebVideoPlayer {
    public AdWebView webView;
}
