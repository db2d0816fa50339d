/*
 * Dialog button handler that hides the soft keyboard opened for the given EditText and then
 * dismisses the dialog it was clicked in. The rename dialog in MenuItemClickListener uses it for
 * its cancel button.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import app.editor.ViewUtils;

import dev.soldavo.android.texteditor.ui.MainActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText editText;

    public DialogCancelListener(final MainActivity mainActivity, final EditText et) {
        super();
        activity = mainActivity;
        editText = et;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        ViewUtils.hideKeyboard(activity.context, editText);
        dialog.dismiss();
    }
}
