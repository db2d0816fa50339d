// Stand-in for a piece of the ads SDK's internals.
package offline;

/** Offline ping request. */
public class OfflineRequest {
    public Object owner;
    public String key;
    public Object data;
}
