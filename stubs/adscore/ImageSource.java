// Stand-in for a piece of the ads SDK's internals.
package adscore;

import android.os.RemoteException;

import wrapper.ObjectHandle;

/** Remote source of an ad image. */
public interface ImageSource {
    ObjectHandle getImage() throws RemoteException;
}
