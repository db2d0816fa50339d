// Stand-in for a piece of the ads SDK's internals.
package adscore;

import android.webkit.WebView;

/** Holds an ad's {@code webView}. */
public class WebViewHolder {
    public WebView webView;
}
