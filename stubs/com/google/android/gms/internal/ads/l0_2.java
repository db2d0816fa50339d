// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Source of the value ({@code g}) handed to a result callback. */
public class l0_2 {
    public Object g;
}
