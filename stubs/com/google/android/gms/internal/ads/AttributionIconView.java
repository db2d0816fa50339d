// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import adscore.AttributionInfo;

/** Attribution icon view. */
public class AttributionIconView extends View {
    public AttributionIconView(Context context, AttributionInfo info, RelativeLayout.LayoutParams params) {
        super(context);
    }
}
