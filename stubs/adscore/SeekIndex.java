// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Seek index of a media source. */
public interface SeekIndex {
    long getDurationUs();

    boolean isSeekable();
}
