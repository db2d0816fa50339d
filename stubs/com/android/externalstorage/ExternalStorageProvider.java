// Stand-in for the host's external storage documents provider (authority com.android.externalstorage.documents), which Robolectric lacks.
package com.android.externalstorage;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Documents provider over the primary (emulated) shared storage: the app's external files folder
 * cut before "/Android", the folder that SafFileUtils.getStorageRoots names. One root,
 * "primary"; a document id is "primary:" followed by the path relative to that folder
 * ("primary:" is the folder itself, "primary:Documents/a.txt" a file in it).
 */
public class ExternalStorageProvider extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String ROOT_ID = "primary";
    private static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID,
            Root.COLUMN_TITLE, Root.COLUMN_FLAGS};
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED,
            Document.COLUMN_SIZE, Document.COLUMN_FLAGS};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        cursor.newRow()
                .add(Root.COLUMN_ROOT_ID, ROOT_ID)
                .add(Root.COLUMN_DOCUMENT_ID, ROOT_ID + ":")
                .add(Root.COLUMN_TITLE, rootDir().getName())
                .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        addRow(cursor, documentId, existingFile(documentId));
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File[] children = existingFile(parentDocumentId).listFiles();
        if (children != null) {
            for (File child : children) {
                addRow(cursor, documentId(child), child);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        // The name is used as given, and an existing file makes this fail; the platform's provider
        // first makes it a valid FAT name, may add an extension matching the MIME type, and picks
        // a unique name such as "a (1).txt".
        File created = new File(existingFile(parentDocumentId), displayName);
        boolean made;
        try {
            made = Document.MIME_TYPE_DIR.equals(mimeType) ? created.mkdir() : created.createNewFile();
        } catch (IOException e) {
            made = false;
        }
        if (!made) {
            throw new FileNotFoundException("Failed to create " + created);
        }
        return documentId(created);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        File file = existingFile(documentId);
        // File.delete fails on a folder that still holds files, so this throws for it; the
        // platform's provider empties a folder before deleting it.
        if (!file.delete()) {
            throw new FileNotFoundException("Failed to delete " + file);
        }
    }

    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        File file = existingFile(documentId);
        File renamed = new File(file.getParentFile(), displayName);
        // An existing target name makes this fail; the platform's provider picks a unique name
        // instead.
        if (renamed.exists() || !file.renameTo(renamed)) {
            throw new FileNotFoundException("Failed to rename " + file + " to " + displayName);
        }
        return documentId(renamed);
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        String parent = relativePath(parentDocumentId);
        String child = relativePath(documentId);
        return parent != null && child != null
                && (parent.isEmpty() || child.equals(parent) || child.startsWith(parent + "/"));
    }

    /** The storage folder: the app's external files folder cut before "/Android". */
    private File rootDir() {
        return new File(getContext().getExternalFilesDir(null).getAbsolutePath().split("/Android")[0]);
    }

    /** The path after "primary:", or null for an id of another root. */
    private static String relativePath(String documentId) {
        return documentId.startsWith(ROOT_ID + ":") ? documentId.substring(ROOT_ID.length() + 1) : null;
    }

    private File file(String documentId) throws FileNotFoundException {
        String path = relativePath(documentId);
        if (path == null) {
            throw new FileNotFoundException("No root for " + documentId);
        }
        return path.isEmpty() ? rootDir() : new File(rootDir(), path);
    }

    private File existingFile(String documentId) throws FileNotFoundException {
        File file = file(documentId);
        if (!file.exists()) {
            throw new FileNotFoundException("Missing " + documentId);
        }
        return file;
    }

    private String documentId(File file) {
        String root = rootDir().getAbsolutePath();
        String path = file.getAbsolutePath();
        return ROOT_ID + ":" + (path.equals(root) ? "" : path.substring(root.length() + 1));
    }

    private static void addRow(MatrixCursor cursor, String documentId, File file) {
        int flags;
        String mimeType;
        if (file.isDirectory()) {
            mimeType = Document.MIME_TYPE_DIR;
            flags = Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME;
        } else {
            String name = file.getName();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
            mimeType = type != null ? type : "application/octet-stream";
            flags = Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME;
        }
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, mimeType)
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_FLAGS, flags);
    }
}
