/*
 * File filter that accepts regular files and rejects directories and paths that do not exist. The
 * activity argument is not stored.
 */
package app.ui.listeners;

import dev.soldavo.android.texteditor.ui.MainActivity;

import java.io.File;
import java.io.FileFilter;

public class FileOnlyFilter implements FileFilter {
    public FileOnlyFilter(final MainActivity mainActivity) {
    }

    @Override
    public boolean accept(final File pathname) {
        return pathname.isFile();
    }
}
