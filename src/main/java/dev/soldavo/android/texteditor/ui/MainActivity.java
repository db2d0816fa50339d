/*
 * Runs a single-screen text editor with a pathname field that turns into a breadcrumb, a content
 * editor, a file-list popup, search and replace, and actions for new, open, save, rename and
 * delete. Save, delete and rename on a plain path try direct java.io access first, then a content
 * URI cached in uriByPath, then a granted document tree. When none of these works they open a
 * folder picker whose request code lets onActivityResult retry the same action without asking
 * again. Reading a file and loading the folder list run on threads started by updateFile and
 * startFileLoad, while currentPath, editState and the pathname field carry the state every action
 * reads. Actions that would drop unsaved text go through confirmSaveThen, and ads, billing and the
 * donate tip are driven from the lifecycle methods and a preference observer.
 */
package dev.soldavo.android.texteditor.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdHelper;
import app.ads.BannerAdManager;
import app.ads.ErrorLogger;
import app.ads.InterstitialAdManager;
import app.editor.ExternalSettingsClickListener;
import app.editor.FinishActivityClickListener;
import app.editor.PermissionUtils;
import app.editor.PreferenceStore;
import app.editor.PreferenceUris;
import app.editor.ProgressDialogHelper;
import app.editor.ViewUtils;
import app.texteditor.storage.FileEntry;
import app.texteditor.storage.SafFileUtils;
import app.ui.listeners.BillingConnectionHandler;
import app.ui.listeners.BillingUiListener;
import app.ui.listeners.MenuAdapter;
import app.ui.listeners.MenuItemClickListener;
import app.ui.listeners.PurchaseUpdateListener;

import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.billing.BillingActivity;
import dev.soldavo.android.texteditor.billing.BillingManager;
import dev.soldavo.android.texteditor.ui.widget.ModHorizontalScrollView;

import androidx.documentfile.provider.DocumentFile;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * Every view, dialog and piece of editor state is an instance field shared between the anonymous
 * listeners set up in onCreate and the helper methods further down. The view fields stay null
 * until onCreate has found them, so no helper that touches a view may run before onCreate.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Equals the value editState starts with, since an int field defaults to 0. The other states
     * set in this class are 1 for a path with no file yet, 2 once such a file has text, 3 after a
     * successful save, and 4 for edits made after state 3.
     */
    public static final int INITIAL_STATE;

    /**
     * Wait before the donate tip is shown again to users without a recorded donation, counted from
     * the last time the tip was shown or closed. More than 10 counted app opens also ends the
     * wait.
     */
    public static final long TIP_INTERVAL_MILLIS;
    /**
     * Wait for users whose donation is recorded; for them the open count plays no part in the
     * check near the end of onCreate.
     */
    public static final long PURCHASED_TIP_INTERVAL_MILLIS;

    /**
     * Row holding the storage-root label and the breadcrumb. It and pathnameEt take turns being
     * visible: the row while idle, the edit field while a path is being typed.
     */
    public View rootStorageLayout;
    public TextView rootStorageTv;
    public TextView pathnameTv;
    public EditText pathnameEt;
    public ImageView filesIcon;
    public TextView lastEditedTv;
    public TextView fileSizeTv;
    /**
     * Document body. Its TextWatcher in onCreate moves editState, and saveFile writes its whole
     * text.
     */
    public EditText contentEt;

    /**
     * Always holds the content. With word wrap on it holds contentEt directly; with word wrap off
     * it holds fileContentHorizontalSv, which holds contentEt (see setWordWrap).
     */
    public ScrollView fileContentVerticalSv;
    public ModHorizontalScrollView fileContentHorizontalSv;

    /**
     * Separate horizontal scroll bar, visible only while word wrap is off. Listeners in onCreate
     * copy its x position to fileContentHorizontalSv and the other way round.
     */
    public ModHorizontalScrollView fakeHorizontalSv;

    public View searchLayout;
    public EditText searchEditText;
    /**
     * Match-case toggle. Activated means case-sensitive in findNext, findPrevious and the replace
     * check; it starts activated.
     */
    public TextView searchMatchCaseTv;

    public View replaceLayout;
    public EditText replaceEditText;

    public LinearLayout donateTipCardLayout;

    /**
     * Shows a progress message while a file larger than 5000 bytes is opened, and is told to
     * dismiss it in onDestroy.
     */
    public ProgressDialogHelper messageHelper;
    /**
     * Each dialog is kept in a field so a second tap can see it is still showing, and so onDestroy
     * can dismiss it.
     */
    public AlertDialog permissionDialog;
    public AlertDialog deleteDialog;
    public AlertDialog saveDialog;
    public AlertDialog alertDialog;

    /**
     * Main menu popup, built near the end of onCreate and anchored to the menu button.
     */
    public ListPopupWindow menuPopup;

    public BannerAdManager adsManager;
    public InterstitialAdManager interstitialAdManager;
    /**
     * Recreated and connected in each onResume and ended in onPause through stopBillingHelper.
     */
    public BillingManager billingHelper;

    public Context context;

    /**
     * SD-card root, taken from index 1 of SafFileUtils.getStorageRoots. It may stay null;
     * isInSdCard and updatePathnameView can fill it in later.
     */
    public String sdCardRoot;
    /**
     * Internal-storage root, taken from index 0 of SafFileUtils.getStorageRoots. getUriKey and
     * getDisplayPath rely on it as a path prefix.
     */
    public String internalRoot;
    public PreferenceStore preferenceStore;

    /**
     * Folder used for new files when no other folder applies. onCreate rebuilds it as the internal
     * root plus TextEditor/. Every value assigned here ends with a slash, which getUniqueFile
     * needs because it appends the file name directly.
     */
    public String defaultFolder = "/storage/emulated/0/TextEditor/";

    /**
     * currentPath as it was when the pathname field gained focus. It is compared with the typed
     * path on focus loss to decide what to reload.
     */
    public String lastPathBeforeEdit = null;
    /**
     * Path being edited: either an absolute file path or, when SafFileUtils.hasVolumeSeparator
     * matches, a content URI string. It is null until the first file is set up, and onResume uses
     * that null to detect a first start.
     */
    public String currentPath = null;

    /**
     * Content URIs known for plain paths, keyed through getUriKey so that lookups ignore case
     * after the storage root. Entries are added when a file comes from a picker or the list, and
     * removed after a delete or rename.
     */
    public HashMap<String, Uri> uriByPath = new HashMap<>();

    /**
     * Target name that renameFile reads. It must hold the new name before renameFile is called.
     */
    public String newName = "";
    public int editState;

    /**
     * Last loaded listing, holding File or FileEntry objects. Null means not loaded yet, which
     * makes the files button start a load instead of showing the popup.
     */
    public Object[] fileList = null;
    /**
     * Set by startFileLoad so that only one list load is started at a time. It is volatile so that
     * a change made on another thread is seen by the UI thread.
     */
    public volatile boolean loadingFiles = false;

    /**
     * Start offset of the current search hit. A value of -1 means no hit, so the next forward
     * search starts at 0 and a single replace does nothing. It is reset when the query changes,
     * when content is cleared, and after replace all.
     */
    public int searchMatchIndex;

    /**
     * True between onPause and onResume. A pathname focus loss caused by onPause reads it so that
     * no folder-access request is started.
     */
    public boolean paused = false;

    /**
     * Path and count of back-to-back saves, used by the save button to decide when to run
     * scheduleAdCheck.
     */
    public String lastSavedPath = null;
    public int saveCount = 0;

    /**
     * Deferred action that confirmSaveThen runs directly, or after the user declines to save
     * unsaved changes.
     */
    public interface PendingAction {
        void execute();
    }

    static {
        INITIAL_STATE = 0;

        // 7 days is 604,800,000 ms.
        TIP_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(7L);
        // 30 days is 2,592,000,000 ms.
        PURCHASED_TIP_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(30L);
    }

    /**
     * Receives changes under PreferenceUris.PREFERENCE_URI, registered at the end of onCreate. The
     * third path segment names the key and, for show_ads, the fourth carries the new value as text
     * that Boolean.parseBoolean reads.
     */
    public ContentObserver preferenceObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (uri.getPathSegments().get(2).equals("show_ads")) {
                boolean showAds = Boolean.parseBoolean(uri.getPathSegments().get(3));
                if (adsManager != null) {
                    // Turning ads on reloads both the banner and the interstitial. Turning them
                    // off only clears the banner.
                    if (showAds) {
                        adsManager.loadBanner(MainActivity.this, true, false);
                        interstitialAdManager.loadAd(true);
                    } else {
                        adsManager.clear();
                    }
                }
            } else if (uri.getPathSegments().get(2).equals("is_purchased_hide_ads")) {
                // For the purchase flag the current value is read back from the store, not from
                // the URI. Only a change to not purchased produces a toast.
                boolean purchased = preferenceStore.isPurchasedHideAds();
                Log.e("appdev_texteditor", "MainActivity: ContentObserver.Preference: isPurchasedHideAds: " + purchased);
                if (!purchased) {
                    Toast.makeText(context, context.getResources().getString(R.string.payment_to_hide_ads_seems_to_be_refunded_or_expired), Toast.LENGTH_LONG).show();
                    // adsManager is set in onCreate, so this check skips the ad call for changes
                    // that arrive before then.
                    if (adsManager != null) {
                        AdHelper.checkHideAdsExpired(context, preferenceStore);
                    }
                }
            }
        }
    };

    //region Overrides

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen width, so the cap on the root label is computed again.
        updateRootStorageMaxWidth();
        // The banner is reloaded only when the new orientation differs from the one the manager
        // recorded and a banner had been loaded, so other configuration changes leave it alone.
        if (adsManager != null && adsManager.orientation != newConfig.orientation) {
            Log.d("appdev_texteditor", "MainActivity: onConfigurationChanged");
            if (adsManager.bannerLoaded)
                adsManager.loadBanner(this, preferenceStore.isShowAds(), false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.i("appdev_texteditor", "MainActivity: onCreate");
        // Kept so the inner listeners can use the activity as a Context without writing
        // MainActivity.this.
        context = this;
        messageHelper = new ProgressDialogHelper();
        preferenceStore = new PreferenceStore(this);

        rootStorageLayout = findViewById(R.id.root_storage_layout);

        rootStorageTv = findViewById(R.id.tv_root_storage);
        // Needs both rootStorageTv and context to be set, so it must come after them.
        updateRootStorageMaxWidth();

        pathnameTv = findViewById(R.id.tv_file_pathname);
        pathnameEt = findViewById(R.id.et_file_pathname);
        lastEditedTv = findViewById(R.id.tv_edited_last_time);
        fileSizeTv = findViewById(R.id.tv_file_size);
        contentEt = findViewById(R.id.et_file_content);
        fileContentVerticalSv = findViewById(R.id.file_content_vertical_sv);
        fileContentHorizontalSv = findViewById(R.id.file_content_horizontal_sv);

        View fakeHorizontalEt = findViewById(R.id.fake_horizontal_et);
        fakeHorizontalSv = findViewById(R.id.fake_horizontal_sv);

        // With word wrap off, the content scrolls inside fileContentHorizontalSv while the fake
        // bar shows the same x position. Each of the two listeners copies x to the other view
        // through setScrollXNoNotify.
        fileContentHorizontalSv.setOnScrollChangedListener(new ModHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
                int minWidth = contentEt.getWidth();
                // The fake bar's inner view is widened to the editor's width so that both views
                // have the same scroll range and every x position exists in each.
                if (fakeHorizontalEt.getMinimumWidth() != minWidth) {
                    fakeHorizontalEt.setMinimumWidth(minWidth);
                }
                fakeHorizontalSv.setScrollXNoNotify(x, false);
            }
        });
        fakeHorizontalSv.setOnScrollChangedListener(new ModHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
                fileContentHorizontalSv.setScrollXNoNotify(x, false);
            }
        });

        // Default folder action
        ImageView folderIcon = findViewById(R.id.iv_folder);
        // Opens the system folder picker after any unsaved changes have been dealt with. The
        // chosen folder arrives in onActivityResult under request 101.
        folderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 to 29 this may start a permission request or show a dialog instead,
                // and the tap then does nothing more.
                if (!checkStoragePermission()) {
                    return;
                }

                confirmSaveThen(new PendingAction() {
                    @Override
                    public void execute() {
                        // The picker opens on the SD card only when the current path lies under
                        // sdCardRoot; otherwise it opens on the primary volume.
                        boolean inSdCard = !TextUtils.isEmpty(currentPath) && !TextUtils.isEmpty(sdCardRoot)
                                && currentPath.startsWith(sdCardRoot);
                        String expectedRoot = inSdCard ? sdCardRoot : null;

                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                        // The initial-location extra exists from API 26, so older versions open
                        // the picker wherever it chooses.
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                String initialUri = "content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3A";
                                if (!TextUtils.isEmpty(expectedRoot)) {
                                    // The volume name is what SafFileUtils.getFileName returns for
                                    // the SD root, with any slashes removed. It takes the place of
                                    // both volume parts of the URI.
                                    String volumeName = SafFileUtils.getFileName(expectedRoot).replace("/", "");
                                    if (!TextUtils.isEmpty(volumeName)) {
                                        initialUri = "content://com.android.externalstorage.documents/tree/" + volumeName
                                                + "%3A/document/" + volumeName + "%3A";
                                    }
                                }
                                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(initialUri));
                            } catch (Exception e) {
                                ErrorLogger.logError(new StringBuilder(), SafFileUtils.logPrefix, "startFolderChooser: init uri error: ", e,
                                        "appdev_texteditor");
                            }
                        }

                        try {
                            // onActivityResult turns the chosen tree into a folder path under
                            // request code 101.
                            startActivityForResult(intent, 101);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, R.string.please_install_a_file_manager, Toast.LENGTH_SHORT).show();
                            Log.e("appdev_texteditor", SafFileUtils.logPrefix + "startFolderChooser no activity: " + e);
                        } catch (Exception e) {
                            Log.e("appdev_texteditor", SafFileUtils.logPrefix + "startFolderChooser failed: " + e);
                        }
                    }
                });
            }
        });

        // Add open folder action
        rootStorageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The storage-root label opens the same folder picker as the icon, including the
                // unsaved-changes prompt.
                folderIcon.performClick();
            }
        });

        // Set focus pathname view
        pathnameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the breadcrumb for the editable field. Focus is requested in a post so
                // that it happens after the field has become visible.
                rootStorageLayout.setVisibility(View.GONE);
                pathnameEt.setVisibility(View.VISIBLE);
                pathnameEt.post(new Runnable() {
                    @Override
                    public void run() {
                        pathnameEt.requestFocus();
                        // Puts the cursor at the end of the path before the keyboard opens.
                        pathnameEt.setSelection(pathnameEt.getText().length());
                        ViewUtils.showKeyboard(context, pathnameEt, false);
                    }
                });
            }
        });

        // Show files list action, anchored on the clicked icon
        filesIcon = findViewById(R.id.iv_files);
        // Shows the folder listing as a popup anchored on the icon. Picking an entry loads that
        // file, after the unsaved-changes prompt.
        filesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Load the list first if it is missing
                    if (ensureFileListLoaded(MainActivity.this)) {
                        // A load or an access request has just been started. A later tap shows the
                        // popup once fileList has been filled.
                        return;
                    }

                    Object[] files = fileList;
                    // An empty listing gets a toast instead of an empty popup.
                    if (files == null || files.length < 1) {
                        Toast.makeText(context, context.getString(R.string.no_files_found), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The adapter gets fileList, but getView overwrites each row's text with a
                    // bare name: File.getName for a File, the name field for a FileEntry, and
                    // empty text for anything else.
                    ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, fileList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            if (view instanceof TextView) {
                                Object object = fileList[position];

                                String name = "";
                                if (object instanceof File) {
                                    File file = (File) object;
                                    name = file.getName();
                                } else if (object instanceof FileEntry) {
                                    FileEntry fileEntry = (FileEntry) object;
                                    name = fileEntry.name;
                                }

                                ((TextView) view).setText(name);
                            }

                            return view;
                        }
                    };
                    // The popup is as wide as its widest row, measured before it is shown.
                    int popupWidth = ViewUtils.measureMaxItemWidth(context, adapter);

                    final ListPopupWindow popup = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle, 0);
                    popup.setAdapter(adapter);
                    popup.setModal(true);
                    popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    popup.setAnchorView(v);
                    popup.setDropDownGravity(Gravity.END);
                    popup.setContentWidth(popupWidth);

                    popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                            // The list popup is dismissed before confirmSaveThen may show its own
                            // dialog.
                            popup.dismiss();

                            confirmSaveThen(new PendingAction() {
                                @Override
                                public void execute() {
                                    // Resolves the entry to a path. A File gives its absolute
                                    // path. A FileEntry gives the path SafFileUtils.getPath finds
                                    // for its URI, and the URI is cached under that path; when no
                                    // path is found, the URI string itself is used.
                                    Object object = fileList[position];

                                    String path = null;
                                    if (object instanceof File) {
                                        File file = (File) object;
                                        path = file.getAbsolutePath();
                                    } else if (object instanceof FileEntry) {
                                        FileEntry fileEntry = (FileEntry) object;

                                        DocumentFile documentFile = fileEntry.documentFile;
                                        Uri uri = documentFile == null ? null : documentFile.getUri();
                                        path = SafFileUtils.getPath(context, uri);
                                        if (!TextUtils.isEmpty(path)) {
                                            uriByPath.put(getUriKey(path), uri);
                                        } else if (uri != null) {
                                            path = uri.toString();
                                        }
                                    }

                                    // An entry with neither a path nor a URI is ignored. Otherwise
                                    // the file is loaded with a new list left alone and folder
                                    // access requested if the file cannot be read.
                                    if (!TextUtils.isEmpty(path)) {
                                        currentPath = path;
                                        updateFile(false, false, false, false, true);
                                    }
                                }
                            });
                        }
                    });
                    popup.show();

                } catch (Exception e) {
                    // Any failure while building or showing the popup is logged, and the tap ends
                    // without a popup.
                    ErrorLogger.logError(new StringBuilder(), "MainActivity: ", "show files failed: ", e, "appdev_texteditor");
                }
            }
        });

        // Add update pathname action
        pathnameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard posts a FocusClearer to the content view.
                // Returning false lets the default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    contentEt.post(new FocusClearer(MainActivity.this, false));
                }
                return false;
            }
        });
        pathnameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both focus gain and focus loss. Both leave the edit field visible until
                // updatePathnameView may show the breadcrumb again.
                rootStorageLayout.setVisibility(View.GONE);
                pathnameEt.setVisibility(View.VISIBLE);
                if (!hasFocus) {
                    boolean updateFiles = true;
                    // currentPath already follows every keystroke through the TextWatcher below,
                    // so here it holds the typed path.
                    boolean differentPath = !Objects.equals(currentPath, lastPathBeforeEdit);
                    if (differentPath) {
                        File currentFolder = getExistingParentDir(currentPath);
                        File lastFolder = getExistingParentDir(lastPathBeforeEdit);
                        // The list is reloaded only when the nearest existing folder of the typed
                        // path differs from the old one. Example: changing /a/b.txt to /a/c.txt
                        // keeps folder /a, so only the file is reloaded.
                        if (Objects.equals(currentFolder == null ? null : currentFolder.getAbsolutePath(), lastFolder != null ? lastFolder.getAbsolutePath() : null)) {
                            updateFiles = false;
                        }
                    } else {
                        updateFiles = false;
                    }

                    // updatePathnameView restores the breadcrumb. When it is not told to reload
                    // the list, the files button is shown again here directly.
                    updatePathnameView(updateFiles);
                    if (!updateFiles) {
                        updateFilesButton(false);
                    }

                    // A changed path loads the new file and keeps the typed content if the path
                    // has no file yet. A folder-access request is skipped while paused, because
                    // onPause itself clears this field's focus.
                    if (differentPath) {
                        updateFile(false, true, false, false, !paused);
                    }
                } else {
                    // Records the path at focus gain and hides the files button while the path is
                    // being typed.
                    lastPathBeforeEdit = currentPath;
                    updateFilesButton(true);
                }
            }
        });
        pathnameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps currentPath equal to the field's text at every keystroke. A null editable
                // becomes an empty path.
                currentPath = editable == null ? "" : editable.toString();
            }
        });

        // Add update content action
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change after a save (state 3) marks the text as edited (state 4) and shows
                // the editing label. For a path with no file, typing into the empty editor moves
                // state 1 to 2, and clearing the editor moves it back to 1, so an empty new file
                // never triggers the save prompt.
                if (editState == 3) {
                    setEditState(4);
                } else if (editState == 1 && !TextUtils.isEmpty(editable)) {
                    setEditState(2);
                } else if (editState == 2 && TextUtils.isEmpty(editable)) {
                    setEditState(1);
                }
            }
        });

        // Default delete action
        Button deleteButton = findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkStoragePermission()) {
                    return;
                }

                // A second tap while the confirmation is still open is ignored.
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    return;
                }

                // Reads the field rather than currentPath, so the text on screen is what gets
                // deleted.
                final String filePath = pathnameEt.getText().toString();
                File file = new File(filePath);
                // Empty text is rejected first. A URI-form path is accepted as it is, and a plain
                // path must name an existing file.
                if (TextUtils.isEmpty(filePath) || !SafFileUtils.hasVolumeSeparator(filePath) && !file.isFile()) {
                    Toast.makeText(context, context.getString(R.string.file_is_not_valid), Toast.LENGTH_SHORT).show();
                    return;
                }

                deleteDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.delete_file)
                        .setMessage(String.format(context.getString(R.string.delete_file_confirm_message), getDisplayPath(filePath)))
                        .setCancelable(true)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passing true lets deleteFile open a folder picker when no other
                                // way can delete. In that case it returns false, and request 107
                                // retries the delete.
                                boolean deleted = deleteFile(true);
                                if (deleted) {
                                    scheduleAdCheck();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                // Moves the shown dialog to the bottom of the screen.
                ViewUtils.setDialogOnBottom(deleteDialog);
            }
        });

        // Default new action
        Button newButton = findViewById(R.id.btn_new);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkStoragePermission()) {
                    return;
                }

                confirmSaveThen(new PendingAction() {
                    @Override
                    public void execute() {
                        // Sets up a fresh unsaved name in the current folder and focuses the
                        // editor. The ad check follows only when the path actually changed.
                        boolean created = initNewFile(false, true);
                        if (created) {
                            scheduleAdCheck();
                        }
                    }
                });
            }
        });

        // Add open file action
        Button openButton = findViewById(R.id.btn_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkStoragePermission()) {
                    return;
                }

                confirmSaveThen(new PendingAction() {
                    @Override
                    public void execute() {
                        // Asks for any openable local document of any type. Result 102 is turned
                        // into a VIEW intent and opened through openFileFromIntent.
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent.setType("*/*");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                        // Holds the message for the two failure paths; a successful start returns
                        // before the log call.
                        String message;
                        try {
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 102);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, R.string.please_install_a_file_manager, Toast.LENGTH_SHORT).show();
                            message = SafFileUtils.logPrefix + "startFileChooser no activity: " + e;
                        } catch (Exception e) {
                            message = SafFileUtils.logPrefix + "startFileChooser failed: " + e;
                        }
                        Log.e("appdev_texteditor", message);
                    }
                });
            }
        });

        // Add show menu action
        final Button menuButton = findViewById(R.id.btn_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menuPopup is built later in onCreate from the six menu items.
                if (menuPopup != null) {
                    menuPopup.show();
                }
            }
        });

        // Add save file action
        Button saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true lets saveFile open a folder picker when no way to write works.
                boolean saved = saveFile(true);
                if (saved) {
                    // Counts back-to-back saves of the same path. Example: saving A three times
                    // gives counts 1, 2 and 3, and the third runs scheduleAdCheck. That call
                    // resets lastSavedPath to null, so a fourth save of A starts again at 1.
                    if (!Objects.equals(lastSavedPath, currentPath)) {
                        saveCount = 1;
                        lastSavedPath = currentPath;
                    } else {
                        saveCount += 1;
                        if (saveCount >= 3) {
                            scheduleAdCheck();
                        }
                    }
                }
            }
        });

        // Add search action
        searchLayout = findViewById(R.id.search_layout);
        searchEditText = findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the query drops the current hit, so the next search starts over.
                searchMatchIndex = -1;
            }
        });
        searchMatchCaseTv = findViewById(R.id.search_match_case_tv);
        // Starts in case-sensitive mode; each tap flips it.
        searchMatchCaseTv.setActivated(true);
        searchMatchCaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMatchCaseTv.setActivated(!searchMatchCaseTv.isActivated());
            }
        });

        findViewById(R.id.search_next_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String query = searchEditText.getText().toString();
                    int startIndex;
                    // Searches from one past the current hit and wraps to the start when nothing
                    // follows. Example: in "ab ab" with hit 0, the search from 1 finds 3; from hit
                    // 3 the search from 4 finds nothing and wraps to 0. A hit index lying past a
                    // text that has shrunk goes straight to the wrapped search.
                    if (searchMatchIndex + 1 > contentEt.getEditableText().length()) {
                        startIndex = -1;
                    } else {
                        startIndex = findNext(query, searchMatchIndex + 1);
                    }

                    if (startIndex < 0) {
                        startIndex = findNext(query, 0);
                    }
                    // When both searches return -1, selectMatch shows the no-results toast.
                    selectMatch(query, startIndex);
                } catch (Exception ignored) {
                }
            }
        });
        findViewById(R.id.search_prev_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String query = searchEditText.getText().toString();
                    // The backward search ends one character before the end of the current match.
                    // Example: a match at 10 for "abc" gives end 12, so substring(0, 12) cannot
                    // hold that match again and the previous hit starts at 9 or earlier. With no
                    // current match (-1), the end is query length minus 2, which finds nothing and
                    // wraps to the end of the text, as does an end past a text that has shrunk.
                    int startIndex = searchMatchIndex + query.length() - 1;

                    if (startIndex >= 0 && startIndex <= contentEt.getEditableText().length()) {
                        startIndex = findPrevious(query, startIndex);
                    } else {
                        startIndex = -1;
                    }

                    // No earlier hit, or an end out of range: search the whole text, giving the
                    // last hit in the document.
                    if (startIndex < 0) {
                        startIndex = findPrevious(query, contentEt.getEditableText().length());
                    }
                    selectMatch(query, startIndex);
                } catch (Exception ignored) {
                }
            }
        });

        // Add replace action
        replaceLayout = findViewById(R.id.replace_layout);
        replaceEditText = findViewById(R.id.replace_edit_text);
        findViewById(R.id.search_replace_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the replace row. Focus is requested after 50 ms so the row is visible
                // first, and selectAll lets typing overwrite the previous replacement.
                replaceLayout.setVisibility(View.VISIBLE);
                replaceLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replaceEditText.requestFocus();
                        replaceEditText.selectAll();
                        ViewUtils.showKeyboard(context, replaceEditText, false);
                    }
                }, 50);
            }
        });
        findViewById(R.id.replace_btn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Needs a current hit from the search arrows.
                    if (searchMatchIndex < 0) {
                        return;
                    }
                    String query = searchEditText.getText().toString();
                    int startIndex = searchMatchIndex;
                    int endIndex = startIndex + query.length();

                    // Reads the text at the hit again and checks it still matches the query under
                    // the current case rule, so text changed since the search is not overwritten.
                    // An out-of-range hit throws, and the catch below swallows it.
                    CharSequence currentText = contentEt.getEditableText().subSequence(startIndex, endIndex);
                    boolean found = searchMatchCaseTv.isActivated() ? query.equals(currentText.toString())
                            : query.equalsIgnoreCase(currentText.toString());
                    if (!found) {
                        return;
                    }

                    CharSequence replace = replaceEditText.getText();
                    // Focus and selection are put on the hit before it is replaced in the
                    // editable. searchMatchIndex is left unchanged, so the next forward search
                    // starts one character after where the replaced text began.
                    contentEt.requestFocus();
                    contentEt.setSelection(startIndex, endIndex);
                    contentEt.getEditableText().replace(startIndex, endIndex, replace);
                } catch (Exception ignored) {
                }
            }
        });
        findViewById(R.id.replace_all_btn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String search = searchEditText.getText().toString();
                    // An empty query would match at every offset, so it reports 0 replacements and
                    // stops.
                    if (TextUtils.isEmpty(search)) {
                        Toast.makeText(context, context.getString(R.string.ps_replaced, 0), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int searchLength = search.length();

                    CharSequence replace = replaceEditText.getText();
                    int replaceLength = replace.length();

                    // Example: "aXa" with "a" replaced by "bb". The first hit at 0 gives "bbXa", i
                    // becomes 2 and the length 4. The hit at 3 gives "bbXbb", i becomes 5 and the
                    // length 5, so the loop ends with a count of 2.
                    int replaceCount = 0;
                    int textLength = contentEt.getEditableText().length();
                    for (int i = 0; i < textLength; ) {
                        int startIndex = findNext(search, i);
                        if (startIndex < 0) {
                            break;
                        }
                        int endIndex = startIndex + searchLength;

                        contentEt.getEditableText().replace(startIndex, endIndex, replace);
                        replaceCount += 1;
                        // Moving past the inserted text means a replacement that contains the
                        // query is not matched again. Example: replacing "a" with "aa" in "a"
                        // stops after one replacement.
                        i = startIndex + replaceLength;
                        // textLength follows the editor's length as each replacement changes it,
                        // which keeps the loop bound correct.
                        textLength += replaceLength - searchLength;
                    }

                    Toast.makeText(context, context.getString(R.string.ps_replaced, replaceCount), Toast.LENGTH_SHORT).show();
                    // Offsets have shifted, so the old hit is dropped.
                    searchMatchIndex = -1;
                } catch (Exception ignored) {
                }
            }
        });

        findViewById(R.id.search_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only for a field that has focus; after that both search
                // rows are hidden.
                if (searchEditText.isFocused()) {
                    searchEditText.clearFocus();
                    ViewUtils.hideKeyboard(context, searchEditText);
                }
                if (replaceEditText.isFocused()) {
                    replaceEditText.clearFocus();
                    ViewUtils.hideKeyboard(context, replaceEditText);
                }
                searchLayout.setVisibility(View.GONE);
                replaceLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.replace_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the replace row, leaving search open.
                if (replaceEditText.isFocused()) {
                    replaceEditText.clearFocus();
                    ViewUtils.hideKeyboard(context, replaceEditText);
                }
                replaceLayout.setVisibility(View.GONE);
            }
        });

        // Init donate tip card
        TextView donateTipCardTv = findViewById(R.id.donate_tip_card_description_tv);
        if (donateTipCardTv != null) {
            String tip = context.getResources().getString(R.string.donate_description);

            // The description holds a %s marker. The span covers those two characters with the
            // menu icon, starting after parts[0], which is the text before the marker.
            String[] parts = tip.split("%s");
            SpannableStringBuilder iconSpan = new SpannableStringBuilder(context.getResources().getString(R.string.donate_description));
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.ic_menu_rounded, ImageSpan.ALIGN_BOTTOM);
            iconSpan.setSpan(imageSpan, parts[0].length(), parts[0].length() + 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

            donateTipCardTv.setText(iconSpan);
        }

        donateTipCardLayout = findViewById(R.id.donate_tip_card_layout);
        // The card starts hidden and is shown when the stored flag is set. onResume applies the
        // same flag again.
        boolean showTip = preferenceStore.isShowDonateTip();
        if (showTip) {
            donateTipCardLayout.setVisibility(View.VISIBLE);
        }

        View closeBtn = findViewById(R.id.donate_tip_card_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing resets the open count and the timestamp, so the wait checked later in
                // onCreate starts again from now.
                preferenceStore.setShowDonateTip(false);
                preferenceStore.setOpenAppCount(0);
                preferenceStore.setTipChangeLastTime(System.currentTimeMillis());
                donateTipCardLayout.setVisibility(View.GONE);
            }
        });
        donateTipCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card itself opens BillingActivity.
                startActivity(new Intent(context, BillingActivity.class));
            }
        });

        // Init menu item
        Integer[] menuItems = {R.string.word_wrap, R.string.rename, R.string.save_as, R.string.search, R.string.donate, R.string.settings};
        // The same array of string ids is passed to the adapter twice and to the click listener,
        // so row positions follow this order.
        MenuAdapter menuAdapter = new MenuAdapter(this, context, R.layout.main_menu_item_view, menuItems, menuItems);
        int menuWidth = ViewUtils.measureMaxItemWidth(context, menuAdapter);

        // Built here and shown by the menu button's listener.
        menuPopup = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle, 0);
        menuPopup.setAdapter(menuAdapter);
        menuPopup.setModal(true);
        menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        menuPopup.setAnchorView(menuButton);
        menuPopup.setDropDownGravity(Gravity.END);
        menuPopup.setContentWidth(menuWidth);
        menuPopup.setOnItemClickListener(new MenuItemClickListener(this, menuItems));

        // Init storage roots
        String[] storageRoots = SafFileUtils.getStorageRoots(context);
        // Index 0 is treated as internal storage. defaultFolder becomes that root plus
        // TextEditor/, with a slash added when the root lacks one.
        if (storageRoots[0] != null) {
            internalRoot = storageRoots[0];
            defaultFolder = storageRoots[0];
            if (!defaultFolder.endsWith("/")) {
                defaultFolder = defaultFolder + "/";
            }
            defaultFolder = defaultFolder + "TextEditor/";
        }
        // Index 1 is treated as the SD card and may be null.
        if (storageRoots[1] != null) {
            sdCardRoot = storageRoots[1];
        }

        // Set word wrap
        setWordWrap(preferenceStore.isShowWordWrap());

        // Clear file content & info
        contentEt.setText("");
        // Content is cleared while editState is still 0, so the content watcher does not change
        // state.
        lastEditedTv.setText("");
        fileSizeTv.setText("");
        // Posts a FocusClearer without requesting focus, so nothing gets focus at start.
        scrollContent(false);

        // Check and update show donate tip
        if (!preferenceStore.isShowDonateTip()) {
            // Runs only while the tip is hidden. A negative stored count is treated as 0.
            int openCount = preferenceStore.getInt("open_app_count");
            if (openCount < 0) {
                openCount = 0;
            }
            PreferenceStore store = preferenceStore;
            long timeMillis = 0;
            try {
                // A missing or malformed time makes Long.parseLong throw NumberFormatException and
                // leaves 0, which is replaced below by the current time, so the wait starts now.
                timeMillis = Long.parseLong(store.readPreference("tip_change_last_time"));
            } catch (NumberFormatException ignored) {
            }
            if (timeMillis <= 0) {
                timeMillis = System.currentTimeMillis();
                store.setTipChangeLastTime(timeMillis);
            }

            long currentTime = System.currentTimeMillis();
            // Without a donation, the tip returns once the count has passed 10 or 7 days have gone
            // by. Example: a stored count of 10 within the week waits and stores 11, and the next
            // launch shows the tip. With a donation, only the 30-day wait counts.
            boolean waitForTip = preferenceStore.isDonatePurchased() ? currentTime - timeMillis <= PURCHASED_TIP_INTERVAL_MILLIS
                    : openCount <= 10 && currentTime - timeMillis <= TIP_INTERVAL_MILLIS;

            // Showing the tip resets the count and the timestamp, so the next wait starts from
            // this launch.
            if (!waitForTip) {
                preferenceStore.setShowDonateTip(true);
                preferenceStore.setOpenAppCount(0);
                preferenceStore.setTipChangeLastTime(currentTime);
            } else {
                preferenceStore.setOpenAppCount(openCount + 1);
            }
        }

        // Init ads manager and promo manager
        adsManager = new BannerAdManager(null);
        // The result of AdHelper.checkHideAdsExpired decides whether ads are loaded; it drives
        // both the banner and the interstitial.
        boolean showAds = AdHelper.checkHideAdsExpired(context, preferenceStore);
        adsManager.loadBanner(this, showAds, false);

        // Show show ads card tip toast
        boolean showAdsTip = preferenceStore.isShowAdsGuideTip();
        // The ads guide toast is shown once; the flag is cleared right after.
        if (showAdsTip) {
            Toast.makeText(context, R.string.show_ads_card_description, Toast.LENGTH_LONG).show();
            preferenceStore.setShowAdsGuideTip(false);
        }
        interstitialAdManager = new InterstitialAdManager(this);
        interstitialAdManager.loadAd(showAds);

        ContentResolver contentResolver = context.getContentResolver();
        // Registered with descendants included, so the per-key URIs under the preference URI reach
        // the observer. onDestroy unregisters it.
        contentResolver.registerContentObserver(PreferenceUris.PREFERENCE_URI, true, preferenceObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("appdev_texteditor", "MainActivity: onDestroy");

        // The observer is unregistered and then nulled, and the null check keeps the unregister
        // from running on a null field.
        if (preferenceObserver != null) {
            ContentResolver contentResolver = getContentResolver();
            contentResolver.unregisterContentObserver(preferenceObserver);

            preferenceObserver = null;
        }

        // Open dialogs and the progress message are dismissed before the activity goes away, which
        // avoids a leaked-window error.
        if (messageHelper != null) {
            messageHelper.dismissProgress();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (adsManager != null) {
            adsManager.destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("appdev_texteditor", "MainActivity: onNewIntent");
        // Only stores the new intent. onResume runs after onNewIntent and calls
        // openFileFromIntent, which reads it.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("appdev_texteditor", "MainActivity: onRequestPermissionsResult: " + requestCode + ", " + permissions.length);
        // Handles only request 100 carrying the full storage permission set; any other result is
        // left alone.
        if (requestCode != 100 || permissions.length != PermissionUtils.storagePermissions.length) {
            return;
        }

        // Permission refused: the activity closes.
        if (!PermissionUtils.hasPermissions(context, PermissionUtils.storagePermissions)) {
            finish();
            return;
        }
        // With permission granted, an incoming VIEW intent takes priority. Otherwise a new file is
        // set up, in the last used folder when no path exists yet, and the file list may open for
        // the first time.
        if (!openFileFromIntent()) {
            initNewFile(currentPath == null, false);
            showFilesForFirstTime();
        }
    }

    @Override
    public void onResume() {
        // Cleared before anything else so that focus handlers started from here may request folder
        // access again.
        paused = false;
        super.onResume();
        // Below API 23 or from API 30 on, checkStoragePermission is true without any check, so
        // this branch runs.
        if (checkStoragePermission()) {
            Log.i("appdev_texteditor", "MainActivity: onResume: editing=" + currentPath);
            if (!openFileFromIntent()) {
                // A null path means first start: a new file in the last used folder, and the file
                // list opened once.
                if (currentPath == null) {
                    initNewFile(true, false);
                    showFilesForFirstTime();
                } else if (!TextUtils.isEmpty(currentPath)) {
                    scrollContent(false);
                }
            }
        }

        // The tip flag can change while the activity is away, for example through BillingActivity,
        // so the card is shown or hidden again here.
        if (preferenceStore.isShowDonateTip()) {
            donateTipCardLayout.setVisibility(View.VISIBLE);
        } else {
            donateTipCardLayout.setVisibility(View.GONE);
        }

        // Any earlier connection is ended before a new BillingManager is created; a failure is
        // logged and billing is skipped.
        stopBillingHelper();
        try {
            billingHelper = new BillingManager(context, "MainActivity: ", new BillingUiListener(this));
            billingHelper.startConnection(null, null, new BillingConnectionHandler(this), new PurchaseUpdateListener(this));
        } catch (Exception e) {
            Log.e("appdev_texteditor", "MainActivity: initBillingHelper: " + e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        // Clearing focus runs the pathname focus-loss branch, which sees paused as true and so
        // does not request folder access.
        if (pathnameEt.isFocused()) {
            pathnameEt.clearFocus();
        }

        this.stopBillingHelper();
    }

    /**
     * Clears the outgoing instance-state Bundle so no view state is restored on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            Log.i("appdev_texteditor", "MainActivity: onSaveInstanceState");
            super.onSaveInstanceState(outState);
            outState.clear();
        } catch (Exception e) {
            Log.e("appdev_texteditor", "MainActivity: onSaveInstanceState failed: " + e);
        }
    }
    //endregion

    //region Features

    /**
     * Starts loading the file list when it is missing, asking for folder access first if needed.
     * Returns true if the list was missing, so the current tap should stop there.
     */
    public static boolean ensureFileListLoaded(MainActivity activity) {
        // The list already exists: the caller goes on to show it.
        if (activity.fileList != null) return false;
        // From API 30, the folder being listed may need a granted document tree first.
        if (Build.VERSION.SDK_INT >= 30) {
            String requestPath = activity.pathnameEt.getText().toString();
            File pathFolder = activity.getExistingParentDir(requestPath);
            // Access is checked only when the typed path has an existing folder. Otherwise, and
            // below API 30, the load starts straight away.
            if (pathFolder != null && pathFolder.exists()) {
                String expectedPath = activity.getPathWithSlash(pathFolder);
                Log.i("appdev_texteditor", "MainActivity: requestAccessForList:" + requestPath + ", " + expectedPath);
                boolean inSdCard = activity.isInSdCard(pathFolder, expectedPath);
                String expectedRoot = inSdCard ? activity.sdCardRoot : activity.internalRoot;
                Pair<Uri, String> uriPermission = SafFileUtils.getGrantedFolderAccessUri(activity.context, expectedRoot, inSdCard, expectedPath);
                // No granted tree for this folder: request 104 asks for one, and its result loads
                // the list and scrolls the content.
                if (uriPermission == null) {
                    SafFileUtils.requestFolderAccess(activity, expectedRoot, inSdCard, expectedPath, 104);
                } else {
                    activity.startFileLoad(false);
                }
            } else {
                activity.startFileLoad(false);
            }
        } else {
            activity.startFileLoad(false);
        }
        return true;
    }

    public final boolean checkStoragePermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean granted = true;
        // Runtime storage permissions are checked only on API 23 to 29; outside that range this
        // returns true without any check.
        if (sdkInt >= 23 && sdkInt < 30) {
            String[] storagePermissions = PermissionUtils.storagePermissions;
            granted = PermissionUtils.hasPermissions(context, storagePermissions);
            // A permission dialog already on screen prevents a second one.
            if (!granted && (permissionDialog == null || !permissionDialog.isShowing())) {
                PreferenceStore preferenceStore = this.preferenceStore;
                String[] storageGroups = PermissionUtils.storagePermissionGroups;
                AlertDialog dialog = null;
                if (!PermissionUtils.hasPermissions(this, storagePermissions)) {
                    // Covers a call made before onCreate has created the store.
                    if (preferenceStore == null) {
                        preferenceStore = new PreferenceStore(this);
                    }

                    boolean showRationale = false;
                    for (String permission : storagePermissions) {
                        // If the system wants a rationale for any one permission, the request is
                        // made again directly.
                        if (shouldShowRequestPermissionRationale(permission)) {
                            showRationale = true;
                            break;
                        }
                    }

                    if (!showRationale) {
                        String showPermissionDialog = preferenceStore.readPreference("show_permission_dialog");
                        boolean alreadyRequested = !TextUtils.isEmpty(showPermissionDialog) && !Boolean.parseBoolean(showPermissionDialog);
                        // With no rationale due and a request already recorded (the preference
                        // reads false), a dialog sends the user to the app settings instead of
                        // requesting again.
                        if (alreadyRequested) {
                            // Permission was refused before: point the user to the settings instead
                            ArrayList labels = new ArrayList<>();
                            ArrayList icons = new ArrayList<>();
                            // Collects a label and an icon for each permission group. A lookup
                            // that fails adds null, so both lists keep one entry per group.
                            for (String group : storageGroups) {
                                String label;
                                try {
                                    PackageManager packageManager = getPackageManager();
                                    if (packageManager != null) {
                                        PermissionGroupInfo permissionGroupInfo = packageManager.getPermissionGroupInfo(group, 0);
                                        label = getResources().getString(permissionGroupInfo.labelRes);
                                    } else {
                                        label = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    label = null;
                                }
                                labels.add(label);

                                Drawable icon;
                                try {
                                    PackageManager packageManager = getPackageManager();
                                    if (packageManager != null) {
                                        icon = getDrawable(packageManager.getPermissionGroupInfo(group, 0).icon);
                                    } else {
                                        icon = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    icon = null;
                                }
                                icons.add(icon);
                            }

                            View view = getLayoutInflater().inflate(R.layout.permission_dialog, null);
                            TextView permissionText = view.findViewById(R.id.permission_text);
                            String appName = getResources().getString(R.string.app_name);
                            String description = String.format(getResources().getString(R.string.permission_setting_dialog_description), appName);
                            SpannableStringBuilder builder = new SpannableStringBuilder(description);
                            // The app name is found ignoring case and set in a medium sans-serif
                            // font; when it is not found, no span is set.
                            int start = description.toLowerCase().indexOf(appName.toLowerCase());
                            int end = appName.length() + start;
                            if (start != -1) {
                                builder.setSpan(new TypefaceSpan("sans-serif-medium"), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            permissionText.setText(builder);

                            ListView permissionList = view.findViewById(R.id.permission_list);
                            PermissionUtils.PermissionAdapter adapter = new PermissionUtils.PermissionAdapter(this,
                                    R.layout.permission_item, labels, icons, null);
                            permissionList.setAdapter(adapter);
                            // The list is sized to show every row without scrolling. Example: two
                            // 48 px rows with a 1 px divider give 48 + 48 + 1 = 97 px.
                            int totalHeight = 0;
                            for (int i = 0; i < adapter.getCount(); i++) {
                                View item = adapter.getView(i, null, permissionList);
                                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                totalHeight += item.getMeasuredHeight();
                            }
                            ViewGroup.LayoutParams layoutParams = permissionList.getLayoutParams();
                            int dividerHeight = permissionList.getDividerHeight();
                            layoutParams.height = (adapter.getCount() - 1) * dividerHeight + totalHeight;
                            permissionList.setLayoutParams(layoutParams);
                            permissionList.requestLayout();

                            // The dialog cannot be cancelled, so only its two buttons close it.
                            dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false)
                                    .setNegativeButton(R.string.cancel, new FinishActivityClickListener(this))
                                    .setPositiveButton(R.string.settings, new ExternalSettingsClickListener(this)).show();
                        } else {
                            // First request: ask, then record it, so that a later refusal with no
                            // rationale leads to the settings dialog.
                            requestPermissions(storagePermissions, 100);
                            preferenceStore.writePreference("show_permission_dialog", Boolean.toString(false));
                        }
                    } else {
                        requestPermissions(storagePermissions, 100);
                        preferenceStore.writePreference("show_permission_dialog", Boolean.toString(false));
                    }
                }
                // Stays null when a request was made instead of a dialog being shown, so the next
                // call can check again.
                permissionDialog = dialog;
            }
        }
        // Reports the state found at the start; a request's outcome arrives later in
        // onRequestPermissionsResult.
        return granted;
    }

    /**
     * Returns true only when the text was written. It also returns false when a folder picker was
     * opened, in which case request 106 retries.
     */
    public final boolean saveFile(boolean showFolderChooserIfNeed) {
        if (!checkStoragePermission()) {
            return false;
        }

        boolean result = false;

        long fileLength = 0;
        long lastModified = 0;

        // Update edit path
        currentPath = pathnameEt.getText().toString();
        // The field, not the old currentPath, decides where the text goes.
        Log.i("appdev_texteditor", "MainActivity: saveFile:" + currentPath + ", " + showFolderChooserIfNeed);

        String allContent = contentEt.getText().toString();

        if (!TextUtils.isEmpty(currentPath)) {
            // A URI-form path is written through the content resolver, and the size and time are
            // read from the document afterwards.
            if (SafFileUtils.hasVolumeSeparator(currentPath)) {
                result = SafFileUtils.writeFileByUri(context, allContent, Uri.parse(currentPath));
                if (result) {
                    DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(currentPath));
                    fileLength = documentFile.length();
                    lastModified = documentFile.lastModified();
                }
            } else {
                File file = new File(currentPath);
                // Adds a trailing slash when the path is an existing directory, so that the
                // SD-card prefix test compares whole folder names.
                currentPath = getPathWithSlash(file);
                boolean inSdCard = isInSdCard(file, currentPath);

                // Direct java.io writing is tried only off the SD card; SD-card paths go straight
                // to the URI methods.
                if (!inSdCard) {
                    try {
                        // Init folder
                        File parentFile = file.getParentFile();
                        Objects.requireNonNull(parentFile);
                        // Missing parent folders are created first. Failing to create them is only
                        // logged, and the write is still attempted.
                        if (!parentFile.mkdirs()) {
                            Log.w("appdev_texteditor", SafFileUtils.logPrefix + "writeFile: mkdirs false");
                        }
                    } catch (Exception e) {
                        Log.e("appdev_texteditor", SafFileUtils.logPrefix + "writeFile: mkdirs error: " + e);
                    }

                    FileOutputStream fileOutputStream = null;
                    try {
                        // Opened with append false, so the old file content is replaced.
                        fileOutputStream = new FileOutputStream(file, false);
                        OutputStreamWriter outputStreamWriter = null;
                        try {
                            outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                            BufferedWriter bufferedWriter = null;

                            try {
                                bufferedWriter = new BufferedWriter(outputStreamWriter);
                                bufferedWriter.write(allContent);
                                if (allContent.endsWith("\n")) {
                                    bufferedWriter.newLine();
                                }
                                // Closing flushes, so a text that could not reach the file fails
                                // here and the save falls back to the URI ways below.
                                bufferedWriter.close();
                            } catch (Exception e) {
                                Log.e("appdev_texteditor", SafFileUtils.logPrefix + "writeFile: BufferedWriter error: " + e);
                                throw e;
                            } finally {
                                if (bufferedWriter != null) {
                                    try {
                                        bufferedWriter.flush();
                                    } catch (IOException ignored) {
                                    }
                                }

                                if (bufferedWriter != null) {
                                    try {
                                        bufferedWriter.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }

                            // Reached only when the writer block threw nothing.
                            result = true;
                        } catch (Exception e) {
                            Log.e("appdev_texteditor", SafFileUtils.logPrefix + "writeFile: OutputStreamWriter error: " + e);
                        } finally {
                            if (outputStreamWriter != null) {
                                try {
                                    outputStreamWriter.flush();
                                } catch (IOException ignored) {
                                }
                            }

                            if (outputStreamWriter != null) {
                                try {
                                    outputStreamWriter.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("appdev_texteditor", SafFileUtils.logPrefix + "writeFile: FileOutputStream error: " + e);
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.flush();
                            } catch (IOException ignored) {
                            }
                        }

                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                // Second method: a URI cached for this path by a picker or the file list.
                if (!result) {
                    Uri uri = getUriForPath(currentPath);
                    if (uri != null) {
                        uri.toString();
                        result = SafFileUtils.writeFileByUri(context, allContent, uri);
                    }
                }
                if (!result) {
                    String expectedRoot = inSdCard ? sdCardRoot : internalRoot;
                    Pair<Uri, String> uriPermission = showFolderChooserIfNeed ? SafFileUtils.getGrantedFolderAccessUri(context, expectedRoot, inSdCard, currentPath) : null;
                    // With asking allowed and no grant, a folder picker opens with request 106 and
                    // the save stops. The retry passes false, so it cannot open the picker again.
                    if (showFolderChooserIfNeed && uriPermission == null) {
                        SafFileUtils.requestFolderAccess(MainActivity.this, expectedRoot, inSdCard, currentPath, 106);
                        return false;
                    }

                    DocumentFile documentFile = SafFileUtils.getDocumentFile(context, expectedRoot, inSdCard, currentPath, true, uriPermission);
                    if (documentFile != null) {
                        Objects.toString(documentFile.getUri());
                        result = SafFileUtils.writeFileByUri(context, allContent, documentFile.getUri());
                    }
                }
                // For plain paths, the size and time are read from the File even when the write
                // went through a URI.
                if (result) {
                    fileLength = file.length();
                    lastModified = file.lastModified();
                }
            }
        }

        if (result) {
            Toast.makeText(context, R.string.saved_the_file_successfully, Toast.LENGTH_SHORT).show();

            // On success the info line is updated, the state becomes 3 so no save prompt appears,
            // and the folder list is reloaded to include the file.
            updateFileInfo(fileLength, lastModified);

            setEditState(3);
            scrollContent(false);

            startFileLoad(false);
            return true;
        }

        Toast.makeText(context, R.string.could_not_save_the_file_please_try_to_save_as, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Uses the same fallback order as saveFile, with request 107 when folder access is missing.
     * Returns true only when the file is gone.
     */
    public final boolean deleteFile(boolean showFolderChooserIfNeed) {
        currentPath = pathnameEt.getText().toString();
        Log.i("appdev_texteditor", "MainActivity: deleteFile:" + currentPath + ", " + showFolderChooserIfNeed);

        boolean result = false;
        if (!TextUtils.isEmpty(currentPath)) {
            if (!SafFileUtils.hasVolumeSeparator(currentPath)) {
                File file = new File(currentPath);
                currentPath = getPathWithSlash(file);
                boolean inSdCard = isInSdCard(file, currentPath);

                if (!inSdCard) {
                    // File.delete also returns false for a missing file, which sends the delete on
                    // to the URI methods.
                    result = file.delete();
                }
                if (!result) {
                    Uri uri = getUriForPath(currentPath);
                    if (uri != null) {
                        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
                        // A delete counts only when the document no longer exists afterwards.
                        if (documentFile.delete()) {
                            result = !documentFile.exists();
                            Objects.toString(documentFile.getUri());
                        }
                    }
                }
                if (!result) {
                    String expectedRoot = inSdCard ? sdCardRoot : internalRoot;
                    Pair<Uri, String> uriPermission = showFolderChooserIfNeed ? SafFileUtils.getGrantedFolderAccessUri(context, expectedRoot, inSdCard, currentPath) : null;
                    if (showFolderChooserIfNeed && uriPermission == null) {
                        SafFileUtils.requestFolderAccess(MainActivity.this, expectedRoot, inSdCard, currentPath, 107);
                        return false;
                    }

                    DocumentFile documentFile = SafFileUtils.getDocumentFile(context, expectedRoot, inSdCard, currentPath, false, uriPermission);
                    if (documentFile != null && documentFile.delete()) {
                        result = !documentFile.exists();
                        Objects.toString(documentFile.getUri());
                    }
                }
                if (result) {
                    // The URI cached for the deleted path is removed so it cannot be used again.
                    uriByPath.remove(getUriKey(currentPath));
                }
            } else {
                DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(currentPath));
                if (documentFile.delete()) {
                    result = !documentFile.exists();
                }
            }
        }

        if (result) {
            Toast.makeText(context, R.string.deleted_the_file_successfully, Toast.LENGTH_SHORT).show();

            // The pathname field still holds the old path, so initNewFile picks a fresh name in
            // the same folder; the list is then reloaded.
            initNewFile(false, false);

            startFileLoad(false);
        } else {
            Toast.makeText(context, R.string.could_not_delete_the_file, Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * Renames to newName in the same folder, using the same fallback order as saveFile and request
     * 108 when folder access is missing.
     */
    public final boolean renameFile(boolean showFolderChooserIfNeed) {
        currentPath = pathnameEt.getText().toString();
        Log.i("appdev_texteditor", "MainActivity: renameFile:" + currentPath + ", " + showFolderChooserIfNeed);

        boolean result = false;

        long fileLength = 0;
        long lastModified = 0;
        String newPath = "";

        if (!TextUtils.isEmpty(currentPath)) {
            if (SafFileUtils.hasVolumeSeparator(currentPath)) {
                try {
                    // renameDocument returns the new URI. The path is resolved from it when
                    // possible, and otherwise the URI string becomes the new path.
                    Uri uri = DocumentsContract.renameDocument(context.getContentResolver(), Uri.parse(currentPath), newName);
                    if (uri != null) {
                        result = true;
                        String path = SafFileUtils.getPath(context, uri);
                        uri.toString();
                        if (!TextUtils.isEmpty(path)) {
                            File renamedFile = new File(path);
                            fileLength = renamedFile.length();
                            lastModified = renamedFile.lastModified();
                            newPath = renamedFile.getAbsolutePath();
                        } else {
                            DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
                            fileLength = documentFile.length();
                            lastModified = documentFile.lastModified();
                            newPath = documentFile.getUri().toString();
                        }
                    }
                } catch (Exception e) {
                    Log.e("appdev_texteditor", "MainActivity: renameFile: uri format renameDocument failed: " + e);
                }
            } else {
                File file = new File(currentPath);
                currentPath = getPathWithSlash(file);
                // The target is a sibling of the current file. Example: /a/b.txt with newName
                // c.txt gives /a/c.txt.
                File newFile = new File(file.getParent() + "/" + newName);
                boolean inSdCard = isInSdCard(file, currentPath);

                if (!inSdCard) {
                    result = file.renameTo(newFile);
                }
                if (!result) {
                    Uri uri = getUriForPath(currentPath);
                    if (uri != null) {
                        uri.toString();
                        try {
                            Uri newUri = DocumentsContract.renameDocument(context.getContentResolver(), uri, newName);
                            if (newUri != null) {
                                result = true;
                            }
                        } catch (Exception e) {
                            Log.e("appdev_texteditor", "MainActivity: renameFile: renameDocument failed: " + e);
                        }
                    }
                }
                if (!result) {
                    String expectedRoot = inSdCard ? sdCardRoot : internalRoot;
                    Pair<Uri, String> uriPermission = showFolderChooserIfNeed ? SafFileUtils.getGrantedFolderAccessUri(context, expectedRoot, inSdCard, currentPath) : null;
                    if (showFolderChooserIfNeed && uriPermission == null) {
                        SafFileUtils.requestFolderAccess(MainActivity.this, expectedRoot, inSdCard, currentPath, 108);
                        return false;
                    }

                    DocumentFile documentFile = SafFileUtils.getDocumentFile(context, expectedRoot, inSdCard, currentPath, false, uriPermission);
                    if (documentFile != null) {
                        Objects.toString(documentFile.getUri());
                        result = documentFile.renameTo(newName);
                    }
                }
                if (result) {
                    // The old path's URI is dropped from the cache. The size, time and new path
                    // are taken from the sibling File.
                    uriByPath.remove(getUriKey(currentPath));

                    fileLength = newFile.length();
                    lastModified = newFile.lastModified();
                    newPath = newFile.getAbsolutePath();
                }
            }
        }

        if (result) {
            Toast.makeText(context, R.string.renamed_the_file_successfully, Toast.LENGTH_SHORT).show();

            currentPath = newPath;
            // The field and breadcrumb show the new path, and updatePathnameView(true) reloads the
            // list.
            pathnameEt.setText(newPath);
            updatePathnameView(true);

            // Unsaved edits keep the editing label instead of the file info.
            if (editState != 4 && editState != 2) {
                updateFileInfo(fileLength, lastModified);
            }
        } else {
            Toast.makeText(context, R.string.could_not_rename_the_file, Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * Points the editor at a fresh unsaved name such as new.txt and returns true when it differs
     * from the previous pathname. Any exception returns false with a toast.
     */
    public final boolean initNewFile(boolean openEditFolder, boolean requestFocus) {
        try {
            // This local holds the pathname field's text and hides the field of the same name;
            // this.currentPath is the field.
            String currentPath = pathnameEt.getText().toString();
            Log.i("appdev_texteditor", "MainActivity: initNewFile: current=" + currentPath);
            String pathFolder;
            // With openEditFolder set, the last accessed folder is used, or defaultFolder if none
            // is stored. A URI-form path also uses defaultFolder, because no folder path can be
            // taken from it.
            if (openEditFolder || SafFileUtils.hasVolumeSeparator(currentPath)) {
                if (openEditFolder) {
                    String saveUri = preferenceStore.readPreference("last_accessed_folder");
                    pathFolder = !TextUtils.isEmpty(saveUri) ? saveUri : defaultFolder;
                } else {
                    pathFolder = defaultFolder;
                }
                File folder = new File(defaultFolder);
                // The default folder is created whenever this branch runs; mkdirs returns false
                // when it already exists.
                if (folder.mkdirs()) {
                    Log.i("appdev_texteditor", "MainActivity: initNewFile: mkdirs default folder");
                }
            } else {
                // Otherwise the nearest existing folder above the path is used, or, when none
                // exists, what SafFileUtils.getParentPath gives.
                File pathFile = getExistingParentDir(currentPath);
                if (pathFile != null) {
                    pathFolder = getPathWithSlash(pathFile);
                } else {
                    pathFolder = SafFileUtils.getParentPath(currentPath, currentPath);
                }
            }

            // Example: if /x/new.txt exists, the result is /x/new (1).txt. pathFolder must end
            // with a slash.
            File firstDefault = getUniqueFile(pathFolder, "new", ".txt");
            this.currentPath = firstDefault.getAbsolutePath();

            String parentPage = SafFileUtils.getParentPath(currentPath, currentPath);
            // The folder list is reloaded only when the new file's folder differs from the old
            // path's parent.
            boolean listChanged = !Objects.equals(pathFolder, parentPage);
            updateFile(false, false, requestFocus, listChanged, false);
            // Compares the new path with the old pathname text.
            return !Objects.equals(this.currentPath, currentPath);
        } catch (Exception e) {
            Toast.makeText(context, R.string.could_not_create_new_file, Toast.LENGTH_SHORT).show();
            Log.e("appdev_texteditor", "MainActivity: initNewFile failed: " + e);
            return false;
        }
    }

    public final boolean openFileFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // Only VIEW intents are handled, which includes the ones case 102 builds from picker
        // results.
        if (!Objects.equals(intent.getAction(), "android.intent.action.VIEW")) {
            return false;
        }
        // The action is cleared so that later onResume calls do not open the same file again.
        intent.setAction("");

        Uri fileUri = intent.getData();
        String realPath = SafFileUtils.getPath(context, fileUri);
        Log.i("appdev_texteditor", "MainActivity: openFile: uri=" + fileUri + ", path=" + realPath);
        // An existing real path is preferred, with its URI cached for later writes; otherwise the
        // URI string is used as the path.
        if (!TextUtils.isEmpty(realPath) && new File(realPath).exists()) {
            currentPath = realPath;
            uriByPath.put(getUriKey(realPath), fileUri);
        } else if (fileUri != null) {
            currentPath = fileUri.toString();
        } else {
            Toast.makeText(context, R.string.could_not_open_the_file, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Loads the file, reloads the list, and may request folder access when the file cannot be
        // read.
        updateFile(false, false, false, true, true);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code has one sender: 101 the folder icon, 104 ensureFileListLoaded, 102 the
        // open button, 105 updateFile, 106 saveFile, 107 deleteFile and 108 renameFile. Case 103
        // handles a save-as document result.
        switch (requestCode) {
            case 101:
            case 104: {
                if (resultCode == RESULT_OK && data != null) {
                    // The granted tree is recorded by SafFileUtils.grantFolderAccessPermission
                    // before the path is worked out.
                    SafFileUtils.grantFolderAccessPermission(context, data);
                    Uri folderUri = data.getData();
                    // The result is the folder path plus the current file's name, so the editor
                    // moves to that name in the chosen folder.
                    String realPath = getPathFromTreeUri(folderUri);
                    Log.i("appdev_texteditor", "MainActivity: onActivityResult: select folder: uri=" + folderUri + ", path=" + realPath);
                    if (realPath == null) {
                        Toast.makeText(context, R.string.could_not_open_the_folder, Toast.LENGTH_SHORT).show();
                    } else {
                        currentPath = realPath;
                        boolean showFilesList = requestCode == 104;
                        // keepContent is true, so typed text stays when the new path has no file.
                        // Request 104 loads the list below and asks for a scroll; 101 reloads it
                        // through updateFile.
                        updateFile(false, true, false, !showFilesList, false);

                        if (showFilesList) {
                            startFileLoad(true);
                        }
                    }
                }
                break;
            }

            case 102: {
                if (resultCode == RESULT_OK && data != null) {
                    Log.i("appdev_texteditor", "MainActivity: onActivityResult: select file: opening file");
                    // The picker result is relabelled as a VIEW intent so that openFileFromIntent
                    // can handle it like an outside request.
                    data.setAction("android.intent.action.VIEW");
                    setIntent(data);
                    if (checkStoragePermission()) {
                        openFileFromIntent();
                    }
                }
                break;
            }

            case 103: {
                if (resultCode == RESULT_OK && data != null) {
                    Uri currentUri = data.getData();
                    Log.i("appdev_texteditor", "MainActivity: onActivityResult: save_as file: uri=" + currentUri);
                    // Writes the current editor text into the chosen document; a null URI or a
                    // failed write shows a toast.
                    if (currentUri == null || !SafFileUtils.writeFileByUri(context, contentEt.getText().toString(), currentUri)) {
                        Toast.makeText(context, R.string.could_not_save_the_file, Toast.LENGTH_SHORT).show();
                    } else {
                        String fileName;
                        String realPath = SafFileUtils.getPath(context, currentUri);
                        boolean savedOverCurrent;
                        if (realPath != null) {
                            fileName = SafFileUtils.getFileName(realPath);
                            // When the chosen document is the file being edited, the content is
                            // reloaded below.
                            savedOverCurrent = Objects.equals(realPath, pathnameEt.getText().toString());
                        } else {
                            DocumentFile documentFile = DocumentFile.fromSingleUri(context, currentUri);
                            fileName = documentFile.getName();
                            savedOverCurrent = Objects.equals(currentUri.toString(), pathnameEt.getText().toString());
                        }

                        Toast toast;
                        if (!TextUtils.isEmpty(fileName)) {
                            toast = Toast.makeText(context, String.format(context.getString(R.string.saved_ps_file_successfully), fileName), Toast.LENGTH_SHORT);
                        } else {
                            toast = Toast.makeText(context, R.string.saved_the_file_successfully, Toast.LENGTH_SHORT);
                        }
                        toast.show();

                        // Only the content is reloaded, and no access is requested.
                        if (savedOverCurrent) {
                            updateFile(true, false, false, true, false);
                        }

                        scheduleAdCheck();
                    }
                }
                break;
            }

            case 105: {
                if (resultCode == RESULT_OK && data != null) {
                    SafFileUtils.grantFolderAccessPermission(context, data);
                }
                // Reloads whatever the result, without asking again, so a cancelled picker cannot
                // start another request.
                updateFile(false, true, false, true, false);
                break;
            }

            case 106: {
                if (resultCode == RESULT_OK && data != null) {
                    SafFileUtils.grantFolderAccessPermission(context, data);
                    File pathFolder = new File(currentPath);
                    boolean inSdCard = isInSdCard(pathFolder, currentPath);
                    String expectedRoot = inSdCard ? sdCardRoot : internalRoot;
                    // If the new grant covers the current path, the save simply runs again.
                    // Otherwise the chosen tree becomes the new save location.
                    boolean byTreeUri = SafFileUtils.getGrantedFolderAccessUri(context, expectedRoot, inSdCard, currentPath) != null;
                    if (!byTreeUri) {
                        Uri folderUri = data.getData();
                        String realPath = getPathFromTreeUri(folderUri);
                        Log.i("appdev_texteditor", "MainActivity: onActivityResult: saveFile: uri=" + folderUri + ", path=" + realPath);
                        if (realPath == null) {
                            Toast.makeText(context, R.string.could_not_save_the_file_please_try_to_save_as, Toast.LENGTH_SHORT).show();
                            // With an unknown folder, the break skips the retry and the toast
                            // suggests Save As.
                            break;
                        } else {
                            pathnameEt.setText(realPath);
                            updatePathnameView(true);
                        }
                    }
                    // Passing false keeps the retry from opening another picker.
                    saveFile(false);
                }
                break;
            }

            case 107: {
                if (resultCode == RESULT_OK && data != null) {
                    SafFileUtils.grantFolderAccessPermission(context, data);
                    // Deletes again without any further picker.
                    deleteFile(false);
                }
                break;
            }

            case 108: {
                if (resultCode == RESULT_OK && data != null) {
                    SafFileUtils.grantFolderAccessPermission(context, data);
                    // Renames again without any further picker.
                    renameFile(false);
                }
                break;
            }

            default:
                break;
        }

        // The super call runs after every case, including the unhandled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    //region Helper Methods

    public final void updateRootStorageMaxWidth() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int iconRootWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            // The label is capped at half the screen minus 40 dp for the icon and 8 sp of gap.
            // Example: 1080 px at density 2.625 and font scale 1 gives 540 - 105 - 21 = 414 px.
            int maxWidth = screenWidth / 2 - iconRootWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, context.getResources().getDisplayMetrics());
            rootStorageTv.setMaxWidth(maxWidth);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the breadcrumb from the pathname field and optionally reloads the list. Unknown
     * paths leave the edit field in view.
     */
    public final void updatePathnameView(boolean updateFiles) {
        try {
            final String pathWithSlash = pathnameEt.getText().toString();
            if (TextUtils.isEmpty(pathWithSlash)) {
                return;
            }

            // For a URI path, the label shows the document name and the crumb shows the URI behind
            // an arrow icon. A document that does not exist hides the label and shows the raw
            // text.
            if (SafFileUtils.hasVolumeSeparator(pathWithSlash)) {
                DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(pathWithSlash));

                rootStorageLayout.setVisibility(View.VISIBLE);
                pathnameEt.setVisibility(View.INVISIBLE);
                if (!documentFile.exists()) {
                    rootStorageTv.setVisibility(View.GONE);
                    pathnameTv.setText(pathWithSlash);
                } else {
                    rootStorageTv.setVisibility(View.VISIBLE);
                    rootStorageTv.setText(documentFile.getName());

                    SpannableStringBuilder iconSpan = new SpannableStringBuilder("/" + pathWithSlash);
                    ImageSpan imageSpan = new ImageSpan(context, R.drawable.ic_next, ImageSpan.ALIGN_BOTTOM);
                    iconSpan.setSpan(imageSpan, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                    pathnameTv.setText(iconSpan);
                }

                return;
            }

            File pathFolder = new File(pathWithSlash);
            String absolutePath = getPathWithSlash(pathFolder);

            String[] pathInfo = null;
            String[] storageRoots = SafFileUtils.getStorageRoots(context);
            // A path counts as internal only under the internal root on emulated storage, and as
            // SD only under the SD root on removable storage. Either match stores that root again.
            if (!TextUtils.isEmpty(storageRoots[0]) && absolutePath.startsWith(storageRoots[0]) && SafFileUtils.isEmulatedStorage(pathFolder)) {
                pathInfo = new String[2];
                pathInfo[0] = storageRoots[0];
                pathInfo[1] = context.getString(R.string.internal_storage);
                internalRoot = storageRoots[0];
            } else if (!TextUtils.isEmpty(storageRoots[1]) && absolutePath.startsWith(storageRoots[1]) && SafFileUtils.isRemovableStorage(pathFolder)) {
                pathInfo = new String[2];
                pathInfo[0] = storageRoots[1];
                pathInfo[1] = context.getString(R.string.sd_card);
                sdCardRoot = storageRoots[1];
            }
            // Outside both roots the edit field stays visible and the list is not reloaded.
            if (pathInfo == null) {
                return;
            }

            rootStorageLayout.setVisibility(View.VISIBLE);
            pathnameEt.setVisibility(View.INVISIBLE);

            rootStorageTv.setVisibility(View.VISIBLE);

            File pathFile = getExistingParentDir(absolutePath);
            if (pathFile != null) {
                // The nearest existing folder is remembered, and initNewFile reads it on first
                // start.
                preferenceStore.writePreference("last_accessed_folder", getPathWithSlash(pathFile));
            }

            pathnameEt.setText(absolutePath);
            rootStorageTv.setText(pathInfo[1]);

            absolutePath = absolutePath.replaceFirst(pathInfo[0], "");
            String[] pathSplits = absolutePath.split("/", -1);

            // Add icon next to path
            SpannableStringBuilder iconSpan = new SpannableStringBuilder(absolutePath);
            int index = 0;
            for (String string : pathSplits) {
                index += string.length();
                if (index >= absolutePath.length()) {
                    break;
                }

                ImageSpan imageSpan = new ImageSpan(context, R.drawable.ic_next, ImageSpan.ALIGN_BOTTOM);
                iconSpan.setSpan(imageSpan, index, index + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                index += 1;
            }

            pathnameTv.setText(iconSpan);
        } catch (Exception e) {
            Log.e("appdev_texteditor", "MainActivity: updatePathnameView failed: " + e);
        }

        // The returns above skip this, so the list is reloaded only for a path under a known
        // storage root, or after an exception.
        if (updateFiles) {
            startFileLoad(false);
        }
    }

    /**
     * Turns a tree URI's last segment, such as primary:Docs, into a folder path, here the internal
     * root plus /Docs/. Volumes that are not recognised give null.
     */
    public final String getPathFromTreeUri(Uri uri) {
        String pathWithSlash = null;
        String[] storageRoots = SafFileUtils.getStorageRoots(context);
        if (uri != null) {
            try {
                String lastPathSegment = uri.getLastPathSegment();
                Objects.requireNonNull(lastPathSegment);
                String[] splits = lastPathSegment.split(":");
                if ("raw".equals(splits[0])) {
                    // For raw the part after the colon is already a file system path, so only a
                    // slash is added.
                    pathWithSlash = splits[1] + "/";
                } else if ("primary".equals(splits[0])) {
                    pathWithSlash = storageRoots[0] == null ? null : storageRoots[0] + "/" + (splits.length == 2 ? splits[1] + "/" : "");
                } else if ("home".equals(splits[0])) {
                    pathWithSlash = storageRoots[0] == null ? null : storageRoots[0] + "/Documents/" + (splits.length == 2 ? splits[1] + "/" : "");
                } else if ("downloads".equals(splits[0])) {
                    pathWithSlash = storageRoots[0] == null ? null : storageRoots[0] + "/Download/";
                } else {
                    // Any other volume name matches only when it equals the final name of the SD
                    // root.
                    if (storageRoots[1] != null && Objects.equals(SafFileUtils.getFileName(storageRoots[1]), splits[0])) {
                        pathWithSlash = storageRoots[1] + "/" + (splits.length == 2 ? splits[1] + "/" : "");
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError(new StringBuilder(), SafFileUtils.logPrefix, "getPathFromTreeUri failed: ", e, "appdev_texteditor");
                pathWithSlash = null;
            }
        }

        if (!TextUtils.isEmpty(pathWithSlash)) {
            String currentPath = pathnameEt.getText().toString();
            // When the pathname field is not a directory, what SafFileUtils.getFileName returns
            // for it is appended, keeping the current file name in the new folder.
            return pathWithSlash + (TextUtils.isEmpty(currentPath) || !new File(currentPath).isDirectory() ? SafFileUtils.getFileName(currentPath) : "");
        }

        return null;
    }

    /**
     * Looks up the SD root lazily for a removable file, then tests the path prefix; with no SD
     * root known, the result is false.
     */
    public final boolean isInSdCard(File file, String absolutePathWithSlash) {
        if (SafFileUtils.isRemovableStorage(file) && TextUtils.isEmpty(sdCardRoot)) {
            sdCardRoot = SafFileUtils.getStorageRoots(context)[1];
        }
        return !TextUtils.isEmpty(sdCardRoot) && absolutePathWithSlash.startsWith(sdCardRoot);
    }

    public final void confirmSaveThen(final PendingAction action) {
        // The prompt appears only for unsaved text (states 2 and 4). Yes saves without running the
        // action, No runs the action without saving, and Cancel does neither.
        if (editState == 4 || editState == 2) {
            if (saveDialog != null && saveDialog.isShowing()) {
                saveDialog.dismiss();
            }

            saveDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.save_file)
                    .setMessage(context.getString(R.string.save_file_confirm_message, getDisplayPath(currentPath)))
                    .setCancelable(true)
                    .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveFile(true);
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            action.execute();
                        }
                    }).show();
            ViewUtils.setDialogOnBottom(saveDialog);
        } else {
            action.execute();
        }
    }

    public final void showFilesForFirstTime() {
        // Does nothing while the files button is hidden. The preference makes the list open
        // automatically only once.
        if (filesIcon.getVisibility() != View.VISIBLE) {
            return;
        }

        String filesForFirstTime = preferenceStore.readPreference("show_files_for_first_time");
        boolean showFilesForFirstTime = TextUtils.isEmpty(filesForFirstTime) || Boolean.parseBoolean(filesForFirstTime);
        if (!showFilesForFirstTime) {
            return;
        }
        preferenceStore.writePreference("show_files_for_first_time", Boolean.toString(false));

        // The click is posted so that it runs after the current layout pass.
        filesIcon.post(new Runnable() {
            @Override
            public void run() {
                filesIcon.performClick();
            }
        });
    }

    public final void startFileLoad(boolean scrollContentAfterLoaded) {
        // A second call while a load is running returns at once; loadingFiles stays true until
        // something clears it.
        if (loadingFiles) {
            return;
        }
        loadingFiles = true;

        // Hides the files button while the list loads.
        updateFilesButton(true);

        new Thread(new FileListLoader(this, scrollContentAfterLoaded)).start();
    }

    public final boolean updateFilesButton(boolean justExpand) {
        // A null list counts as having files, so before the first load the button can still be
        // shown.
        boolean hasFiles = fileList == null || fileList.length > 0;
        boolean visible = true;
        // Hidden while expanding, for an empty list, or while a path is typed; the field then gets
        // end padding instead of room for the icon.
        if (justExpand || !hasFiles || pathnameEt.isFocused()) {
            filesIcon.setVisibility(View.GONE);
            pathnameEt.setPadding(pathnameEt.getPaddingLeft(), pathnameEt.getPaddingTop(),
                    context.getResources().getDimensionPixelSize(R.dimen.edit_path_padding_end), pathnameEt.getPaddingBottom());
            visible = false;
        } else {
            filesIcon.setVisibility(View.VISIBLE);
            pathnameEt.setPadding(pathnameEt.getPaddingLeft(), pathnameEt.getPaddingTop(), 0,
                    pathnameEt.getPaddingBottom());
        }
        return visible;
    }

    public final void selectMatch(final String query, final int startIndex) {
        // A negative index means no hit and shows a toast.
        if (startIndex >= 0) {
            searchMatchIndex = startIndex;

            contentEt.requestFocus();
            // Selection is posted so that it happens after focus moves. The scroll is posted again
            // so that the layout is current.
            contentEt.post(new Runnable() {
                @Override
                public void run() {
                    contentEt.setSelection(startIndex, startIndex + query.length());

                    Layout layout = contentEt.getLayout();
                    int scrollTo = (int) ((layout.getLineForOffset(startIndex) + 0.5) * contentEt.getLineHeight());
                    fileContentVerticalSv.post(new Runnable() {
                        @Override
                        public void run() {
                            fileContentVerticalSv.smoothScrollTo(0, scrollTo - fileContentVerticalSv.getHeight() / 2);
                        }
                    });
                }
            });
        } else {
            Toast.makeText(context, R.string.no_results_found, Toast.LENGTH_SHORT).show();
        }
    }

    public final int findNext(String find, int offset) {
        int indexOf;

        // Case-insensitive search lowercases both strings. An offset past the end finds nothing.
        String content = contentEt.getEditableText().toString();
        if (searchMatchCaseTv.isActivated()) {
            indexOf = content.indexOf(find, offset);
        } else {
            indexOf = content.toLowerCase().indexOf(find.toLowerCase(), offset);
        }
        return indexOf;
    }

    public final int findPrevious(String find, int end) {
        int lastIndexOf;

        // Searches only text before end. An end beyond the text length throws, and the callers
        // catch it.
        String content = contentEt.getEditableText().toString();
        if (searchMatchCaseTv.isActivated()) {
            lastIndexOf = content.substring(0, end).lastIndexOf(find);
        } else {
            lastIndexOf = content.substring(0, end).toLowerCase().lastIndexOf(find.toLowerCase());
        }
        return lastIndexOf;
    }

    /**
     * Only state 4 changes a label; other states leave the info line to the caller.
     */
    public final void setEditState(int state) {
        editState = state;
        if (state == 4) {
            lastEditedTv.setText(R.string.editing);
        }
    }

    public final String getUriKey(String path) {
        String pathKey;

        // Example: with internal root /storage/emulated/0, /storage/emulated/0/Docs/A.txt becomes
        // /storage/emulated/0/docs/a.txt. Paths outside both roots are used unchanged.
        if (!TextUtils.isEmpty(internalRoot) && path.startsWith(internalRoot)) {
            pathKey = internalRoot + path.substring(internalRoot.length()).toLowerCase();
        } else if (!TextUtils.isEmpty(sdCardRoot) && path.startsWith(sdCardRoot)) {
            pathKey = sdCardRoot + path.substring(sdCardRoot.length()).toLowerCase();
        } else {
            pathKey = path;
        }

        return pathKey;
    }

    public final Uri getUriForPath(String path) {
        // Returns null for a path with no cached URI.
        return uriByPath.get(getUriKey(path));
    }

    public final String getDisplayPath(String path) {
        String pathDisplay;

        // Example: /storage/emulated/0/a.txt is shown as the internal storage label followed by
        // /a.txt.
        if (!TextUtils.isEmpty(internalRoot) && path.startsWith(internalRoot)) {
            pathDisplay = context.getString(R.string.internal_storage) + path.substring(internalRoot.length());
        } else if (!TextUtils.isEmpty(sdCardRoot) && path.startsWith(sdCardRoot)) {
            pathDisplay = context.getString(R.string.sd_card) + path.substring(sdCardRoot.length());
        } else {
            pathDisplay = path;
        }

        return pathDisplay;
    }

    public final File getUniqueFile(String folder, String prefix, String suffix) {
        // folder must end with a slash. If new.txt exists, names up to new (99).txt are tried;
        // when all of them exist, the first name is returned even though that file exists.
        File first = new File(folder + prefix + suffix);
        if (!first.exists()) {
            return first;
        }

        for (int i = 1; i < 100; i += 1) {
            File next = new File(folder + prefix + " (" + i + ")" + suffix);
            if (!next.exists()) {
                return next;
            }
        }

        return first;
    }

    /**
     * Walks up from path to the nearest existing directory. An empty path, or one with no existing
     * ancestor, gives null.
     */
    public final File getExistingParentDir(String path) {
        File parentFile;

        if (!TextUtils.isEmpty(path)) {
            parentFile = new File(path);
            while (parentFile != null) {
                if (parentFile.isDirectory() && parentFile.exists()) {
                    return parentFile;
                }

                parentFile = parentFile.getParentFile();
            }
        } else {
            parentFile = null;
        }

        return parentFile;
    }

    public final String getPathWithSlash(File file) {
        String absolutePath = file.getAbsolutePath();
        // Only an existing directory gets a trailing slash; a file path is returned unchanged.
        if (file.isDirectory() && !absolutePath.endsWith("/")) {
            return absolutePath + "/";
        }
        return absolutePath;
    }

    public final void updateFileInfo(long fileLength, long lastModified) {
        // Example: a time of 0 shows the saved label. A positive time shows a date such as
        // 03/04/2021 02:05:06 PM, and the size is shown as Formatter.formatFileSize gives it.
        if (lastModified > 0) {
            lastEditedTv.setText(new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault()).format(new Date(lastModified)));
        } else {
            lastEditedTv.setText(R.string.saved);
        }
        fileSizeTv.setText(Formatter.formatFileSize(context, fileLength));
    }

    /**
     * Loads currentPath into the editor on a thread, or treats it as a new unsaved file when no
     * file exists there. Unreadable plain files may start request 105 and return without changing
     * anything.
     */
    public final void updateFile(boolean updateContentOnly, boolean keepContent, boolean requestFocus, boolean updateFiles, boolean requestAccessIfNeeded) {
        Log.i("appdev_texteditor", "MainActivity: updateFile:" + currentPath + ", " + updateFiles + ", " + requestAccessIfNeeded);

        if (!TextUtils.isEmpty(currentPath)) {
            DocumentFile documentFile = null;
            File systemFile;

            boolean fileValid;
            long fileLength;
            long lastModified;

            // A URI-form path is read through a DocumentFile, with the size and time taken from
            // it.
            if (SafFileUtils.hasVolumeSeparator(currentPath)) {
                documentFile = DocumentFile.fromSingleUri(context, Uri.parse(currentPath));
                fileValid = documentFile.exists();
                fileLength = documentFile.length();
                lastModified = documentFile.lastModified();
                systemFile = null;
            } else {
                systemFile = new File(currentPath);
                fileValid = systemFile.exists() && systemFile.isFile();
                // A file that exists but cannot be read is opened through its cached URI or a
                // granted tree instead.
                if (fileValid && !systemFile.canRead()) {
                    Uri uri = getUriForPath(currentPath);
                    if (uri != null) {
                        uri.toString();
                        documentFile = DocumentFile.fromSingleUri(context, uri);
                    } else {
                        boolean inSdCard = isInSdCard(systemFile, currentPath);
                        String expectedRoot = inSdCard ? sdCardRoot : internalRoot;
                        Pair<Uri, String> uriPermission = requestAccessIfNeeded ? SafFileUtils.getGrantedFolderAccessUri(context, expectedRoot, inSdCard, currentPath) : null;
                        // With no grant, a picker opens with request 105, whose handler reloads
                        // without asking again.
                        if (requestAccessIfNeeded && uriPermission == null) {
                            SafFileUtils.requestFolderAccess(MainActivity.this, expectedRoot, inSdCard, currentPath, 105);
                            return;
                        }

                        documentFile = SafFileUtils.getDocumentFile(context, expectedRoot, inSdCard, currentPath, false, uriPermission);
                        Objects.toString(documentFile != null ? documentFile.getUri() : null);
                    }
                }

                // The size and time come from the File even when the content will be read through
                // a document.
                fileLength = systemFile.length();
                lastModified = systemFile.lastModified();
            }

            if (fileValid) {
                // Files over 5000 bytes show a progress message while they load.
                if (fileLength > 5000) {
                    String displayPath = currentPath;
                    if (displayPath.startsWith("/")) {
                        displayPath = displayPath.substring(1);
                    }
                    messageHelper.showProgress(context,
                            String.format(context.getString(R.string.opening_file_ps), displayPath));
                }

                // The reader thread gets both the document and the File, plus all the flags.
                Thread fileReader = new Thread(new FileReader(this, documentFile, systemFile, updateFiles, fileLength, lastModified, requestFocus, updateContentOnly));
                fileReader.start();
                return;
            }

            Log.i("appdev_texteditor", "MainActivity: updateFile: not valid");
        }

        // No valid file: the path is shown as a new file in state 1, with the not-saved label and
        // an empty size.
        pathnameEt.setText(currentPath);
        updatePathnameView(updateFiles);
        lastEditedTv.setText(R.string.not_saved);
        setEditState(1);
        // keepContent leaves the text in place, so typing a new path keeps the content.
        if (!keepContent) {
            contentEt.setText("");
            searchMatchIndex = -1;
        }
        fileSizeTv.setText("");
        contentEt.post(new FocusClearer(this, requestFocus));
    }

    public final void setWordWrap(boolean wrap) {
        // Sets the edit text's horizontal scrolling to the opposite of wrap. Both containers are
        // emptied first so that ViewUtils.moveView can place the views again.
        contentEt.setHorizontallyScrolling(!wrap);
        fileContentHorizontalSv.removeAllViews();
        fileContentVerticalSv.removeAllViews();
        HorizontalScrollView fakeScrollView;
        int visibility;
        if (wrap) {
            ViewUtils.moveView(contentEt, fileContentVerticalSv, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            fakeScrollView = fakeHorizontalSv;
            visibility = View.GONE;
        } else {
            // Without wrap, the horizontal scroller sits inside the vertical one and holds the
            // editor at wrap_content width.
            ViewUtils.moveView(fileContentHorizontalSv, fileContentVerticalSv, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ViewUtils.moveView(contentEt, fileContentHorizontalSv, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fakeScrollView = fakeHorizontalSv;
            visibility = View.VISIBLE;
        }
        // Both branches use the same fake bar; only its visibility differs.
        fakeScrollView.setVisibility(visibility);
    }

    public final void scrollContent(boolean requestFocus) {
        // Posted so that it runs after pending layout; requestFocus is passed on to FocusClearer.
        contentEt.post(new FocusClearer(this, requestFocus));
    }

    public final void scheduleAdCheck() {
        // Resets the save counter used by the save button.
        lastSavedPath = null;

        // When AdHelper.checkHideAdsExpired returns false, no ad check is made.
        if (!AdHelper.checkHideAdsExpired(context, preferenceStore)) {
            return;
        }

        contentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                x1.a_2 ad = interstitialAdManager.interstitialAd;
                // Runs 200 ms later. With no interstitial held, a load is started instead.
                if (ad == null) {
                    interstitialAdManager.loadAd(true);
                } else {
                    ad.d(interstitialAdManager.activity);
                }
            }
        }, 200L);
    }

    public final void stopBillingHelper() {
        try {
            // The field is cleared after ending the connection, so repeated calls do nothing.
            if (billingHelper != null) {
                billingHelper.endConnection();
                billingHelper = null;
            }
        } catch (Exception e) {
            Log.e("appdev_texteditor", "MainActivity: stopBillingHelper: " + e);
        }
    }

    @Override
    public void onBackPressed() {
        // While the path is being typed, back leaves the field through FocusClearer instead of
        // leaving the screen.
        if (pathnameEt.hasFocus()) {
            scrollContent(true);
            return;
        }

        confirmSaveThen(new PendingAction() {
            @Override
            public void execute() {
                getOnBackPressedDispatcher().onBackPressed();
                // Above API 30 the activity is also finished directly after the dispatcher has
                // handled back.
                if (Build.VERSION.SDK_INT > 30) {
                    MainActivity.this.finish();
                }
            }
        });
    }
    //endregion

}
