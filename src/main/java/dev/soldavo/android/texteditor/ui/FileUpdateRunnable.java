/*
 * Applies a read result on the UI thread. Text goes into the editor, and the path, file info, edit
 * state, focus and selection are then refreshed. Null text shows an error toast and marks the file
 * as not opened. Either way a ViewRefresher is posted afterwards to dismiss the progress message.
 */
package dev.soldavo.android.texteditor.ui;

import android.util.Log;
import android.widget.Toast;

import dev.soldavo.android.texteditor.R;

public class FileUpdateRunnable implements Runnable {
    final FileReader reader;
    private final String content;
    private final boolean outOfMemory;

    public FileUpdateRunnable(FileReader reader, String content, boolean outOfMemory) {
        this.reader = reader;
        this.content = content;
        this.outOfMemory = outOfMemory;
    }

    public void run() {
        if (content != null) {
            try {
                // The old selection is read before setText replaces the text and moves the cursor.
                int oldSelectionStart = reader.activity.contentEt.getSelectionStart();
                int oldSelectionEnd = reader.activity.contentEt.getSelectionEnd();
                try {
                    reader.activity.contentEt.setText(content);
                } catch (Exception e) {
                    Toast.makeText(reader.activity.context, R.string.could_not_open_file_too_large, Toast.LENGTH_SHORT).show();
                    // The rethrow reaches the outer catch, so the path, info and selection updates
                    // are skipped after a failed setText.
                    throw e;
                }
                reader.activity.pathnameEt.setText(reader.activity.currentPath);

                reader.activity.searchMatchIndex = -1; // clear old search indexes after loading file contents.
                reader.activity.updatePathnameView(reader.updatePathname);

                reader.activity.updateFileInfo(reader.fileSize, reader.lastModified);
                reader.activity.setEditState(3);
                reader.activity.contentEt.post(new FocusClearer(reader.activity, reader.requestFocus));

                if (reader.restoreSelection) {
                    // With new text 10 chars long and an old end of 9, the end becomes 10, and a
                    // cursor at 9,9 becomes 10,10.
                    if (oldSelectionEnd == (content.length() - 1)) { // Select All
                        if (oldSelectionStart == oldSelectionEnd) { // cursor at EOF
                            oldSelectionStart = content.length();
                        }
                        oldSelectionEnd = content.length();
                    }
                    // A file that has become shorter keeps the cursor at its new end.
                    reader.activity.contentEt.setSelection(Math.min(oldSelectionStart, content.length()),
                            Math.min(oldSelectionEnd, content.length()));
                } else {
                    // Without restoreSelection the cursor goes to the start of the text.
                    reader.activity.contentEt.setSelection(0);
                }
            } catch (Exception e) {
                Log.e("soldavo_texteditor", "MainActivity: updateFile failed: " + e);
            }
        } else {
            Toast.makeText(reader.activity.context,
                    outOfMemory ? R.string.could_not_open_file_too_large : R.string.could_not_open_the_file, Toast.LENGTH_SHORT)
                    .show();
            reader.activity.lastEditedTv.setText(R.string.not_opened);
            reader.activity.setEditState(1);
            reader.activity.fileSizeTv.setText("");
        }
        // Posted rather than run now, so it runs after the FocusClearer queued above.
        reader.activity.contentEt.post(new ViewRefresher(this));
    }
}
