/*
 * Checks when MainActivity shows the donate tip card and what closing or using it stores. The
 * tests share the application's PreferenceStore with the activity. Before a launch they set the
 * open count, the close time and the flags, then read back both the card's visibility and the
 * stored values. launch builds, idles and destroys one activity per call, so each call counts as
 * exactly one start.
 */
package dev.soldavo.android.texteditor.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import app.editor.PreferenceStore;
import dev.soldavo.android.texteditor.Host;
import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.billing.BillingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The donate tip card on the main screen: when it shows, closing it, and the menu's Donate row.
 */
@RunWith(RobolectricTestRunner.class)
public class DonateTipTest {
    /**
     * One day in milliseconds, used to backdate the tip's close time.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        Host.install();
        prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tipCardCloseOpenAndMenuDonate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = activity.findViewById(R.id.donate_tip_card_layout);
        // A fresh install shows the card, and tapping it opens the billing screen.
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        assertDonateStarted(activity);

        long before = System.currentTimeMillis();
        // Closing hides the card and resets the tip: the flag goes false, the open count goes to 0
        // and the close time becomes now.
        activity.findViewById(R.id.donate_tip_card_close_btn).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertReset(before);

        prefs.setShowDonateTip(true);
        prefs.setOpenAppCount(5);
        before = System.currentTimeMillis();
        activity.findViewById(R.id.btn_menu).performClick();
        ListView menu = activity.menuPopup.getListView();
        int donate = 4;
        // Adapter items are string resource ids, so row 4 is checked to be Donate before it is
        // tapped.
        assertEquals(R.string.donate, (int) (Integer) menu.getAdapter().getItem(donate));
        menu.performItemClick(menu.getAdapter().getView(donate, null, menu), donate, donate);
        assertReset(before);
        assertDonateStarted(activity);
    }

    @Test
    public void tipIntervals() {
        // Without a donation: back on the 12th launch after closing, or after 7 days.
        assertFalse(launch(10, 1));
        // A launch that leaves the card hidden adds one to the stored count: 10 becomes 11.
        assertEquals(11, prefs.getInt("open_app_count"));
        // Starting from 11, the launch shows the card and the count restarts at 0.
        assertTrue(launch(11, 1));
        assertEquals(0, prefs.getInt("open_app_count"));
        // Six days since closing is too soon; eight days is past the week.
        assertFalse(launch(0, 6));
        assertTrue(launch(0, 8));
        // An unparsable close time starts the interval now.
        prefs.writePreference("tip_change_last_time", "never");
        long before = System.currentTimeMillis();
        assertFalse(launch(-1, -1));
        assertTrue(Long.parseLong(prefs.readPreference("tip_change_last_time")) >= before);
        // With a donation only the 30 days count.
        prefs.writePreference("purchased_donate", "true");
        // After a donation, neither 51 launches nor 29 days bring the card back.
        assertFalse(launch(50, 29));
        assertEquals(51, prefs.getInt("open_app_count"));
        assertTrue(launch(0, 31));
    }

    /**
     * Starts the main screen after the tip was closed daysAgo (kept as stored when negative) with
     * the given open count (kept when negative); returns whether the card shows.
     */
    private boolean launch(int openCount, int daysAgo) {
        // The tip starts closed each time, so only this launch decides whether it comes back.
        prefs.setShowDonateTip(false);
        if (openCount >= 0) {
            prefs.setOpenAppCount(openCount);
        }
        if (daysAgo >= 0) {
            prefs.setTipChangeLastTime(System.currentTimeMillis() - daysAgo * DAY);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The visible card and the stored flag must agree.
        boolean shown = controller.get().findViewById(R.id.donate_tip_card_layout).getVisibility() == View.VISIBLE;
        assertEquals(shown, prefs.isShowDonateTip());
        // Destroying the activity stops one launch from carrying over into the next.
        controller.pause().stop().destroy();
        return shown;
    }

    private void assertReset(long before) {
        assertFalse(prefs.isShowDonateTip());
        assertEquals(0, prefs.getInt("open_app_count"));
        // The close time is stored as text in milliseconds and must fall between before and now.
        long time = Long.parseLong(prefs.readPreference("tip_change_last_time"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    private static void assertDonateStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), intent.getComponent().getClassName());
    }
}
