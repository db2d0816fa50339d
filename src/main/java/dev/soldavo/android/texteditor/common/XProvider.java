/*
 * Exposes stored preferences through a content provider backed by a SQLite helper, addressed as
 * preference/<key>. Query, insert, update and delete each open the database and accept only the
 * keyed URI form. Each takes the table name from the first path segment and returns null or 0 on
 * any exception. Query, update and delete take the key from the second segment, while insert takes
 * it from the values. Successful inserts and updates send a change URI laid out as
 * PREFERENCE_URI/<action>/<key>/<value>, which SettingsActivity decodes to react to preference
 * writes.
 */
package dev.soldavo.android.texteditor.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import app.editor.PreferenceDbHelper;
import app.editor.PreferenceUris;

public class XProvider extends ContentProvider {
    /**
     * Code 1 is a keyed URI such as preference/show_ads. Code 2, the bare table URI, is
     * registered, but every operation below rejects it.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("dev.sample.android.texteditor.provider", "preference/*", 1);
        URI_MATCHER.addURI("dev.sample.android.texteditor.provider", "preference", 2);
    }

    public PreferenceDbHelper databaseHelper;

    /**
     * This returns true even without a context. The helper then stays null, so each operation ends
     * in its catch block and returns null or 0.
     */
    @Override
    public boolean onCreate() {
        final Context context = getContext();
        if (context != null) {
            databaseHelper = new PreferenceDbHelper(context);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            final SQLiteDatabase database = databaseHelper.getReadableDatabase();
            if (database == null) {
                return null;
            }

            if (URI_MATCHER.match(uri) != 1) {
                Log.w("sample_texteditor", "XProvider:query: unknown URI = " + uri);
                return null;
            }
            // For preference/show_ads, segment 0 names the table and segment 1 is the key matched
            // against the _key column.
            String key = uri.getPathSegments().get(1);
            return database.query(uri.getPathSegments().get(0), projection, "_key=?", new String[]{key}, null, null, sortOrder);
        } catch (Exception e) {
            Log.e("sample_texteditor", "XProvider:query: failed: " + e);
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            final SQLiteDatabase database = databaseHelper.getWritableDatabase();
            if (database == null) {
                return null;
            }

            if (URI_MATCHER.match(uri) != 1) {
                Log.w("sample_texteditor", "XProvider:insert: unknown URI = " + uri);
                return null;
            }
            // The stored row gets its key from these values, not from the URI path. These two
            // strings are read only to build the change URI.
            String key = values.getAsString("_key");
            String value = values.getAsString("value");
            // SQLiteDatabase.insert returns -1 on failure, so no notification is sent and null is
            // returned.
            long rowID = database.insert(uri.getPathSegments().get(0), null, values);
            Uri result = null;
            if (rowID >= 0) {
                // Observers take the key and value from the two segments after the action.
                // SettingsActivity reads them as path segments 2 and 3, so this layout must stay
                // in step with it. Both are encoded, so a slash, "?" or "#" stays in its segment.
                result = Uri.parse(PreferenceUris.PREFERENCE_URI.toString() + "/insert/"
                        + Uri.encode(key) + "/" + Uri.encode(value));
                getContext().getContentResolver().notifyChange(result, null);
            }
            return result;
        } catch (Exception e) {
            Log.e("sample_texteditor", "XProvider:insert: failed: " + e);
            return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            final SQLiteDatabase database = databaseHelper.getWritableDatabase();
            if (database == null) {
                return 0;
            }

            if (URI_MATCHER.match(uri) != 1) {
                Log.w("sample_texteditor", "XProvider:delete: unknown URI = " + uri);
                return 0;
            }
            String key = uri.getPathSegments().get(1);
            // This returns the number of rows removed. Deletes send no change notification, so
            // observers do not hear of them.
            return database.delete(uri.getPathSegments().get(0), "_key = ?",
                    new String[]{key});
        } catch (Exception e) {
            Log.e("sample_texteditor", "XProvider:delete: failed: " + e);
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            final SQLiteDatabase database = databaseHelper.getWritableDatabase();
            if (database == null) {
                return 0;
            }

            if (URI_MATCHER.match(uri) != 1) {
                Log.w("sample_texteditor", "XProvider:update: unknown URI = " + uri);
                return 0;
            }
            String key = uri.getPathSegments().get(1);
            String value = values.getAsString("value");
            // Without a value column, nothing is written and 0 is returned.
            if (value != null) {
                int rowCount = database.update(uri.getPathSegments().get(0), values, "_key=?",
                        new String[]{key});
                // A change URI is sent only if a row with that key existed. Updating a missing key
                // returns 0 and does not insert a row.
                if (rowCount > 0) {
                    // This uses the same layout as insert, with update as the action segment, so
                    // observers find the key and value at the same positions.
                    Uri changedURI = Uri.parse(PreferenceUris.PREFERENCE_URI.toString()
                            + "/update/" + Uri.encode(uri.getPathSegments().get(1)) + "/" + Uri.encode(value));
                    getContext().getContentResolver().notifyChange(changedURI, null);
                }
                return rowCount;
            } else {
                return 0;
            }
        } catch (Exception e) {
            Log.e("sample_texteditor", "XProvider:update: failed: " + e);
            return 0;
        }
    }
}
