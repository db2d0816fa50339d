// Stand-in for the Mobile Ads SDK's banner view: a plain grey box with the word "Ad" that
// reports loaded at once; no network. The full-screen stand-ins show it too.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Placeholder ad view.
 */
public class AdView extends TextView {
    public AdListener adListener = new AdListener();

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(224, 224, 224));
        setTextColor(Color.rgb(66, 66, 66));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // The real AdView.loadAd takes an AdRequest and reports to its listener asynchronously.
        adListener.onAdLoaded();
    }
}
