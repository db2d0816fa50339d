// Stand-in for the Mobile Ads SDK's interstitial ad: a full-screen placeholder with the word
// "Ad" (a tap or back closes it); reports load and close at once, no network.
package x1;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import p1.AdView;
import p1.b_2;

/**
 * Placeholder interstitial.
 */
public class a_2 {
    public b_2 adListener = new b_2();

    public void setAdListener(b_2 adListener) {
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
