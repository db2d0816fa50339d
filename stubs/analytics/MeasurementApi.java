// Stand-in for a piece of the ads SDK's internals.
package analytics;

/** Measurement API of the analytics SDK. */
public interface MeasurementApi {
}
