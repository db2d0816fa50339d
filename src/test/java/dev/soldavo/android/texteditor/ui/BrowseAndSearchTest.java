/*
 * Drives MainActivity under Robolectric the way a user would. Each test gets a fresh storage root
 * from Host.install and a started activity whose first file load has finished. It then taps views,
 * hands back picker results and reads the resulting fields, toasts, popups and stored preferences.
 * Every click is paired with an idle of the main looper, so handlers the activity posts have run
 * before anything is asserted. Where work leaves the main thread, the test waits on loadingFiles.
 * Tree uris are built with the external storage provider's document ids, which the activity maps
 * back to paths under root.
 */
package dev.soldavo.android.texteditor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorageProvider;

import dev.soldavo.android.texteditor.Host;
import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.billing.BillingActivity;
import dev.soldavo.android.texteditor.setting.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Files list, choose folder, search and replace, word wrap and the menu, driven through
 * MainActivity as a user does; then getPathFromTreeUri's id forms.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseAndSearchTest {
    /**
     * Storage root returned by Host.install; the tests expect the document id "primary:" to
     * resolve to this folder.
     */
    private File root;
    /**
     * Kept beside the activity so a test can recreate it and check what survives the new instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Waits until loadingFiles is false, so the file listing started on launch cannot race with a
     * test's first tap or assertion.
     */
    @Before
    public void setUp() {
        root = Host.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Host.waitFor(() -> !activity.loadingFiles);
    }

    /**
     * Creates parent folders, writes the text and stamps the modification time, so the caller
     * fixes the list order by date; the assertion stops a test passing on an unsorted list if the
     * file system refuses the time.
     */
    private static File write(File file, String text, long lastModified) throws Exception {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        assertTrue(file.setLastModified(lastModified));
        return file;
    }

    /**
     * Tree uri under the external storage provider, for ids such as "primary:Docs" where the part
     * after the colon is relative to root.
     */
    private static Uri tree(String documentId) {
        return DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, documentId);
    }

    /** The folder picker's answer: a tree uri granted with persistable read and write. */
    private static Intent treeResult(String documentId) {
        // The persistable flag lets the activity keep the grant; the folder test expects exactly
        // one persisted permission afterwards.
        return new Intent().setData(tree(documentId)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, such as dialogs,
     * popups and toasts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh row view with no recycled view and reads its label, so the check covers what
     * the adapter draws.
     */
    private static String rowText(ListAdapter adapter, int position, ListView list) {
        TextView row = adapter.getView(position, null, list).findViewById(R.id.main_menu_item_text);
        return row.getText().toString();
    }

    /** Opens the menu popup with its button and taps one row. */
    private void menuRow(int position) {
        click(R.id.btn_menu);
        assertTrue(activity.menuPopup.isShowing());
        ListView list = activity.menuPopup.getListView();
        // performItemClick calls the list's item listener with the row view, position and id, as a
        // real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // Every row is expected to close the popup after acting.
        assertFalse(activity.menuPopup.isShowing());
    }

    /**
     * Clicks a search arrow and returns where the selection starts, after checking that
     * searchMatchIndex agrees with it.
     */
    private int selectedAfter(int button) {
        click(button);
        assertEquals(activity.searchMatchIndex, activity.contentEt.getSelectionStart());
        return activity.contentEt.getSelectionStart();
    }

    @Test
    public void filesListAsksForFolderAccessListsNewestFirstAndOpensThePick() throws Exception {
        File folder = new File(root, "TextEditor");
        File older = write(new File(folder, "older.txt"), "old text", 1_000_000L);
        write(new File(folder, "newer.txt"), "new text", 2_000_000L);
        // The subfolder shows that folders are left out: the list holds only the two files.
        new File(folder, "sub").mkdirs();

        // Without a granted folder, the first tap asks for tree access with request 104, opens the
        // picker at TextEditor and explains why in a toast.
        activity.filesIcon.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(104, request.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        assertEquals(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3ATextEditor"),
                request.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        assertEquals("Please allow access to the folder TextEditor", ShadowToast.getTextOfLatestToast());

        // Granting the tree makes the activity list the folder in the background; the wait ends
        // once fileList is filled.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, treeResult("primary:TextEditor"));
        Host.waitFor(() -> activity.fileList != null && !activity.loadingFiles);
        // With access now granted, the second tap shows the popup instead of asking again.
        activity.filesIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Newest first: newer.txt has lastModified 2,000,000 against 1,000,000 for older.txt.
        assertEquals("newer.txt", ((TextView) adapter.getView(0, null, list)).getText().toString());
        assertEquals("older.txt", ((TextView) adapter.getView(1, null, list)).getText().toString());

        // Tapping row 1 loads older.txt, puts its absolute path in the path field and closes the
        // popup.
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
        Host.waitFor(() -> "old text".equals(activity.contentEt.getText().toString()));
        assertFalse(popup.isShowing());
        assertEquals(older.getAbsolutePath(), activity.pathnameEt.getText().toString());
    }

    @Test
    public void chooseFolderFromTheRootLabelMovesThePathAndKeepsTheText() {
        new File(root, "Docs").mkdirs();
        activity.contentEt.setText("typed");

        activity.rootStorageTv.performClick();
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        // Typed text makes the root label ask about saving first; the negative button goes on
        // without saving.
        save.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Request 101 is the folder chooser for moving the current file.
        assertEquals(101, request.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, treeResult("primary:Docs"));
        shadowOf(Looper.getMainLooper()).idle();
        // The name new.txt is kept and placed in Docs, and pathnameTv shows that path relative to
        // root, while the buffer keeps its text.
        assertEquals(root + "/Docs/new.txt", activity.pathnameEt.getText().toString());
        assertEquals("/Docs/new.txt", activity.pathnameTv.getText().toString());
        assertEquals("typed", activity.contentEt.getText().toString());
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());
    }

    @Test
    public void searchNextAndPreviousWithAndWithoutMatchCase() {
        // Ignoring case, "Foo" is found at 0, 4 and 8, each hit three characters long.
        activity.contentEt.setText("foo Foo FOO");
        activity.searchEditText.setText("Foo");

        // Match case starts on, so only the exact "Foo" at 4 counts. Next selects 4 to 7, and both
        // arrows stay there because it is the only hit.
        assertEquals(4, selectedAfter(R.id.search_next_iv));
        assertEquals(7, activity.contentEt.getSelectionEnd());
        assertEquals(4, selectedAfter(R.id.search_next_iv));
        assertEquals(4, selectedAfter(R.id.search_prev_iv));

        // The toggle turns match case off, so all three hits count. From 4, next goes to 8 and
        // then wraps to 0; previous from 0 wraps back to 8, then steps to 4.
        click(R.id.search_match_case_tv);
        assertEquals(8, selectedAfter(R.id.search_next_iv));
        assertEquals(0, selectedAfter(R.id.search_next_iv));
        assertEquals(8, selectedAfter(R.id.search_prev_iv));
        assertEquals(4, selectedAfter(R.id.search_prev_iv));

        // A search with no hit at all gives a toast rather than a selection.
        activity.searchEditText.setText("bar");
        click(R.id.search_next_iv);
        assertEquals(activity.getString(R.string.no_results_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replaceTheMatchThenReplaceAll() {
        activity.contentEt.setText("foo Foo FOO");
        activity.searchEditText.setText("Foo");
        activity.replaceEditText.setText("x");
        // Next selects the exact-case "Foo" at 4, and replace swaps only that selection.
        click(R.id.search_next_iv);
        click(R.id.replace_btn_tv);
        assertEquals("foo x FOO", activity.contentEt.getText().toString());

        activity.searchEditText.setText("foo");
        activity.replaceEditText.setText("foofoo");
        // With match case on, only the leading "foo" changes; the count of 1 shows the inserted
        // "foofoo" is not searched again.
        click(R.id.replace_all_btn_tv);
        assertEquals("foofoo x FOO", activity.contentEt.getText().toString());
        assertEquals("1 replaced", ShadowToast.getTextOfLatestToast());

        click(R.id.search_match_case_tv);
        // With match case off, "foo" at 0 and 3 and "FOO" at 9 of "foofoo x FOO" all change, three
        // in all.
        click(R.id.replace_all_btn_tv);
        assertEquals("foofoofoofoo x foofoo", activity.contentEt.getText().toString());
        assertEquals("3 replaced", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordWrapToggleIsStoredAndStaysAfterRecreate() {
        // Word wrap starts on: the editor sits directly in the vertical scroll view and the fake
        // horizontal bar is hidden.
        assertSame(activity.fileContentVerticalSv, activity.contentEt.getParent());
        assertEquals(View.GONE, activity.fakeHorizontalSv.getVisibility());

        // Row 0 turns wrap off, stores "false" and moves the editor into the horizontal scroll
        // view nested in the vertical one, so long lines scroll sideways.
        menuRow(0);
        assertEquals("false", activity.preferenceStore.readPreference("show_word_wrap"));
        assertSame(activity.fileContentHorizontalSv, activity.contentEt.getParent());
        assertSame(activity.fileContentVerticalSv, activity.fileContentHorizontalSv.getParent());
        assertEquals(View.VISIBLE, activity.fakeHorizontalSv.getVisibility());

        // The recreated activity reads the stored preference and builds the unwrapped layout
        // again.
        activity = controller.recreate().get();
        Host.waitFor(() -> !activity.loadingFiles);
        assertSame(activity.fileContentHorizontalSv, activity.contentEt.getParent());
        assertEquals(View.VISIBLE, activity.fakeHorizontalSv.getVisibility());

        // Tapping the same row again turns wrap back on and returns the editor to the vertical
        // scroll view.
        menuRow(0);
        assertEquals("true", activity.preferenceStore.readPreference("show_word_wrap"));
        assertSame(activity.fileContentVerticalSv, activity.contentEt.getParent());
    }

    @Test
    public void menuShowsSixRowsAndEachReachesItsAction() {
        // Count and labels are checked in display order; the menuRow positions used below depend
        // on this order.
        click(R.id.btn_menu);
        ListView list = activity.menuPopup.getListView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(6, adapter.getCount());
        String[] labels = {"Word wrap", "Rename", "Save as", "Search", "Donate", "Settings"};
        for (int i = 0; i < 6; i++) {
            assertEquals(labels[i], rowText(adapter, i, list));
        }
        // The label check opened the popup by hand, so it is closed before menuRow opens it again.
        activity.menuPopup.dismiss();

        menuRow(1);
        // Rename on the unsaved new.txt only shows the invalid-file toast.
        assertEquals(activity.getString(R.string.file_is_not_valid), ShadowToast.getTextOfLatestToast());

        menuRow(2);
        ShadowActivity.IntentForResult saveAs = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, saveAs.requestCode);
        // The started intent carries the create-document intent in EXTRA_INTENT, titled with the
        // current file name.
        Intent create = saveAs.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("new.txt", create.getStringExtra(Intent.EXTRA_TITLE));
        // Cleared so that the next getNextStartedActivity returns the billing screen and not this
        // save-as request.
        shadowOf(activity).clearNextStartedActivities();

        menuRow(3);
        assertEquals(View.VISIBLE, activity.searchLayout.getVisibility());

        menuRow(4);
        assertEquals(BillingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Choosing Donate from the menu also stores that the tip card no longer shows.
        assertEquals("false", activity.preferenceStore.readPreference("show_donate_tip"));

        menuRow(5);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pathFromTreeUriForEachDocumentIdForm() {
        String r = root.getAbsolutePath();
        // The path field holds a file (new.txt): its name goes into the chosen folder.
        assertEquals(r + "/Docs/new.txt", activity.getPathFromTreeUri(tree("primary:Docs")));
        // An empty part after "primary:" maps to root itself.
        assertEquals(r + "/new.txt", activity.getPathFromTreeUri(tree("primary:")));
        // An id with a second colon is expected to fall back to root as well.
        assertEquals(r + "/new.txt", activity.getPathFromTreeUri(tree("primary:a:b")));
        // "home:" ids resolve under root's Documents folder, and the bare "downloads" id resolves
        // to its Download folder.
        assertEquals(r + "/Documents/Notes/new.txt", activity.getPathFromTreeUri(tree("home:Notes")));
        assertEquals(r + "/Download/new.txt", activity.getPathFromTreeUri(tree("downloads")));
        // "raw:" carries an absolute path, which is used as it stands, without root.
        assertEquals("/x/y/new.txt", activity.getPathFromTreeUri(tree("raw:/x/y")));
        // An id for a volume other than primary gives null, and so does a null uri.
        assertNull(activity.getPathFromTreeUri(tree("1234-ABCD:Music")));
        assertNull(activity.getPathFromTreeUri(null));

        // A folder in the path field adds no name.
        activity.pathnameEt.setText(r + "/TextEditor");
        // The result then ends with a slash straight after the chosen folder.
        assertEquals(r + "/Docs/", activity.getPathFromTreeUri(tree("primary:Docs")));
    }
}
