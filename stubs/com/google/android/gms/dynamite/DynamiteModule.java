// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.dynamite;

import android.content.Context;
import android.os.IBinder;

/** Loaded code module. */
public abstract class DynamiteModule {
    public static VersionPolicy b;

    public static DynamiteModule load(Context context, VersionPolicy policy, String moduleId) {
        // The real load returns a loaded module or throws LoadingException.
        throw new UnsupportedOperationException("ads SDK stand-in");
    }

    public abstract IBinder instantiate(String className);

    /** Which version of a module {@code load} picks. */
    public interface VersionPolicy {
    }
}
