// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Sends pings to URLs. */
public interface PingSender {
    void send(String url);
}
