// Stand-in for a piece of the ads SDK's internals.
package offline;

/** Sends an offline ping request. */
public class OfflineTask implements Runnable {
    public OfflineTask(OfflineRequest request, int type) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
