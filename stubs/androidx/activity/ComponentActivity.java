// Stand-in for AndroidX Activity's ComponentActivity: only the back dispatcher field that the activities call.
package androidx.activity;

import android.app.Activity;

/**
 * Base activity whose field {@code j} runs the default back handling.
 */
public class ComponentActivity extends Activity {
    public final BackDispatcher j = new BackDispatcher();

    /**
     * Runs the platform's back handling, never an overridden {@code onBackPressed}.
     */
    public class BackDispatcher {
        public void a() {
            ComponentActivity.super.onBackPressed();
        }
    }
}
