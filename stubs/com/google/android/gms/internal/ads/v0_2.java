// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import adscore.AttributionInfo;

/** Attribution icon view. */
public class v0_2 extends View {
    public v0_2(Context context, AttributionInfo info, RelativeLayout.LayoutParams params) {
        super(context);
    }
}
