// Stand-in for the Mobile Ads SDK's interstitial ad: a full-screen placeholder with the word
// "Ad" (a tap or back closes it); reports load and close at once, no network.
package x1;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;

/**
 * Placeholder interstitial.
 */
public class a_2 {
    public AdListener adListener = new AdListener();

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        adListener.onAdLoaded();
    }

    /** Shows the placeholder over the activity. */
    public void d(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        AdView view = new AdView(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        adListener.onAdClosed();
    }
}
