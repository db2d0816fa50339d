// Stand-in for a piece of the ads SDK's internals.
package adscore;

import com.google.android.gms.internal.ads.JavascriptEngine;

/** Loads an engine source that is neither a script name nor a page. */
public class HtmlLoadTask implements Runnable {
    public HtmlLoadTask(JavascriptEngine engine, String source, int type) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("ads SDK stand-in");
    }
}
