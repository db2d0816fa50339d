// Stand-in for a piece of the ads SDK's internals.
package adscore;

import java.util.Map;

/** Sends named events with their data. */
public interface EventDispatcher {
    void dispatchEvent(String event, Map<String, ?> data);
}
