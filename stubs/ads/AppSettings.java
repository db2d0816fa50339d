// Stand-in for a piece of the ads SDK's internals.
package ads;

/** App settings JSON and the time it was last updated. */
public class AppSettings {
    public final String json;
    public final long lastUpdateMs;

    public AppSettings(String json, long lastUpdateMs) {
        this.json = json;
        this.lastUpdateMs = lastUpdateMs;
    }
}
