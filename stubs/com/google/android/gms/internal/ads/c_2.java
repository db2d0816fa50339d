// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import adscore.SeekIndex;

/** Media extractor. */
public abstract class c_2 {
    public SeekIndex z;
    public Object s;
    public long A;
    public long G;
    public boolean B;
    public int C;
    public Listener j;
    public boolean w;

    public abstract void k();

    /** Told the duration, seekability and liveness of the source. */
    public interface Listener {
        void f(long durationUs, boolean seekable, boolean live);
    }
}
