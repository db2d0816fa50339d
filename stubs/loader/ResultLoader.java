// Stand-in for a piece of the ads SDK's internals.
package loader;

import com.google.android.gms.internal.ads.g5;

/** Loader with {@code pendingResults}. */
public class ResultLoader {
    public g5 pendingResults;
}
