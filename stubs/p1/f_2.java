// Stand-in for the Mobile Ads SDK's ad size: a width and height in dp.
package p1;

import android.content.Context;

/**
 * Ad size in dp, converted to pixels for a context.
 */
public class f_2 {
    public static final f_2 BANNER = new f_2(320, 50);

    public final int widthDp;
    public final int heightDp;

    public f_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Height in pixels. */
    public int b(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    /** Width in pixels. */
    public int c(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }
}
