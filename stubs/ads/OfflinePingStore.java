// Stand-in for a piece of the ads SDK's internals.
package ads;

import android.database.sqlite.SQLiteDatabase;

/** Buffered offline pings. */
public final class OfflinePingStore {
    public static void sendPendingPings(SQLiteDatabase database, PingSender sender) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
