// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Seek index of a source that cannot seek, with a fixed duration. */
public final class FixedSeekIndex implements SeekIndex {
    private final long durationUs;

    public FixedSeekIndex(long durationUs, long position) {
        this.durationUs = durationUs;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
