// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.PlayerEventListener;

import java.util.Map;

/** Media player view that reports track metadata. */
public class MediaPlayerView {
    public static Map<Integer, String> STATE_LABELS;

    public EventDispatcher eventDispatcher;
    public Integer bitrate;
    public PlayerEventListener listener;
}
