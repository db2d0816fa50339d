// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Listener of a media player view or an event forwarder. */
public interface PlayerEventListener {
}
