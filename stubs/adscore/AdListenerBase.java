// Stand-in for a piece of the ads SDK's internals.
package adscore;

import java.lang.ref.WeakReference;

/** Base of the media listeners; {@code viewRef} is the web view they report to. */
public class AdListenerBase {
    public WeakReference<VideoWebView> viewRef;
}
