// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Listener that takes a player's prepared event and forwarded events. */
public abstract class PlayerEventListenerBase implements PlayerEventListener {
    public abstract void onPrepared();

    public abstract void onEvent(String name, String value);
}
