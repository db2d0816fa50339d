package app.ads;

import android.util.Log;

import p1.m_2;

/**
 * Logs the end of the ads initialisation, under the caller's tag.
 */
public class AdInitListener implements m_2.InitListener {
    public final String tag;

    public AdInitListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onInitializationComplete() {
        Log.d("sample_texteditor", tag + " ads initialized");
    }
}
