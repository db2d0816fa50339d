/*
 * Content URI of the preference provider; readers and writers append the key as the last path
 * segment.
 */
package app.editor;

import android.net.Uri;

public class PreferenceUris {

	static public final Uri PREFERENCE_URI = Uri.parse("content://dev.sample.android.texteditor.provider/preference");
}
