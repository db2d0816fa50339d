/*
 * Keeps one non-cancelable progress dialog at a time; if the window cannot host a dialog, the
 * message is shown as a long toast instead.
 */
package app.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

public class ProgressDialogHelper {

    public ProgressDialog progressDialog;

    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // The reference is cleared only after a dismiss; a dialog that is not showing
                // keeps its reference until showProgress replaces it.
                progressDialog = null;
            }
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    public void showProgress(Context context, String message) {
        try {
            dismissProgress();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
