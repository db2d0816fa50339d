// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import adscore.SeekIndex;

/** Media extractor. */
public abstract class MediaExtractor {
    public SeekIndex seekIndex;
    public Object s;
    public long durationUs;
    public long length;
    public boolean isLive;
    public int C;
    public Listener listener;
    public boolean w;

    public abstract void k();

    /** Told the duration, seekability and liveness of the source. */
    public interface Listener {
        void onSourceInfo(long durationUs, boolean seekable, boolean live);
    }
}
