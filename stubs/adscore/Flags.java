// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** The flags that the ads code reads. */
public class Flags {
    public static Flag<Boolean> MEDIA_METADATA_ENABLED;
    public static Flag<String> ATTRIBUTION_DESCRIPTION;
    public static Flag<Boolean> SECONDARY_MEDIA_ENABLED;
    public static Flag<Boolean> CUSTOM_SCALE_TYPE_ENABLED;
}
