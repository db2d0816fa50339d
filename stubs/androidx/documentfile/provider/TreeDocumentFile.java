// Stand-in for AndroidX DocumentFile's TreeDocumentFile: works through DocumentsContract and the ContentResolver.
package androidx.documentfile.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A document reached through a documents provider. Listing and creating children need a
 * tree-based uri; the other members work on any document uri. Failures answer null, false or 0.
 */
public class TreeDocumentFile extends DocumentFile {
    private static final String TAG = "TreeDocumentFile";
    private final Context context;
    private Uri uri;

    public TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        return createFile(Document.MIME_TYPE_DIR, displayName);
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(resolver(), uri, mimeType, displayName);
            return created == null ? null : new TreeDocumentFile(this, context, created);
        } catch (Exception e) {
            Log.w(TAG, "createFile failed: " + e);
            return null;
        }
    }

    @Override
    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(resolver(), uri);
        } catch (Exception e) {
            Log.w(TAG, "delete failed: " + e);
            return false;
        }
    }

    @Override
    public boolean exists() {
        try (Cursor cursor = resolver().query(uri, new String[]{Document.COLUMN_DOCUMENT_ID}, null, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getName() {
        return queryString(Document.COLUMN_DISPLAY_NAME);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean isDirectory() {
        return Document.MIME_TYPE_DIR.equals(queryString(Document.COLUMN_MIME_TYPE));
    }

    @Override
    public boolean isFile() {
        String mimeType = queryString(Document.COLUMN_MIME_TYPE);
        return !TextUtils.isEmpty(mimeType) && !Document.MIME_TYPE_DIR.equals(mimeType);
    }

    @Override
    public long lastModified() {
        return queryLong(Document.COLUMN_LAST_MODIFIED);
    }

    @Override
    public long length() {
        return queryLong(Document.COLUMN_SIZE);
    }

    @Override
    public DocumentFile[] listFiles() {
        List<DocumentFile> children = new ArrayList<>();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        try (Cursor cursor = resolver().query(childrenUri, new String[]{Document.COLUMN_DOCUMENT_ID}, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                children.add(new TreeDocumentFile(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0))));
            }
        } catch (Exception e) {
            Log.w(TAG, "listFiles failed: " + e);
        }
        return children.toArray(new DocumentFile[0]);
    }

    @Override
    public boolean renameTo(String displayName) {
        try {
            Uri renamed = DocumentsContract.renameDocument(resolver(), uri, displayName);
            if (renamed != null) {
                uri = renamed;
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "rename failed: " + e);
        }
        return false;
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    private String queryString(String column) {
        try (Cursor cursor = resolver().query(uri, new String[]{column}, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "query " + column + " failed: " + e);
        }
        return null;
    }

    private long queryLong(String column) {
        try (Cursor cursor = resolver().query(uri, new String[]{column}, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "query " + column + " failed: " + e);
        }
        return 0;
    }
}
