// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Client of an ad web view. */
public interface WebViewClientBase {
}
