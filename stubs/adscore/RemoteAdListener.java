// Stand-in for a piece of the ads SDK's internals.
package adscore;

import android.os.RemoteException;

/** Remote listener of ad events. */
public interface RemoteAdListener {
    void onAdEvent(Object event) throws RemoteException;
}
