package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import app.editor.ViewUtils;

import dev.soldavo.android.texteditor.ui.MainActivity;

public class RenameConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText editText;

    public RenameConfirmListener(final MainActivity mainActivity, final EditText et) {
        activity = mainActivity;
        editText = et;
    }

    @Override
    public void onClick(final View v) {
        // The new name is stored on the activity first. The rename runs here only when
        // checkStoragePermission() returns true.
        activity.newName = editText.getText().toString();
        ViewUtils.hideKeyboard(activity.context, editText);
        activity.alertDialog.dismiss();
        if (activity.checkStoragePermission()) {
            activity.renameFile(true);
        }
    }
}
