// Stand-in for a piece of the ads SDK's internals.
package ads;

import com.google.android.gms.internal.ads.e2_2;

/** Forwards events to its {@code listener}. */
public class EventForwarder {
    public e2_2 listener;
}
