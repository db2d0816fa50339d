// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Ad whose {@code listeners.eventSink} takes load failures. */
public class AdWithListeners {
    public Listeners listeners;

    /** Holds the ad's event sink ({@code eventSink}). */
    public static class Listeners {
        public Object eventSink;
    }
}
