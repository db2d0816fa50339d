// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import adscore.EngineLoadCallback;

/** Load handler of a JavaScript engine; {@code h} is the loader that takes its failures. */
public class l1_2 {
    public Object h;

    public l1_2(b1_2 factory, EngineLoadCallback callback, a1_2 engine) {
    }
}
