// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Shared JavaScript message handlers. */
public class JsHandlers {
    public static Object RESULT_HANDLER;
}
