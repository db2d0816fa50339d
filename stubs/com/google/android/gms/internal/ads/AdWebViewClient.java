// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.view.View;

import ads.ViewCallback;
import adscore.LoadListener;
import adscore.WebViewClientBase;

/** Web view client; {@code loadListener} listens for page loads. */
public abstract class AdWebViewClient implements WebViewClientBase {
    public LoadListener loadListener;

    public abstract void scanView(View view, ViewCallback callback, int index);
}
