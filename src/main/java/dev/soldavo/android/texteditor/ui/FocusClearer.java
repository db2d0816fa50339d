/*
 * Clears focus from the editor and path fields, resets their focusable flags, and then posts a
 * FocusRestorer for the next step.
 */
package dev.soldavo.android.texteditor.ui;

public class FocusClearer implements Runnable {
    final MainActivity activity;
    final boolean requestFocus;

    public FocusClearer(MainActivity activity, boolean requestFocus) {
        this.activity = activity;
        this.requestFocus = requestFocus;
    }

    @Override
    public void run() {
        activity.contentEt.clearFocus();
        activity.pathnameEt.clearFocus();

        activity.contentEt.setFocusable(false);
        activity.pathnameEt.setFocusable(false);

        // setFocusableInTouchMode(true) makes each view focusable again, so focus is taken away
        // without blocking later taps.
        activity.contentEt.setFocusableInTouchMode(true);
        activity.pathnameEt.setFocusableInTouchMode(true);

        // run after focusable and focusableInTouchMode are applied
        activity.contentEt.post(new FocusRestorer(this));
    }
}
