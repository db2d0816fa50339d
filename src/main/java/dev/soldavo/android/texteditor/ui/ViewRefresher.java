/*
 * Dismisses the activity's progress message after a file update, reaching the activity through the
 * reader.
 */
package dev.soldavo.android.texteditor.ui;

public class ViewRefresher implements Runnable {
    private final FileUpdateRunnable owner;

    public ViewRefresher(FileUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reader.activity.messageHelper.dismissProgress();
    }
}
