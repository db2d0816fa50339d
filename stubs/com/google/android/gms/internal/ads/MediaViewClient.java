// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.view.ViewGroup;

import adscore.NativeAdViewHolder;

/** Web view client of a native ad's media view; {@code audioListener} is its audio listener. */
public class MediaViewClient {
    public Object audioListener;

    public MediaViewClient(NativeAdViewHolder viewHolder, ViewGroup container) {
    }
}
