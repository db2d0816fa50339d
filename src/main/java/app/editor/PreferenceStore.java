package app.editor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Storage for app preferences
 */
public class PreferenceStore {

    public static final String[] valueColumns = new String[]{"value"};
	public Context context;
    
    public PreferenceStore(Context context) {
    	this.context = context;
    }
    
    /**
     * Returns -1 both when the key is missing (parseInt throws on null) and when the stored text
     * is not a number.
     */
    public final int getInt(String name) {
    	int value = -1;
    	try {
    		value = Integer.parseInt(readPreference(name));
		} catch (NumberFormatException e) {
		}
    	return value;
    }
    
    /**
     * Set how many times the app has been opened
     * @param value count
     */
    public void setOpenAppCount(int value) {
        writePreference("open_app_count", Integer.toString(value));
    }
    
    /**
     * Check "is donated"
     * @return true if purchased
     */
    public boolean isDonatePurchased() {
    	boolean value = false;
    	String strValue = readPreference("purchased_donate");
		if (!TextUtils.isEmpty(strValue)) {
			// Only "true", in any case, gives true. Missing or empty values leave the default of
			// false.
			value = Boolean.parseBoolean(strValue);
		}
		return value;
    }

    /**
     * Check in store
     * @return true if purchase the hide ads
     */
    public boolean isPurchasedHideAds() {
        boolean value = false;
        String strValue = readPreference("is_purchased_hide_ads");
        if (!TextUtils.isEmpty(strValue)) {
            value = Boolean.parseBoolean(strValue);
        }
        return value;
    }
    
    /**
     * Set pre-purchased "hide ads"
     * 
     * @return true, if the purchase status has changed
     */
    public boolean setPurchasedHideAds(boolean value) {
        if (value != isPurchasedHideAds()) {
        	writePreference("is_purchased_hide_ads", Boolean.toString(value));
        	return true;
        }
        return false;
    }
    
	/**
     * Check "Show ads"
     * @return true if show
     */
    public boolean isShowAds() {
    	boolean value = false;
    	String strValue = readPreference("show_ads");
		if (!TextUtils.isEmpty(strValue)) {
			value = Boolean.parseBoolean(strValue);
		}
		return value;
    }

    /**
     * Set "show ads"
     * @param value
     */
    public void setShowAds(boolean value) {
    	writePreference("show_ads", Boolean.toString(value));
    }

    /**
     * Check "Show ads guide tip"
     * @return true if show
     */
    public boolean isShowAdsGuideTip() {
        boolean value = false;
        String strValue = readPreference("show_ads_guide_tip");
        if (!TextUtils.isEmpty(strValue)) {
            value = Boolean.parseBoolean(strValue);
        }
        return value;
    }

    /**
     * Specify "guide"
     * @param value
     */
    public void setShowAdsGuideTip(boolean value) {
        writePreference("show_ads_guide_tip", Boolean.toString(value));
    }

    /**
     * Check "donate"
     * @return true if shown
     */
    public boolean isShowDonateTip() {
        // Defaults to true when nothing is stored; only a stored non-"true" value turns it off.
        String value = readPreference("show_donate_tip");
        return TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
    }

    /**
     * Set "donate"
     * @param value true/false
     */
    public void setShowDonateTip(boolean value) {
        writePreference("show_donate_tip", Boolean.toString(value));
    }

    /**
     * Check "is word wrapping"
     * @return true if shown
     */
    public boolean isShowWordWrap() {
        // Like isShowDonateTip, this defaults to true when nothing is stored.
        String value = readPreference("show_word_wrap");
        return TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
    }

    /**
     * Last time the tips change
     * @param time time (in ms)
     */
    public void setTipChangeLastTime(long time) {
        writePreference("tip_change_last_time", Long.toString(time));
    }

    /**
     * Read from settings table
     *
     * @param key key
     * @return Parameter value, null if not found
     */
    public final String readPreference(String key) {
        String value = null;
        try (Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(PreferenceUris.PREFERENCE_URI, key), null, null,
                null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("value"));
                }
            }
        } catch (Exception e) {
            // provider failed: read the database directly
            PreferenceDbHelper dbHelper = new PreferenceDbHelper(context);

            try (SQLiteDatabase db = dbHelper.getReadableDatabase()) {
                try (Cursor cursor = db.query("preference", valueColumns,
                        "_key = ?", new String[]{key}, null, null, null)) {
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            value = cursor.getString(cursor.getColumnIndex("value"));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // The helper is closed on the fallback path even if opening or querying failed.
            dbHelper.close();
        }
        return value;
    }

    /**
     * Write to settings table
     *
     * @param key key
     * @param value value
     */
    public final void writePreference(String key, String value) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("value", value);
        Uri uri = PreferenceUris.PREFERENCE_URI;
        int rowsAffected = -1;
        // Updates first, addressing the row through the key in the URI, and inserts only when no
        // row changed. The table allows one row per key.
        try {
            rowsAffected = context.getContentResolver().update(Uri.withAppendedPath(PreferenceUris.PREFERENCE_URI, key),
                    initialValues, null, null);
            if (rowsAffected <= 0) {
                // nothing updated: insert a new row
                initialValues.put("_key", key);
                uri = context.getContentResolver()
                        .insert(Uri.withAppendedPath(PreferenceUris.PREFERENCE_URI, key), initialValues);
            }
        } catch (Exception e) {
            uri = null;
        }
        // The direct write runs when the update changed no row and the provider's insert returned
        // null or the provider failed. uri starts non-null, so it is null only after those.
        if (rowsAffected <= 0 && uri == null) {
            PreferenceDbHelper dbHelper = new PreferenceDbHelper(context);

            ContentValues initialValues2 = new ContentValues();
            initialValues2.put("_key", key);
            initialValues2.put("value", value);
            try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
                    int count = db.update("preference", initialValues2,
                            "_key = ?", new String[]{key});
                    // Same update-then-insert order as above, which keeps the unique _key
                    // constraint from rejecting a second row.
                    if (count <= 0) {
                        db.insert("preference", null, initialValues2);
                    }
            } catch (Exception ignored) {
            }
            dbHelper.close();
        }
    }

}
