// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Holds the names of the media assets ({@code names}). */
public class MediaAssets {
    public static Object names;
}
