// Stand-in for a piece of the ads SDK's internals.
package loader;

import com.google.android.gms.internal.ads.PendingResults;

/** Loader with {@code pendingResults}. */
public class ResultLoader {
    public PendingResults pendingResults;
}
