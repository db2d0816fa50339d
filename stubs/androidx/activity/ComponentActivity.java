// Stand-in for AndroidX Activity's ComponentActivity: only the back dispatcher that the activities call.
package androidx.activity;

import android.app.Activity;

/**
 * Base activity whose back dispatcher runs the default back handling.
 */
public class ComponentActivity extends Activity {
    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher();

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    /**
     * Runs the platform's back handling, never an overridden {@code onBackPressed}.
     */
    public class OnBackPressedDispatcher {
        /**
         * Holds no callbacks, unlike AndroidX's dispatcher, so back always runs Activity's default
         * handling.
         */
        public void onBackPressed() {
            ComponentActivity.super.onBackPressed();
        }
    }
}
