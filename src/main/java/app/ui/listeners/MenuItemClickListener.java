/*
 * Handles taps in the main menu popup. The popup is closed, the tapped position is mapped through
 * items to a string resource id, and that id picks the action. Settings and donate start other
 * activities, word wrap flips, stores and applies the preference, and search shows the search bar
 * and focuses its field. Rename builds a dialog in code whose field is checked by FileNameWatcher
 * and confirmed by RenameConfirmListener. Save as prefills a file name and opens the system
 * document creator. Rename and save as do nothing unless checkStoragePermission() returns true.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.ErrorLogger;
import app.editor.ViewUtils;
import app.texteditor.storage.SafFileUtils;

import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.billing.BillingActivity;
import dev.soldavo.android.texteditor.setting.SettingsActivity;
import dev.soldavo.android.texteditor.ui.MainActivity;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    /**
     * Resource ids indexed by list position. The tapped position must be within this array.
     */
    public final Integer[] items;

    public MenuItemClickListener(final MainActivity mainActivity, final Integer[] items2) {
        activity = mainActivity;
        items = items2;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The popup is dismissed first for every tap, including ids that have no case below.
        activity.menuPopup.dismiss();
        final int titleId = items[position];

        switch (titleId) {
            case R.string.settings:
                final Intent settingsIntent = new Intent(Intent.ACTION_VIEW);
                settingsIntent.setClass(activity.context, SettingsActivity.class);
                // SINGLE_TOP together with REORDER_TO_FRONT brings an existing settings screen
                // forward instead of stacking a new one.
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(settingsIntent);
                break;
            case R.string.word_wrap:
                // The stored value is negated, so each tap flips it. It is written as the string
                // "true" or "false" under show_word_wrap and then applied to the editor.
                final boolean showWordWrap = !activity.preferenceStore.isShowWordWrap();
                activity.preferenceStore.writePreference("show_word_wrap", Boolean.toString(showWordWrap));
                activity.setWordWrap(showWordWrap);
                break;
            case R.string.search:
                activity.searchLayout.setVisibility(View.VISIBLE);
                // The 50 ms delay lets the newly visible search layout be laid out before focus
                // and the keyboard are requested.
                activity.searchLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        activity.searchEditText.requestFocus();
                        // Selecting all makes the first keystroke replace the previous query.
                        activity.searchEditText.selectAll();
                        ViewUtils.showKeyboard(activity.context, activity.searchEditText, false);
                    }
                }, 50);

                break;
            case R.string.rename:
                if (activity.checkStoragePermission()) {
                    final String path = activity.pathnameEt.getText().toString();
                    final File fileFinal = new File(path);
                    // A path passes only if it is non-empty and either is accepted by
                    // SafFileUtils.hasVolumeSeparator, which skips the disk check, or names an
                    // existing regular file. Anything else shows a toast and returns without
                    // opening a dialog.
                    if (TextUtils.isEmpty(path) || (!SafFileUtils.hasVolumeSeparator(path) && !fileFinal.isFile())) {
                        Toast.makeText(activity.context, activity.context.getString(R.string.file_is_not_valid), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final String parentPath;
                    final String fileName;
                    // A plain path gets its parent and name from File. A separator path gets empty
                    // strings for both, so the field starts blank and FileNameWatcher checks names
                    // against "/" + text.
                    if (!SafFileUtils.hasVolumeSeparator(path)) {
                        parentPath = fileFinal.getParent();
                        fileName = fileFinal.getName();
                    } else {
                        parentPath = "";
                        fileName = "";
                    }

                    final TextView title = new TextView(activity.context);
                    title.setText(activity.context.getResources().getString(R.string.enter_new_name));
                    final LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    paramsTitle.setMargins(
                            activity.context.getResources().getDimensionPixelSize(R.dimen.dialog_list_padding_start),
                            activity.context.getResources().getDimensionPixelSize(R.dimen.dialog_list_padding_start),
                            activity.context.getResources().getDimensionPixelSize(R.dimen.dialog_list_padding_start),
                            0
                    );
                    title.setLayoutParams(paramsTitle);
                    title.setTextColor(ViewUtils.getColor(activity.context, R.color.dialog_title_text_color));

                    final EditText editText = new EditText(activity.context);
                    final LinearLayout.LayoutParams paramsEdit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsEdit.setMargins(
                            activity.context.getResources().getDimensionPixelSize(R.dimen.dialog_list_padding_start),
                            0,
                            activity.context.getResources().getDimensionPixelSize(R.dimen.dialog_list_padding_start),
                            0
                    );
                    editText.setLayoutParams(paramsEdit);
                    editText.setSingleLine();
                    editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    if (fileName != null) {
                        editText.setText(fileName);
                        // Example: "notes.txt" gives endPosition 5, so only "notes" is selected
                        // and typing keeps the extension. ".bashrc" gives 0 and "README" gives -1,
                        // so in both cases the whole name is selected on focus instead.
                        final int endPosition = fileName.lastIndexOf(".");
                        if (endPosition > 0) {
                            editText.setSelection(0, endPosition);
                        } else {
                            editText.setSelectAllOnFocus(true);
                        }
                    }
                    editText.setHint(fileName);
                    editText.setTextColor(ViewUtils.getColor(activity.context, R.color.search_view_text_color));
                    editText.setHintTextColor(ViewUtils.getColor(activity.context, R.color.search_view_hint_text_color));

                    // Starts invisible and is shown or hidden by FileNameWatcher depending on
                    // whether the typed name already exists.
                    final TextView wrongWarningTextView = new TextView(activity.context);
                    wrongWarningTextView.setText(activity.context.getResources().getString(R.string.already_in_use));
                    final LinearLayout.LayoutParams paramsWrongWarning = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    paramsWrongWarning.setMargins(
                            activity.context.getResources().getDimensionPixelSize(R.dimen.dialog_list_padding_start),
                            0,
                            activity.context.getResources().getDimensionPixelSize(R.dimen.dialog_list_padding_start),
                            0
                    );
                    wrongWarningTextView.setLayoutParams(paramsWrongWarning);
                    wrongWarningTextView.setTextColor(ViewUtils.getColor(activity.context, R.color.dialog_wrong_text_color));
                    wrongWarningTextView.setVisibility(View.INVISIBLE);

                    final LinearLayout linearLayout = new LinearLayout(activity.context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    // The order of addView sets the top-to-bottom order: title, name field,
                    // warning.
                    linearLayout.addView(title);
                    linearLayout.addView(editText);
                    linearLayout.addView(wrongWarningTextView);

                    // Only one dialog is tracked in activity.alertDialog, so a dialog that is
                    // still showing is closed before being replaced.
                    if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
                        activity.alertDialog.dismiss();
                    }
                    // The positive button gets a null listener here. Its real listener is set
                    // after show(), which replaces the dialog's own click handling, so the dialog
                    // is closed by RenameConfirmListener and not automatically.
                    activity.alertDialog = new AlertDialog.Builder(activity.context).setTitle(R.string.rename_file).setView(linearLayout).setNegativeButton(R.string.cancel,
                            new DialogCancelListener(activity, editText)).setPositiveButton(R.string.rename, null).create();
                    activity.alertDialog.setCanceledOnTouchOutside(false);
                    activity.alertDialog.show();
                    ViewUtils.setDialogOnBottom(activity.alertDialog);
                    // getButton is called after show(), once the dialog has created its button
                    // views.
                    final Button btn = activity.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // The button stays disabled until FileNameWatcher sees a name that is
                    // non-empty and not yet in use. The prefilled name was set before the watcher
                    // was attached, and for a plain path it is the existing file's name, so the
                    // button stays off until the text changes.
                    btn.setEnabled(false);
                    editText.addTextChangedListener(new FileNameWatcher(activity, btn, wrongWarningTextView, parentPath));
                    btn.setOnClickListener(new RenameConfirmListener(activity, editText));
                    // Let the dialog take focus and keep the soft keyboard open
                    final AlertDialog renameDialog = activity.alertDialog;
                    try {
                        final Window window = renameDialog.getWindow();
                        if (window != null) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    } catch (Exception e) {
                        // If adjusting the window fails, the error is only logged and the dialog
                        // stays open with default focus and keyboard behaviour.
                        ErrorLogger.logError(new StringBuilder(), ViewUtils.TAG, "setDialogKeyboard: ", e, "soldavo_texteditor");
                    }
                    editText.requestFocus();
                }
                break;
            case R.string.save_as:
                if (activity.checkStoragePermission()) {
                    final String path = activity.pathnameEt.getText().toString();
                    String parentPath = null;
                    String fileName;
                    // A separator path is parsed as a Uri and named through DocumentFile, and
                    // parentPath stays null. A plain path gets a parent directory and no name yet.
                    // If either branch leaves fileName null, SafFileUtils.getFileName(path) fills
                    // it.
                    if (SafFileUtils.hasVolumeSeparator(path)) {
                        final DocumentFile tempDocument = DocumentFile.fromSingleUri(activity.context, Uri.parse(path));
                        fileName = tempDocument.getName();
                    } else {
                        parentPath = SafFileUtils.getParentPath(path, null);
                        fileName = null;
                    }
                    if (fileName == null) fileName = SafFileUtils.getFileName(path);

                    // A unique name is worked out only when both the parent and the name are
                    // known. This never happens for separator paths, because their parentPath is
                    // null.
                    if (!TextUtils.isEmpty(parentPath) && !TextUtils.isEmpty(fileName)) {
                        // Example: "notes.txt" splits at index 5 into name "notes" and extension
                        // "txt". "a.tar.gz" splits at the last dot into "a.tar" and "gz". "README"
                        // has no dot, so the extension is "" and the suffix passed on is ".".
                        int point = fileName.lastIndexOf(".");
                        final String name;
                        if (point >= 0) {
                            name = fileName.substring(0, point);
                        } else {
                            name = fileName;
                        }
                        point = fileName.lastIndexOf(".");
                        final String extension;
                        if (point >= 0) {
                            extension = fileName.substring(point + 1);
                        } else {
                            extension = "";
                        }
                        // Only the name of the file returned by getUniqueFile is kept. It becomes
                        // the title suggested to the picker.
                        final File file = activity.getUniqueFile(parentPath, name, "." + extension);
                        fileName = file.getName();
                    }

                    // Let the user pick where to create the file using the system's file picker.
                    final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

                    // Filter to only show results that can be "opened", such as
                    // a file (as opposed to a list of contacts or timezones)
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Create a file with the requested MIME type.
                    intent.setType("*/*");

                    // EXTRA_LOCAL_ONLY limits the picker to data on the device, and EXTRA_TITLE
                    // prefills its name field.
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    intent.putExtra(Intent.EXTRA_TITLE, fileName);

                    // EXTRA_INITIAL_URI is available from API 26, so older versions open the
                    // picker at its default location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!TextUtils.isEmpty(parentPath)) {
                            try {
                                String initUriStr = null;
                                final String[] rootPaths = SafFileUtils.getStorageRoots(activity);
                                String tempPath;
                                String volumePath;
                                String rootUri;

                                // rootPaths[0] builds a URI on the primary volume, and
                                // rootPaths[1] a URI on a second volume. The matched root is
                                // removed and each "/" becomes "%2F". Example: root "/x" and
                                // parentPath "/x/Docs/Work" give tempPath "%2FDocs%2FWork",
                                // appended after "primary%3A".
                                if (!TextUtils.isEmpty(rootPaths[0]) && parentPath.startsWith(rootPaths[0])) {
                                    tempPath = parentPath.replaceFirst(rootPaths[0], "").replace("/", "%2F");
                                    initUriStr = "content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3A" + tempPath;
                                } else if (!TextUtils.isEmpty(rootPaths[1]) && parentPath.startsWith(rootPaths[1])) {
                                    tempPath = parentPath.replaceFirst(rootPaths[1], "").replace("/", "%2F");
                                    volumePath = rootPaths[1];
                                    // The name SafFileUtils.getFileName gives for the volume path,
                                    // with slashes removed, serves as the volume id in the URI. An
                                    // empty result leaves initUriStr null.
                                    rootUri = SafFileUtils.getFileName(volumePath).replace("/", "");
                                    if (!TextUtils.isEmpty(rootUri)) {
                                        initUriStr = "content://com.android.externalstorage.documents/tree/" + rootUri + "%3A/document/" + rootUri + "%3A" + tempPath;
                                    }
                                }
                                // If no root matched, the picker opens without an initial
                                // location.
                                if (initUriStr != null) {
                                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(initUriStr));
                                }

                            } catch (Exception e) {
                                // An error while building the URI is only logged, and the picker
                                // still starts below.
                                ErrorLogger.logError(new StringBuilder(), SafFileUtils.logPrefix, "startFileCreator: init uri error: ", e, "soldavo_texteditor");
                            }
                        }
                    }

                    // The picker's result returns to the activity under request code 103. If no
                    // app can handle the intent, the user sees a toast; any other failure only
                    // writes a log line.
                    try {
                        // Start the file picker with a request code
                        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.app_name)), 103);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, R.string.please_install_a_file_manager,
                                Toast.LENGTH_SHORT).show();
                        Log.e("soldavo_texteditor", SafFileUtils.logPrefix + "startFileCreator no activity: " + e);
                    } catch (Exception e) {
                        Log.e("soldavo_texteditor", SafFileUtils.logPrefix + "startFileCreator failed: " + e);
                    }
                }
                break;

            case R.string.donate:
                // Before the billing screen opens, the donate tip is turned off, the app-open
                // count is reset to 0 and the tip-change time is set to now.
                activity.preferenceStore.setShowDonateTip(false);
                activity.preferenceStore.setOpenAppCount(0);
                activity.preferenceStore.setTipChangeLastTime(System.currentTimeMillis());
                activity.startActivity(new Intent(activity.context, BillingActivity.class));
                break;

        }
    }
}
