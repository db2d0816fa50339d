/*
 * Runs on the UI thread after FileListLoader finishes. It refreshes the files button and, for a
 * quick click, opens the list when it is ready in time.
 */
package dev.soldavo.android.texteditor.ui;

public class QuickClickHandler implements Runnable {
    private final long startTime;
    private final FileListLoader loader;

    public QuickClickHandler(FileListLoader loader, long startTime) {
        this.loader = loader;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        if (loader.activity.updateFilesButton(false)) {
            if (loader.quickClick) {
                // A non-empty list loaded in 320 ms triggers the click, and one loaded in 600 ms
                // does not.
                if (loader.activity.fileList != null && loader.activity.fileList.length > 0 &&
                        System.currentTimeMillis() - startTime < 500
                ) {
                    loader.activity.filesIcon.performClick();
                }
            }
        }
    }
}
