/*
 * Robolectric tests that each call one helper directly and check its visible result. They cover
 * parcel blocks written and read back by key, the ad frame's measuring and centring, a scroll that
 * does not notify, enabling, moving and placing views and dialogs, the permission list adapter and
 * its widest row, and the dispatch formatter and thread names. The tests share only the
 * application context and need no order.
 */
package app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.dispatch.BillingThreadFactory;
import app.ads.dispatch.MessageFormatter;
import app.editor.PermissionUtils;
import app.editor.ViewUtils;
import app.parcel.ParcelSerializer;
import com.google.android.gms.ads.BaseAdView;
import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.ui.widget.ModHorizontalScrollView;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;

/**
 * The library pieces that have their own behaviour, each through its own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The Robolectric application, on which each test builds its own views.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parcelSerializerReadsBlocksBackByKey() {
        Parcel parcel = Parcel.obtain();
        ParcelSerializer out = new ParcelSerializer(parcel);
        // Keys are written as 1, 2 and 4, with 3 absent, so the reader can show a miss between
        // hits.
        out.startBlock(1);
        out.writeInt(42);
        out.startBlock(2);
        out.writeString("two");
        // A null array is written so the read can check that it comes back as null.
        out.writeByteArray(null);
        out.startBlock(4);
        out.writeBoolean(true);
        out.writeByteArray(new byte[]{7, 8});
        out.endBlock();

        // Rewinds so that a new serializer reads from the start of the written data.
        parcel.setDataPosition(0);
        ParcelSerializer in = new ParcelSerializer(parcel);
        // Seeking to 2 passes over block 1 without reading it.
        assertTrue(in.seekToKey(2));
        assertEquals("two", in.readString());
        assertNull(in.readByteArray());
        // A miss for key 3 must not lose block 4, which the next seek still finds.
        assertFalse(in.seekToKey(3));
        assertTrue(in.seekToKey(4));
        assertTrue(in.readBoolean());
        assertArrayEquals(new byte[]{7, 8}, in.readByteArray());
        // blocks are read forward only
        assertFalse(in.seekToKey(1));
        parcel.recycle();
    }

    @Test
    public void adFrameCentresItsFirstChild() throws Exception {
        // The class is final and its constructor protected, so reflection is how the test builds
        // one.
        Constructor<BaseAdView> constructor = BaseAdView.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        BaseAdView frame = constructor.newInstance(context);
        View child = new View(context);
        frame.addView(child, new ViewGroup.LayoutParams(300, 50));

        // The EXACTLY width of 320 overrides the child's 300, while the AT_MOST height of 100
        // keeps the child's 50.
        frame.measure(makeMeasureSpec(320, EXACTLY), makeMeasureSpec(100, AT_MOST));
        assertEquals(320, frame.getMeasuredWidth());
        assertEquals(50, frame.getMeasuredHeight());
        // Laid out 101 tall: (320 - 300) / 2 gives left 10 and right 310, and (101 - 50) / 2
        // floors to top 25.
        frame.layout(0, 0, 320, 101);
        assertEquals(10, child.getLeft());
        assertEquals(25, child.getTop());
        assertEquals(310, child.getRight());

        // without a shown child the ad size is asked for; it has none, so only the minimums apply
        child.setVisibility(View.GONE);
        // UNSPECIFIED specs pass the minimums through, and a bare view's minimums are 0.
        frame.measure(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(0, frame.getMeasuredWidth());
        assertEquals(0, frame.getMeasuredHeight());
    }

    @Test
    public void scrollWithoutNotifyingSkipsTheListenerOnce() {
        ModHorizontalScrollView scrollView = new ModHorizontalScrollView(context, null);
        View content = new View(context);
        // The content is wider than the 100 px viewport, so scrollX can reach 40 and 80 without
        // clamping (the maximum is 900).
        content.setMinimumWidth(1000);
        scrollView.addView(content);
        // Measured and laid out first, because a horizontal scroll view clamps scrolls against its
        // laid-out child.
        scrollView.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(10, EXACTLY));
        scrollView.layout(0, 0, 100, 10);
        List<Integer> seen = new ArrayList<>();
        // Records each x reported to the listener.
        scrollView.setOnScrollChangedListener((view, x, y, oldX, oldY) -> seen.add(x));

        // The view must move while reporting nothing.
        scrollView.setScrollXNoNotify(40, false);
        assertEquals(40, scrollView.getScrollX());
        assertTrue(seen.isEmpty());
        // A normal scroll afterwards is reported, which shows the suppression lasted for one call
        // only.
        scrollView.setScrollX(80);
        assertEquals(Arrays.asList(80), seen);
    }

    @Test
    public void viewUtilsEnableMoveMeasureAndPlaceDialogs() {
        LinearLayout layout = new LinearLayout(context);
        Button button = new Button(context);
        LinearLayout nested = new LinearLayout(context);
        TextView nestedText = new TextView(context);
        FrameLayout frame = new FrameLayout(context);
        TextView frameChild = new TextView(context);
        layout.addView(button);
        layout.addView(nested);
        nested.addView(nestedText);
        layout.addView(frame);
        frame.addView(frameChild);
        // The tree is layout holding a button, a nested linear layout with a text, and a frame
        // with a text, so the checks show which containers are entered.
        ViewUtils.setEnabledLayout(layout, false);
        assertFalse(layout.isEnabled());
        assertFalse(button.isEnabled());
        assertFalse(nestedText.isEnabled());
        assertFalse(frame.isEnabled());
        // only linear and relative layouts are entered
        assertTrue(frameChild.isEnabled());

        // Moves the button from layout into frame with the given params, so layout drops from
        // three children to two.
        ViewUtils.moveView(button, frame, new ViewGroup.LayoutParams(10, 20));
        assertSame(frame, button.getParent());
        assertEquals(20, button.getLayoutParams().height);
        assertEquals(2, layout.getChildCount());
        // A null target only detaches the view.
        ViewUtils.moveView(button, null, null);
        assertNull(button.getParent());

        // create builds the window whose gravity setDialogOnBottom changes, so it must run first.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("m").create();
        ViewUtils.setDialogOnBottom(dialog);
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
    }

    @Test
    public void permissionAdapterRowsAndTheWidestRow() {
        // One icon is shared by both rows, so assertSame checks that the row shows the very
        // drawable passed in.
        Drawable icon = new ColorDrawable(0xff336699);
        PermissionUtils.PermissionAdapter adapter = new PermissionUtils.PermissionAdapter(context, R.layout.permission_item,
                new ArrayList<>(Arrays.asList("Storage", "Storage, files and folders on this device")),
                new ArrayList<>(Arrays.asList(icon, icon)), null);
        FrameLayout parent = new FrameLayout(context);
        // Position 1 holds the long label, which is the row that the widest-row check later
        // depends on.
        View row = adapter.getView(1, null, parent);
        assertEquals("Storage, files and folders on this device",
                ((TextView) row.findViewById(R.id.permission_item_text)).getText().toString());
        assertSame(icon, ((ImageView) row.findViewById(R.id.permission_item_icon)).getDrawable());
        // a recycled row is filled again through its holder
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("Storage", ((TextView) row.findViewById(R.id.permission_item_text)).getText().toString());

        // Measured without limits to get the natural width of the row, which now shows the short
        // label.
        row.measure(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(0, UNSPECIFIED));
        int shortWidth = row.getMeasuredWidth();
        int widest = ViewUtils.measureMaxItemWidth(context, adapter);
        // The widest row is the long label's, so it must be wider than the short row.
        assertTrue(widest > shortWidth);
    }

    @Test
    public void dispatchFormatterAndThreadNames() {
        // The 4 equals the number of values that follow, and the result joins them in order.
        assertEquals("tasks=3, empty=0", MessageFormatter.format(4, "tasks=", 3, ", empty=", 0));

        // Each newThread from the same factory takes the next number, starting at 1.
        BillingThreadFactory billing = new BillingThreadFactory((com.android.billingclient.api.b_2) null);
        assertEquals("PlayBillingLibrary-1", billing.newThread(() -> { }).getName());
        assertEquals("PlayBillingLibrary-2", billing.newThread(() -> { }).getName());
        // The String constructor gives a different name form, using the given label and its own
        // count from 1.
        assertEquals("AdWorker(Loader) #1", new BillingThreadFactory("Loader").newThread(() -> { }).getName());
    }
}
