/*
 * Wraps one DocumentFile and copies its name and last-modified time when the entry is made. Later
 * changes to the document are not reflected, and the copied values may be null or 0, as
 * DocumentFile returns them when unknown.
 */
package app.texteditor.storage;

import androidx.documentfile.provider.DocumentFile;

/**
 * A file of the files list reached through a document: its name and last-modified time are read
 * once, when the entry is made, so that sorting and showing the list need no provider calls.
 */
public class FileEntry {
    public final DocumentFile documentFile;
    public final String name;
    public final long lastModified;

    public FileEntry(DocumentFile documentFile) {
        this.documentFile = documentFile;
        this.name = documentFile.getName();
        this.lastModified = documentFile.lastModified();
    }
}
