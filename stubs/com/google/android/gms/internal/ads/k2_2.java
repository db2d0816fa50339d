// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.view.View;

import ads.ViewCallback;
import adscore.LoadListener;
import adscore.WebViewClientBase;

/** Web view client; {@code l} listens for page loads. */
public abstract class k2_2 implements WebViewClientBase {
    public LoadListener l;

    public abstract void c(View view, ViewCallback callback, int index);
}
