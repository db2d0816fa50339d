// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Immutable bytes. */
public final class Blob {
    public static final Blob EMPTY = new Blob(new byte[0]);

    private final byte[] bytes;

    public Blob(byte[] bytes) {
        this.bytes = bytes;
    }
}
