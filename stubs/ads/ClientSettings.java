// Stand-in for a piece of the ads SDK's internals.
package ads;

import adscore.Flag;

/** Client settings; {@code flags} reads the flags. */
public class ClientSettings {
    public static ClientSettings instance;

    public Flag.Store flags;
}
