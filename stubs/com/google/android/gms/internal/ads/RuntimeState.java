// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adscore.VersionInfo;

/** State of the ads runtime: context, version and the ad settings ({@code getSettings()}). */
public abstract class RuntimeState {
    public Context context;
    public VersionInfo versionInfo;

    public abstract Object getSettings();
}
