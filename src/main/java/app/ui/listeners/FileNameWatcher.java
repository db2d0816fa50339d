/*
 * Checks a file name as it is typed. After every edit it builds parentPath + "/" + text and
 * enables the positive button only when the text is not empty and no file exists at that path. The
 * error view is shown only when a file already exists there.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dev.soldavo.android.texteditor.ui.MainActivity;

import java.io.File;

public class FileNameWatcher implements TextWatcher {
    public final Button positiveButton;
    public final TextView errorView;
    public final String parentPath;

    public FileNameWatcher(final MainActivity mainActivity, final Button btn, final TextView wrongWarningTextView, final String par) {
        positiveButton = btn;
        errorView = wrongWarningTextView;
        parentPath = par;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text disables the button but falls through, so the error view is hidden.
        if (TextUtils.isEmpty(s)) {
            positiveButton.setEnabled(false);
        } else {
            // Example: parentPath "/a/Docs" and text "b.txt" check "/a/Docs/b.txt". An empty
            // parentPath checks "/b.txt".
            final String fullPath = parentPath + "/" + s.toString();
            final File fileTemp = new File(fullPath);
            if (fileTemp.exists()) {
                positiveButton.setEnabled(false);
                errorView.setVisibility(View.VISIBLE);
                // Returning here skips the hide below, so the warning stays visible.
                return;
            }
            positiveButton.setEnabled(true);
        }
        errorView.setVisibility(View.INVISIBLE);
    }
}
