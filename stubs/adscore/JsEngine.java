// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** JavaScript engine with message handlers. */
public interface JsEngine {
    void registerHandler(String path, Object handler);

    void finish();
}
