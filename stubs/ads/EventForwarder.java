// Stand-in for a piece of the ads SDK's internals.
package ads;

import com.google.android.gms.internal.ads.PlayerEventListener;

/** Forwards events to its {@code listener}. */
public class EventForwarder {
    public PlayerEventListener listener;
}
