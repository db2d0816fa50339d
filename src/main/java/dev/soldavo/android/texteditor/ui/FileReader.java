/*
 * Reads a file's text on the thread that runs it, through the DocumentFile when one is given and
 * otherwise through the plain File. It then posts a FileUpdateRunnable to the UI thread with the
 * text, or with null and an out-of-memory flag.
 */
package dev.soldavo.android.texteditor.ui;

import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import app.texteditor.storage.SafFileUtils;

public class FileReader implements Runnable {
    final MainActivity activity;
    private final DocumentFile documentFile;
    private final File file;
    /**
     * These flags only pass through: updatePathname goes to updatePathnameView, requestFocus to
     * FocusClearer and restoreSelection to the selection step.
     */
    final boolean updatePathname, requestFocus, restoreSelection;
    final long fileSize, lastModified;

    public FileReader(MainActivity activity, DocumentFile documentFile, File file,
                            boolean updatePathname,
                            long fileSize, long lastModified,
                            boolean requestFocus, boolean restoreSelection) {
        this.activity = activity;
        this.documentFile = documentFile;
        this.file = file;
        this.updatePathname = updatePathname;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
        this.requestFocus = requestFocus;
        this.restoreSelection = restoreSelection;
    }

    @Override
    public void run() {
        boolean outOfMemory = false;
        String content = null;
        try {
            if (documentFile != null) {
                content = SafFileUtils.readDocFile(activity.context, documentFile);
            } else {
                content = SafFileUtils.readFile(file);
            }
        } catch (OutOfMemoryError e) {
            outOfMemory = true;
            Log.e("soldavo_texteditor", "MainActivity: updateFile: readFile failed: " + e);
        }
        activity.runOnUiThread(new FileUpdateRunnable(this, content, outOfMemory));
    }
}
