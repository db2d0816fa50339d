// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import adscore.MessageBuilder;

/** Creative tracker: report builder {@code a}, guarded by {@code h}. */
public class t1_2 {
    public MessageBuilder a;
    public Object h;
}
