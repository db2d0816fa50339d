/*
 * Runs after FocusClearer's changes take effect. It refocuses the editor only when requested, and
 * it always hides the soft keyboard.
 */
package dev.soldavo.android.texteditor.ui;

import app.editor.ViewUtils;

public class FocusRestorer implements Runnable {
    private final FocusClearer clearer;

    public FocusRestorer(FocusClearer clearer) {
        this.clearer = clearer;
    }

    @Override
    public void run() {
        if (clearer.requestFocus) {
            clearer.activity.contentEt.requestFocus();
        }
        ViewUtils.hideKeyboard(clearer.activity.context, clearer.activity.contentEt);
    }
}
