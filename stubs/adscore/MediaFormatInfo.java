// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Format of a media track. */
public class MediaFormatInfo {
    public String containerMime;
    public String sampleMime;
    public String codecs;
    public float frameRate;
    public int bitrate;
    public int width;
    public int height;
}
