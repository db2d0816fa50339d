/*
 * Checks that PreferenceStore writes reach the provider registered for
 * PreferenceUris.PREFERENCE_URI and raise change notifications that MainActivity acts on. It also
 * checks that writes and reads keep working when the provider throws. The first test observes the
 * preference URI and compares the notified URIs in order. The second swaps the provider on the
 * shadow resolver for one whose query throws, then puts the original back to show both paths share
 * one database.
 */
package dev.soldavo.android.texteditor.common;

import android.content.ContentProvider;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.PreferenceStore;
import app.editor.PreferenceUris;
import dev.soldavo.android.texteditor.Host;
import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PreferenceStore through the manifest's XProvider, its direct-database fallback, and the change
 * notifications the activities observe.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * Notified URIs are this prefix plus action, key and value. The first write of font gives
     * insert/font/mono, and the next gives update/font/serif.
     */
    private static final String PREFIX = PreferenceUris.PREFERENCE_URI + "/";

    @Test
    public void writesGoThroughProviderAndReachMainActivity() {
        Host.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        // One child in the banner container means the ad is showing when the activity starts.
        assertEquals(1, banner.getChildCount());
        final List<String> changes = new ArrayList<>();
        // Observing with descendants set to true is what lets the per-change child URIs reach this
        // observer.
        activity.getContentResolver().registerContentObserver(PreferenceUris.PREFERENCE_URI, true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        changes.add(uri.toString());
                    }
                });

        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.writePreference("font", "mono");
        prefs.writePreference("font", "serif");
        assertEquals("serif", prefs.readPreference("font"));
        prefs.setShowAds(false);
        // The notification is delivered on the main looper, so the activity removes or adds its
        // banner only after idling.
        idle();
        assertEquals(0, banner.getChildCount());
        prefs.setShowAds(true);
        idle();
        assertEquals(1, banner.getChildCount());
        // The first write of a key notifies insert and later writes notify update. show_ads
        // already appears as update here.
        assertEquals(Arrays.asList(PREFIX + "insert/font/mono", PREFIX + "update/font/serif",
                PREFIX + "update/show_ads/false", PREFIX + "update/show_ads/true"), changes);
    }

    @Test
    public void fallsBackToDatabaseWhenProviderFails() {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        String authority = PreferenceUris.PREFERENCE_URI.getAuthority();
        ContentProvider provider = ShadowContentResolver.getProvider(PreferenceUris.PREFERENCE_URI);
        assertTrue(provider instanceof XProvider);
        prefs.writePreference("font", "mono");

        // A provider without its database: writes change no row and insert nothing, reads fail.
        ShadowContentResolver.registerProviderInternal(authority, new XProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                throw new IllegalStateException("provider failed");
            }
        });
        // These writes take the fallback path. font already has a row and is changed, while theme
        // is new.
        prefs.writePreference("font", "serif");
        prefs.writePreference("theme", "dark");
        assertEquals("serif", prefs.readPreference("font"));
        assertEquals("dark", prefs.readPreference("theme"));

        // The provider serves what the fallback wrote.
        ShadowContentResolver.registerProviderInternal(authority, provider);
        assertEquals("serif", prefs.readPreference("font"));
        assertEquals("dark", prefs.readPreference("theme"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
