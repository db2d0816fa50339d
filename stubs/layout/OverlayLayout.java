// Stand-in for a piece of the ads SDK's internals.
package layout;

import android.content.Context;
import android.widget.RelativeLayout;

/** Layout laid over a native ad's view. */
public class OverlayLayout extends RelativeLayout {
    public OverlayLayout(Context context) {
        super(context);
    }
}
