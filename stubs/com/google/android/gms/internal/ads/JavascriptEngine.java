// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adscore.VersionInfo;

/** JavaScript engine: {@code webView} is its web view, {@code enqueue} queues work for it. */
public class JavascriptEngine {
    public AdWebView webView;

    public JavascriptEngine(Context context, VersionInfo versionInfo) {
    }

    public static void enqueue(Runnable task) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
