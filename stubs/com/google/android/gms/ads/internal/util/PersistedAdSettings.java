// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.ads.internal.util;

import android.content.SharedPreferences;

import java.util.Set;

import org.json.JSONObject;

import ads.AppSettings;

/** Persisted ad settings, guarded by {@code lock}. */
public abstract class PersistedAdSettings {
    public Object lock;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public boolean useHttps;
    public String contentUrlHashes;
    public String contentVerticalHashes;
    public boolean gadIdless;
    public AppSettings appSettings;
    public long appLastBackgroundTimeMs;
    public long firstAdRequestTimeMs;
    public int requestInSessionCount;
    public int versionCode;
    public Set<String> neverPoolSlots;
    public JSONObject nativeAdvancedSettings;
    public boolean contentUrlOptedOut;
    public boolean contentVerticalOptedOut;
    public String displayCutout;
    public String inspectorInfo;
    public boolean linkedDevice;
    public String linkedAdUnit;
    public int appMeasurementNpa;
    public int sdAppMeasureNpa;
    public long sdAppMeasureNpaTs;

    public abstract void p();

    public abstract Info getInfo();

    /** Settings {@code value} that a settings fetcher reads. */
    public static class Info {
        public String value;
    }
}
