// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adscore.VersionInfo;

/** JavaScript engine factory: context, engine source and version. */
public class JavascriptEngineFactory {
    public Context context;
    public String source;
    public VersionInfo versionInfo;
}
