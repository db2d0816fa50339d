// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Source of an int value ({@code h}), guarded by {@code g}. */
public class h_2 {
    public Object g;
    public int h;
}
