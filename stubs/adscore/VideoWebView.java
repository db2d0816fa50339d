// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Web view that plays video and takes metadata events. */
public interface VideoWebView extends EventDispatcher {
}
