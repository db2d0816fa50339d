// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Ad whose {@code d.h} takes load failures. */
public class m4 {
    public Listeners d;

    /** Holds the ad's event sink ({@code h}). */
    public static class Listeners {
        public Object h;
    }
}
