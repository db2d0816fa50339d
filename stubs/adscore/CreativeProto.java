// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.r9;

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

    public static void setType(CreativeProto creative, r9 type) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
