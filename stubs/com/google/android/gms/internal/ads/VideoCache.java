// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import java.util.Map;

/** Video cache that reports its events. */
public class VideoCache {
    public static void reportEvent(VideoCache cache, Map<String, String> event) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
