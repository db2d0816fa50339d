// Stand-in for a piece of the ads SDK's internals.
package ads;

import android.content.Context;
import android.os.IBinder;

import dynamic.ObjectWrapper;

/** Measurement manager behind a binder. */
public class MeasurementManagerProxy implements MeasurementManager {
    public MeasurementManagerProxy(IBinder binder) {
    }

    @Override
    public void start(ObjectWrapper<Context> context, MeasurementApiWrapper api) {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
