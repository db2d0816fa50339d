// Stand-in for AndroidX DocumentFile: a document of a documents provider, with the members the app calls.
package documentfile;

import android.content.Context;
import android.net.Uri;

/**
 * A document (file or folder) behind a content uri. Letter names as the callers write them:
 * {@code a} makes a folder, {@code c} deletes, {@code d} exists, {@code f} name, {@code h} is a
 * folder, {@code i} is a file, {@code j} last modified, {@code k} length, {@code m} renames.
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
    public static DocumentFile e(Context context, Uri uri) {
        return new TreeDocumentFile(null, context, uri);
    }

    public abstract DocumentFile a(String displayName);

    public abstract DocumentFile createFile(String mimeType, String displayName);

    public abstract boolean c();

    public abstract boolean d();

    public abstract String f();

    public abstract Uri getUri();

    public abstract boolean h();

    public abstract boolean i();

    public abstract long j();

    public abstract long k();

    public abstract DocumentFile[] listFiles();

    public abstract boolean m(String displayName);
}
