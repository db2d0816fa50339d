// Stand-in for AndroidX AppCompat's AppCompatActivity: the superclass of the app's activities.
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

/**
 * The activities' common superclass; adds nothing to {@link ComponentActivity}.
 */
public class AppCompatActivity extends ComponentActivity {
}
