// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.ads.internal.util;

import android.os.Handler;

/** Holds the main-thread handler ({@code handler}). */
public class MainThread {
    public static Handler handler;
}
