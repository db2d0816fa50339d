/*
 * Opens the app's SQLite database at version 1 and creates its single key/value preference table
 * on first open.
 */
package app.editor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PreferenceDbHelper extends SQLiteOpenHelper {

    public PreferenceDbHelper(Context context) {
        super(context, "texteditor.db", null, 1);
    }
    
    /**
     * Create the preference table if it does not exist yet
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
    	db.beginTransaction();
    	try {
            // _key is UNIQUE, so a second row with the same key cannot be inserted; writers update
            // first and insert only when no row matched.
            db.execSQL("CREATE TABLE IF NOT EXISTS preference (_id INTEGER PRIMARY KEY AUTOINCREMENT, _key TEXT NOT NULL UNIQUE, value TEXT);");
    		db.setTransactionSuccessful();
    	} finally {
    		db.endTransaction();
    	}
    }

    /**
     * Upgrade the database.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.beginTransaction();
		try {
			db.setTransactionSuccessful();
    	} finally {
    		db.endTransaction();
    	}    	
    }

    /**
     * Downgrade the database.
     */
    @Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Overriding replaces SQLiteOpenHelper's default, which throws on a downgrade, so an older
    	// version number opens the existing data unchanged.
    	db.beginTransaction();
    	try {
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
