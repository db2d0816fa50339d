// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Listener that takes a player's prepared event and forwarded events. */
public abstract class f2_2 implements e2_2 {
    public abstract void e();

    public abstract void h(String name, String value);
}
