// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** A flag of the client settings, of value type {@code T}. */
public interface Flag<T> {
    /** Reads flag values. */
    interface Store {
        <T> T get(Flag<T> flag);
    }
}
