// Stand-in for a piece of the ads SDK's internals.
package ads;

import analytics.MeasurementApi;

/** Wraps a measurement API to pass it across a binder. */
public class MeasurementApiWrapper {
    public MeasurementApiWrapper(MeasurementApi api) {
    }
}
