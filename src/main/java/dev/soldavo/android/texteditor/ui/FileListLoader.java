/*
 * Lists the plain files in the nearest existing parent folder of the path typed in pathnameEt,
 * sorts them newest first and stores them in the activity's fileList. Before Android 11 it lists
 * File objects through FileOnlyFilter. From Android 11 on it goes through a folder granted under
 * the Storage Access Framework and wraps each child document in a FileEntry. The result is handed
 * back with runOnUiThread to a QuickClickHandler, and loadingFiles is then cleared.
 */
package dev.soldavo.android.texteditor.ui;

import app.ui.listeners.FileOnlyFilter;

import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import app.texteditor.storage.FileEntry;
import app.texteditor.storage.SafFileUtils;

public class FileListLoader implements Runnable {
    final MainActivity activity;
    /**
     * When true, QuickClickHandler may open the file list by itself if the listing comes back fast
     * and non-empty.
     */
    final boolean quickClick;

    public FileListLoader(MainActivity activity, boolean quickClick) {
        this.activity = activity;
        this.quickClick = quickClick;
    }

    public void run() {
        // Taken before any listing work, so QuickClickHandler measures the whole load against its
        // 500 ms limit.
        long start = System.currentTimeMillis();
        String pathname = activity.pathnameEt.getText().toString();
        File parent = activity.getExistingParentDir(pathname);
        Object[] files;
        // A missing folder gives an empty array rather than null, so the list shows as empty.
        if (parent == null || !parent.exists()) {
            files = new File[0];
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // listFiles returns null on an I/O error, and that case also falls back to an empty
            // array.
            File[] ff = parent.listFiles(new FileOnlyFilter(activity));

            if (ff != null) {
                files = ff;
            } else {
                files = new File[0];
            }
        } else { // Android 11: Use SAF
            String s = activity.getPathWithSlash(parent);
            Log.i("soldavo_texteditor", "MainActivity: listFiles:" + pathname + ", " + s);
            boolean inSdCard = activity.isInSdCard(parent, s);
            // The root and the SD-card flag chosen here must match, because both go to
            // SafFileUtils to resolve the granted folder.
            String root = inSdCard ? activity.sdCardRoot : activity.internalRoot;
            Pair<Uri, String> folderAccessUri =
                    SafFileUtils.getGrantedFolderAccessUri(activity.context, root, inSdCard, s);
            // Without a granted folder, fileList becomes null rather than empty, and the length
            // checks below and in QuickClickHandler skip it.
            if (folderAccessUri == null) {
                files = null;
            } else {
                DocumentFile dFolder = SafFileUtils.getDocumentFile(activity.context, root, inSdCard, s, false, folderAccessUri);
                if (dFolder != null && dFolder.isDirectory()) {
                    DocumentFile[] childFiles = dFolder.listFiles();
                    List<FileEntry> list = new ArrayList<>();
                    // Only plain files are kept, and subfolders are dropped to match the
                    // pre-Android 11 filter.
                    for (DocumentFile f : childFiles) {
                        if (f.isFile()) {
                            list.add(new FileEntry(f));
                        }
                    }
                    Objects.toString(dFolder.getUri());
                    files = list.toArray(new FileEntry[list.size()]);
                } else {
                    files = new File[0];
                }
            }
        }

        // The array holds File objects or FileEntry objects depending on the branch, never both,
        // so the comparator can cast both elements by the type of o1.
        activity.fileList = files;
        if (activity.fileList != null && activity.fileList.length > 0) {
            // Comparing o2 before o1 sorts newest first, so lastModified 200 comes before 100, and
            // any other element type compares as equal.
            Arrays.sort(activity.fileList, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                    if (o1 instanceof File) {
                        return Long.compare(((File) o2).lastModified(), ((File) o1).lastModified());
                    } else if (o1 instanceof FileEntry) {
                        return Long.compare(((FileEntry) o2).lastModified, ((FileEntry) o1).lastModified);
                    } else {
                        return 0;
                    }
                }
            });
        }

        activity.runOnUiThread(new QuickClickHandler(this, start));
        activity.loadingFiles = false;
    }
}
