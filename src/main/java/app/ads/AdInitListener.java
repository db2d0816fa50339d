/*
 * Callback passed to the ads initialisation that writes one debug line when it completes.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.MobileAds;

/**
 * Logs the end of the ads initialisation, under the caller's tag.
 */
public class AdInitListener implements MobileAds.InitListener {
    public final String tag;

    public AdInitListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onInitializationComplete() {
        // The log tag is fixed; the tag given at construction only prefixes the message.
        Log.d("sample_texteditor", tag + " ads initialized");
    }
}
