// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import adscore.MessageBuilder;

/** Creative tracker: report builder {@code report}, guarded by {@code lock}. */
public class CreativeTracker {
    public MessageBuilder report;
    public Object lock;
}
