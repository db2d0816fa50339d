/*
 * Dialog button handler that opens the system app-details settings screen for this app's package
 * and then closes the dialog.
 */
package app.editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class ExternalSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The activity's onActivityResult receives request code 100 when the user comes back from
        // that screen.
        activity.startActivityForResult(i, 100);
        dialog.dismiss();
    }

    public ExternalSettingsClickListener(Activity activity) {
        this.activity = activity;
    }
}
