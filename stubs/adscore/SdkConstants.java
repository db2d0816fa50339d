// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Constants of the ads SDK. */
public class SdkConstants {
    public static int CLIENT_VERSION;
}
