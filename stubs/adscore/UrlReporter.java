// Stand-in for a piece of the ads SDK's internals.
package adscore;

import ads.PingSender;

/** Reports URLs through its {@code sender}. */
public class UrlReporter {
    public PingSender sender;
}
