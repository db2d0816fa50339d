// Stand-in for a piece of the ads SDK's internals.
package runtime;

import com.google.android.gms.internal.ads.RuntimeState;

/** The ads runtime. */
public class AdRuntime {
    public static AdRuntime instance;

    public OfflineReporter offlineReporter;
    public RuntimeState appState;

    /** Records offline requests, or tells whether they may be sent. */
    public interface OfflineReporter {
        boolean isEnabled(Object owner, String key, Object data);

        void record(Object owner, String key, Object data);
    }
}
