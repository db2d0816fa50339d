// Stand-in for the Mobile Ads SDK's initialiser: reports initialised at once, no network.
package p1;

import android.content.Context;

/**
 * Ads initialisation stand-in.
 */
public class m_2 {

    /** Told when initialisation has finished. */
    public interface InitListener {
        void onInitializationComplete();
    }

    public static void a(Context context, InitListener listener) {
        listener.onInitializationComplete();
    }
}
