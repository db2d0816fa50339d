// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.view.ViewGroup;

import adscore.NativeAdViewHolder;

/** Web view client of a native ad's media view; {@code g} is its audio listener. */
public class r0_2 {
    public Object g;

    public r0_2(NativeAdViewHolder viewHolder, ViewGroup container) {
    }
}
