// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adscore.VersionInfo;

/** State of the ads runtime: context, version and the ad settings ({@code f()}). */
public abstract class y1_2 {
    public Context e;
    public VersionInfo f_4;

    public abstract Object f();
}
