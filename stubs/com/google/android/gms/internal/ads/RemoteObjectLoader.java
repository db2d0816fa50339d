// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicReference;

/** Loader holding a remote object ({@code remoteObject}). */
public abstract class RemoteObjectLoader {
    public AtomicReference<Object> remoteObject;

    public abstract void reportResult(String name, boolean success);
}
