// Stand-in for a piece of the ads SDK's internals.
package ads;

import android.content.Context;
import android.os.RemoteException;

import dynamic.ObjectWrapper;

/** Measurement manager of the ads module. */
public interface MeasurementManager {
    void start(ObjectWrapper<Context> context, MeasurementApiWrapper api) throws RemoteException;
}
