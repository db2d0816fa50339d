// Stand-in for a piece of the ads SDK's internals.
package measurement;

import android.content.Context;
import android.os.Bundle;

import analytics.MeasurementApi;

/** The measurement SDK, created once ({@code instance}); {@code api} is its API. */
public class MeasurementSdk {
    public static MeasurementSdk instance;

    public MeasurementApi api;

    public MeasurementSdk(Context context, String logTag, String origin, String appId, Bundle parameters) {
    }
}
