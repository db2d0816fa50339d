// Stand-in for AndroidX DocumentFile: a document of a documents provider, with the members the app calls.
package androidx.documentfile.provider;

import android.content.Context;
import android.net.Uri;

/**
 * A document (file or folder) behind a content uri.
 */
public abstract class DocumentFile {
    /** The folder this document was reached from, or null. */
    protected final DocumentFile parent;

    protected DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    /**
     * The document at a single document uri (a tree-based document uri works as well).
     */
    public static DocumentFile fromSingleUri(Context context, Uri uri) {
        // This stub returns a TreeDocumentFile; AndroidX returns a SingleDocumentFile, whose
        // createFile, listFiles and renameTo throw UnsupportedOperationException.
        return new TreeDocumentFile(null, context, uri);
    }

    public abstract DocumentFile createDirectory(String displayName);

    public abstract DocumentFile createFile(String mimeType, String displayName);

    public abstract boolean delete();

    public abstract boolean exists();

    public abstract String getName();

    public abstract Uri getUri();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract long lastModified();

    public abstract long length();

    public abstract DocumentFile[] listFiles();

    public abstract boolean renameTo(String displayName);
}
