// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Client settings; {@code flagStore} reads the flags. */
public class ClientSettings {
    public static ClientSettings instance;

    public Flag.Store flagStore;
}
