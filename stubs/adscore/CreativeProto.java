// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.ReportEntryType;

/** Creative message of a report. */
public final class CreativeProto {
    public static MessageBuilder newBuilder() {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }

    public static void setImageData(CreativeProto creative, Blob data) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }

    public static void setCaptured(CreativeProto creative) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }

    public static void setType(CreativeProto creative, ReportEntryType type) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
