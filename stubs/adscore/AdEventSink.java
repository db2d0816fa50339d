// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Takes an ad's load failure. */
public interface AdEventSink {
    void onFailure(AdFailure failure);
}
