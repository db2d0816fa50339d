/*
 * Runs the editor's main jobs through MainActivity as a user would, then pins down the rules they
 * rely on: edit states, unique names, uri keys and line endings. Each test installs a fresh
 * storage root, then launches the activity with an optional intent. It waits until file work is
 * done before acting. Files are written and read directly with java.nio so results can be checked
 * on disk. Document uris go through the external storage provider under the id "primary:". Every
 * click and dialog answer idles afterwards, so toasts, dialogs and background loads have finished
 * before anything is asserted.
 */
package dev.soldavo.android.texteditor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.externalstorage.ExternalStorageProvider;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.editor.PreferenceStore;
import app.texteditor.storage.SafFileUtils;
import dev.soldavo.android.texteditor.Host;
import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.common.XApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's jobs driven through MainActivity as a user runs them, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, which one test also checks is an XApplication.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private File root;
    /**
     * The app's default folder under root, where new.txt and its numbered siblings go.
     */
    private File folder;
    private MainActivity a;

    @Before
    public void setUp() {
        root = Host.install();
        folder = new File(root, "TextEditor");
    }

    // ---- jobs ----

    @Test
    public void startMigratesAndShowsUnsavedNewFile() throws Exception {
        PreferenceStore prefs = new PreferenceStore(context);
        assertTrue(context instanceof XApplication);
        // Install has run the application's start-up migration: the stored version code is 14 and
        // both ad flags start true.
        assertEquals(14, prefs.getInt("version_code"));
        assertTrue(prefs.isShowAds());
        assertTrue(prefs.isShowAdsGuideTip());

        launch(null);
        // A launch with no intent offers TextEditor/new.txt as an empty, unsaved file that does
        // not yet exist on disk.
        assertEquals(folder + "/new.txt", path());
        assertEquals(context.getString(R.string.not_saved), a.lastEditedTv.getText().toString());
        assertEquals("", a.contentEt.getText().toString());
        assertFalse(new File(folder, "new.txt").exists());
        // The ads guide toast is shown once and its flag cleared, and the banner holds an AdView.
        assertTrue(ShadowToast.showedToast(context.getString(R.string.show_ads_card_description)));
        assertFalse(prefs.isShowAdsGuideTip());
        assertTrue(((ViewGroup) a.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void newFileAsksBeforeDroppingEdits() throws Exception {
        launch(null);
        type("kept");
        click(R.id.btn_save);
        type("kept and more");
        click(R.id.btn_new);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative answer drops the edits and starts another new file. Since new.txt now
        // exists, the name becomes "new (1).txt", while the saved file keeps "kept".
        answer(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(folder + "/new (1).txt", path());
        assertEquals("", a.contentEt.getText().toString());
        assertEquals(1, a.editState);
        assertEquals("kept", read(new File(folder, "new.txt")));
    }

    @Test
    public void openTypedPath() throws Exception {
        File file = write("Docs/typed.txt", "typed text");
        launch(null);
        // Tapping the path label focuses the editable path field.
        a.pathnameTv.performClick();
        idle();
        assertTrue(a.pathnameEt.hasFocus());
        a.pathnameEt.setText(file.getPath());
        // The Done action loads the typed path in the background, clears focus and marks the
        // buffer saved (state 3).
        a.pathnameEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.waitFor(() -> "typed text".equals(a.contentEt.getText().toString()));
        assertEquals("typed text", a.contentEt.getText().toString());
        assertEquals(file.getPath(), path());
        assertFalse(a.pathnameEt.hasFocus());
        assertEquals(3, a.editState);
    }

    @Test
    public void openPickedDocument() throws Exception {
        File file = write("Docs/picked.txt", "picked text");
        launch(null);
        click(R.id.btn_open);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Open uses request 102, and its intent wraps the open-document picker in EXTRA_INTENT.
        assertEquals(102, started.requestCode);
        Intent picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(document("Docs/picked.txt")));
        Host.waitFor(() -> "picked text".equals(a.contentEt.getText().toString()));
        assertEquals("picked text", a.contentEt.getText().toString());
        assertEquals(file.getPath(), path());
        // getUriForPath maps the file's path back to the picked document uri.
        assertEquals(document("Docs/picked.txt"), a.getUriForPath(file.getPath()));
    }

    @Test
    public void openViewIntent() throws Exception {
        File file = write("Docs/viewed.txt", "viewed text");
        launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        assertEquals("viewed text", a.contentEt.getText().toString());
        assertEquals(file.getPath(), path());
        // The handled VIEW intent has its action cleared to an empty string, and no new.txt is
        // created.
        assertEquals("", a.getIntent().getAction());
        assertFalse(new File(folder, "new.txt").exists());
    }

    @Test
    public void saveWritesFileAndEveryThirdSaveShowsInterstitial() throws Exception {
        launch(null);
        type("saved text");
        click(R.id.btn_save);
        File file = new File(folder, "new.txt");
        assertEquals("saved text", read(file));
        assertEquals(context.getString(R.string.saved_the_file_successfully), ShadowToast.getTextOfLatestToast());
        // The second save shows no dialog even after 300 ms on the main looper; the third shows
        // the interstitial, a dialog holding an AdView.
        click(R.id.btn_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(ShadowDialog.getLatestDialog());

        click(R.id.btn_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0) instanceof AdView);

        // With ads hidden by a watched ad, the counter restarts and no interstitial shows.
        ad.dismiss();
        // Ads are hidden until an hour from now, so three more saves add no dialog and the latest
        // is still the dismissed one.
        a.preferenceStore.writePreference("hide_ads_expiration_time", Long.toString(System.currentTimeMillis() + 3600000));
        a.preferenceStore.setShowAds(false);
        for (int i = 0; i < 3; i++) {
            click(R.id.btn_save);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ad, ShadowDialog.getLatestDialog());

        // A write that fails (a full disk) is no save: the edits stay unsaved.
        type("lost text");
        // /dev/full rejects every write with a full-disk error, so the save fails, editState stays
        // at 4 and no success toast appears.
        a.pathnameEt.setText("/dev/full");
        click(R.id.btn_save);
        assertEquals(4, a.editState);
        assertNotEquals(context.getString(R.string.saved_the_file_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsWritesCreatedDocument() throws Exception {
        launch(null);
        type("copied text");
        menu(R.string.save_as);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Save as uses request 103 and proposes the current name, new.txt.
        assertEquals(103, started.requestCode);
        Intent creator = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, creator.getAction());
        assertEquals("new.txt", creator.getStringExtra(Intent.EXTRA_TITLE));

        new File(root, "Docs").mkdirs();
        // The document is created through the provider in Docs, and its uri is handed back as the
        // picker's result.
        Uri created = DocumentsContract.createDocument(context.getContentResolver(), document("Docs"), "text/plain", "copy.txt");
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(created));
        idle();
        assertEquals("copied text", read(new File(root, "Docs/copy.txt")));
        assertEquals("Saved copy.txt successfully", ShadowToast.getTextOfLatestToast());
        // The copy is written and named in the toast, while the path field stays on new.txt.
        assertEquals(folder + "/new.txt", path());
    }

    @Test
    public void renameThroughMenuDialog() throws Exception {
        write("TextEditor/taken.txt", "other");
        launch(null);
        type("renamed text");
        click(R.id.btn_save);
        menu(R.string.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup view = (ViewGroup) shadowOf(dialog).getView();
        // The dialog's view holds the name field at child 1 and the warning at child 2.
        EditText name = (EditText) view.getChildAt(1);
        View warning = view.getChildAt(2);
        Button rename = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("new.txt", name.getText().toString());
        // Rename stays disabled for the unchanged name, for an existing name and for an empty
        // name; the existing name also shows the warning.
        assertFalse(rename.isEnabled());

        name.setText("taken.txt");
        assertFalse(rename.isEnabled());
        assertEquals(View.VISIBLE, warning.getVisibility());
        name.setText("");
        assertFalse(rename.isEnabled());
        name.setText("notes.txt");
        assertTrue(rename.isEnabled());
        // A free name enables the button and makes the warning invisible rather than gone.
        assertEquals(View.INVISIBLE, warning.getVisibility());

        rename.performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The file moves with its text, the old name no longer exists and the path field follows
        // the move.
        assertEquals(folder + "/notes.txt", path());
        assertEquals("renamed text", read(new File(folder, "notes.txt")));
        assertFalse(new File(folder, "new.txt").exists());
        assertEquals(context.getString(R.string.renamed_the_file_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAfterConfirm() throws Exception {
        launch(null);
        // Delete on an unsaved file only shows a toast, with no confirm dialog.
        click(R.id.btn_delete);
        assertEquals(context.getString(R.string.file_is_not_valid), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type("doomed");
        click(R.id.btn_save);
        click(R.id.btn_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The question names the file with the "Internal storage" label and its path relative to
        // root.
        assertEquals("Delete Internal storage/TextEditor/new.txt?", shadowOf(dialog).getMessage().toString());
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(folder, "new.txt").exists());
        assertEquals(context.getString(R.string.deleted_the_file_successfully), ShadowToast.getTextOfLatestToast());
        // After the delete the editor returns to an empty, unsaved new.txt, since that name is
        // free again.
        assertEquals(folder + "/new.txt", path());
        assertEquals("", a.contentEt.getText().toString());
        assertEquals(context.getString(R.string.not_saved), a.lastEditedTv.getText().toString());
    }

    @Test
    public void backLeavesPathFieldThenAsksThenCloses() throws Exception {
        launch(null);
        a.pathnameTv.performClick();
        idle();
        assertTrue(a.pathnameEt.hasFocus());
        // The first back only clears focus from the path field.
        a.onBackPressed();
        idle();
        assertFalse(a.pathnameEt.hasFocus());
        assertFalse(a.isFinishing());

        type("unsaved");
        // With unsaved text, back asks first; the negative answer closes without saving.
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        answer(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    // ---- rules ----

    @Test
    public void editStatesAndLabels() throws Exception {
        launch(null);
        String notSaved = context.getString(R.string.not_saved);
        // States seen here: 1 is new and empty, 2 is new with text, 3 is saved, 4 is changed since
        // the save. Clearing an unsaved buffer goes back to 1.
        assertEquals(1, a.editState);
        type("a");
        assertEquals(2, a.editState);
        assertEquals(notSaved, a.lastEditedTv.getText().toString());
        type("");
        assertEquals(1, a.editState);
        type("b");
        click(R.id.btn_save);
        assertEquals(3, a.editState);
        String date = a.lastEditedTv.getText().toString();
        // Once saved, the label shows a date as two digits, two digits and four digits, then a
        // space and more.
        assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4} .*"));
        type("bc");
        assertEquals(4, a.editState);
        assertEquals(context.getString(R.string.editing), a.lastEditedTv.getText().toString());
    }

    @Test
    public void unsavedChangesDialogAnswers() throws Exception {
        launch(null);
        type("one");
        click(R.id.btn_save);
        click(R.id.btn_new);
        assertNull("a saved buffer leaves at once", ShadowAlertDialog.getLatestAlertDialog());
        // Because new.txt exists, the next new file is "new (1).txt".
        assertEquals(folder + "/new (1).txt", path());

        type("two");
        click(R.id.btn_save);
        type("two more");
        click(R.id.btn_new);
        // Neutral cancels: the path, the text and state 4 all stay.
        answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(folder + "/new (1).txt", path());
        assertEquals("two more", a.contentEt.getText().toString());
        assertEquals(4, a.editState);

        click(R.id.btn_new);
        // Positive saves the buffer to new (1).txt, keeps that path and leaves state 3.
        answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("two more", read(new File(folder, "new (1).txt")));
        assertEquals(folder + "/new (1).txt", path());
        assertEquals(3, a.editState);
    }

    @Test
    public void uniqueFileNames() throws Exception {
        launch(null);
        String dir = folder + "/";
        assertEquals(dir + "new.txt", a.getUniqueFile(dir, "new", ".txt").getPath());
        write("TextEditor/new.txt", "");
        write("TextEditor/new (1).txt", "");
        // Free names count up from (1): with new.txt and (1) taken, (2) is returned.
        assertEquals(dir + "new (2).txt", a.getUniqueFile(dir, "new", ".txt").getPath());
        // With every number up to (99) also taken, the plain name is returned even though that
        // file exists.
        for (int i = 2; i < 100; i++) {
            write("TextEditor/new (" + i + ").txt", "");
        }
        assertEquals(dir + "new.txt", a.getUniqueFile(dir, "new", ".txt").getPath());
    }

    @Test
    public void uriKeysIgnoreCaseOnlyBelowARoot() throws Exception {
        File file = write("Docs/Mixed.TXT", "mixed");
        launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        // Below root, the part after root is lowercased while root itself is kept as is, so path
        // lookups ignore case there.
        assertEquals(root + "/docs/mixed.txt", a.getUriKey(root + "/Docs/Mixed.TXT"));
        assertEquals(Uri.fromFile(file), a.getUriForPath(root + "/DOCS/mixed.txt"));
        // sdCardRoot is a second root with the same rule; paths under neither root stay unchanged.
        a.sdCardRoot = "/mnt/SD";
        assertEquals("/mnt/SD/docs/a.txt", a.getUriKey("/mnt/SD/Docs/A.txt"));
        assertEquals("/Other/A.txt", a.getUriKey("/Other/A.txt"));
    }

    @Test
    public void savedLineEndingsReadBackAsTyped() throws Exception {
        launch(null);
        type("one\ntwo\n");
        click(R.id.btn_save);
        File file = new File(folder, "new.txt");
        // Saving adds one newline to the file and readFile drops one, so the text reads back as
        // typed.
        assertEquals("one\ntwo\n\n", read(file));
        assertEquals("one\ntwo\n", SafFileUtils.readFile(file));

        Uri uri = document("TextEditor/new.txt");
        // Writing by uri truncates: the shorter text written after the longer one leaves only x
        // followed by two newlines.
        assertTrue(SafFileUtils.writeFileByUri(context, "a much longer text\nx", uri));
        assertTrue(SafFileUtils.writeFileByUri(context, "x\n", uri));
        assertEquals("x\n\n", read(file));
        Uri full = Uri.parse("content://full/a.txt");
        shadowOf(context.getContentResolver()).registerOutputStream(full, new FileOutputStream("/dev/full"));
        // A stream that fails on write makes writeFileByUri return false.
        assertFalse(SafFileUtils.writeFileByUri(context, "x", full));

        // readFile turns CRLF into LF and drops the final newline; an empty file reads as empty,
        // and a missing one as null.
        assertEquals("a\nb", SafFileUtils.readFile(write("crlf.txt", "a\r\nb\n")));
        assertEquals("", SafFileUtils.readFile(write("empty.txt", "")));
        assertNull(SafFileUtils.readFile(new File(root, "missing.txt")));
    }

    // ---- helpers ----

    private void launch(Intent intent) throws Exception {
        a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // With an intent, the wait also needs editState 3, meaning the file has finished loading.
        Host.waitFor(() -> !a.loadingFiles && (intent == null || a.editState == 3));
        // Drop the first-run files list's folder request (104).
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
        }
    }

    private void type(String text) {
        a.contentEt.setText(text);
    }

    private void click(int id) throws Exception {
        a.findViewById(id).performClick();
        idle();
    }

    private void menu(int titleId) throws Exception {
        click(R.id.btn_menu);
        ListView list = a.menuPopup.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Menu items are string ids, so the row is found by its title; a null view is passed,
            // since only the position and id are used here.
            if (list.getAdapter().getItem(i).equals(titleId)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private void answer(AlertDialog dialog, int button) throws Exception {
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
        idle();
    }

    private String path() {
        return a.pathnameEt.getText().toString();
    }

    /**
     * Document uri on the primary volume for a path relative to root.
     */
    private Uri document(String relative) {
        return DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + relative);
    }

    /**
     * Writes UTF-8 text under root, creating parent folders first.
     */
    private File write(String relative, String text) throws Exception {
        File file = new File(root, relative);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the main thread's work and lets worker threads (file reads and lists) finish. */
    private void idle() throws Exception {
        Host.waitFor(() -> !a.loadingFiles);
    }
}
