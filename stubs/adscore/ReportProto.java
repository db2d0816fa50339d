// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Report message. */
public final class ReportProto {
    public static void addCreative(ReportProto report, CreativeProto creative) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
