// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.ads.internal.util;

import android.content.SharedPreferences;

import java.util.Set;

import org.json.JSONObject;

import ads.AppSettings;

/** Persisted ad settings, guarded by {@code a}. */
public abstract class f_2 {
    public Object a;
    public SharedPreferences f_4;
    public SharedPreferences.Editor g;
    public boolean h;
    public String i;
    public String j;
    public boolean k;
    public AppSettings l;
    public long m;
    public long n;
    public int o;
    public int p;
    public Set<String> q;
    public JSONObject r;
    public boolean s;
    public boolean t;
    public String u;
    public String v;
    public boolean w;
    public String x;
    public int y;
    public int z;
    public long A;

    public abstract void p();

    public abstract Info o();

    /** Settings value ({@code e}) that a settings fetcher reads. */
    public static class Info {
        public String e;
    }
}
