// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Video player on an ad web view ({@code e}). */
public class n2_2 {
    public j2_2 e;
}
