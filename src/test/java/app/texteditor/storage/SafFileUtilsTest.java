/*
 * Robolectric tests of SafFileUtils against the documents provider that Host.install sets up over
 * emulated storage. Folder grants are made through grantFolderAccessPermission and then looked up
 * by path. DocumentFile lookups walk a granted tree with and without force, and getPath turns
 * document URIs of each id form into file paths. setUp must run first, so that the provider and
 * root exist.
 */
package app.texteditor.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Pair;

import com.android.externalstorage.ExternalStorageProvider;

import dev.soldavo.android.texteditor.Host;

import androidx.documentfile.provider.DocumentFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The folder grants, document walk and document paths that the files list and folder jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SafFileUtilsTest {
    private Context context;
    private String root;

    @Before
    public void setUp() {
        // Installing before each test registers the provider and fixes the root that every path
        // here is built on.
        root = Host.install().getAbsolutePath();
        context = RuntimeEnvironment.getApplication();
    }

    private static Uri tree(String documentId) {
        return DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, documentId);
    }

    private static Uri document(String documentId) {
        return DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, documentId);
    }

    /**
     * Read, write and persistable flags together, so that the grant can be persisted.
     */
    private void grant(String documentId) {
        SafFileUtils.grantFolderAccessPermission(context, new Intent().setData(tree(documentId))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
    }

    @Test
    public void grantedFolderAccessMatchesWholeFoldersOfTheRightVolumeIgnoringCase() {
        // Before any grant, the lookup finds nothing.
        assertNull(SafFileUtils.getGrantedFolderAccessUri(context, root, false, root + "/Docs/a.txt"));
        // Decoys: Doc is a prefix of Docs but not the whole folder, and 1234-ABCD is another
        // volume, so both must be passed over in favour of the primary Docs grant.
        grant("primary:Doc");
        grant("1234-ABCD:Docs");
        grant("primary:Docs");

        // The path spells docs in another case yet matches the Docs grant; the second value is the
        // granted folder in its stored case, with slashes on both sides.
        Pair<Uri, String> access = SafFileUtils.getGrantedFolderAccessUri(context, root, false, root + "/docs/Sub/a.txt");
        assertEquals(tree("primary:Docs"), access.first);
        assertEquals("/Docs/", access.second);
        assertNull(SafFileUtils.getGrantedFolderAccessUri(context, root, false, root + "/Other/a.txt"));

        // The SD card form looks only at grants of that volume.
        access = SafFileUtils.getGrantedFolderAccessUri(context, "/storage/1234-ABCD", true, "/storage/1234-ABCD/Docs/b.txt");
        assertEquals(tree("1234-ABCD:Docs"), access.first);
        // Doc on that volume has no grant: 1234-ABCD:Docs does not cover it, and the primary Doc
        // grant is not consulted.
        assertNull(SafFileUtils.getGrantedFolderAccessUri(context, "/storage/1234-ABCD", true, "/storage/1234-ABCD/Doc/b.txt"));
    }

    @Test
    public void documentFileWalksTheGrantedTree() throws Exception {
        new File(root, "Docs/Sub").mkdirs();
        assertTrue(new File(root, "Docs/Sub/a.txt").createNewFile());
        grant("primary:Docs");

        // The case differs in every part after the root, yet the walk finds the file and reports
        // its real name.
        assertEquals("a.txt", SafFileUtils.getDocumentFile(context, root, false, root + "/docs/SUB/A.TXT", false, null).getName());
        // A trailing slash resolves to the folder itself.
        assertTrue(SafFileUtils.getDocumentFile(context, root, false, root + "/Docs/Sub/", false, null).isDirectory());
        // Without force, a missing folder or file gives null.
        assertNull(SafFileUtils.getDocumentFile(context, root, false, root + "/Docs/New/b.txt", false, null));
        // A path outside the root gives null even with force.
        assertNull(SafFileUtils.getDocumentFile(context, root, false, "/elsewhere/Docs/a.txt", true, null));
        // Inside the root but under no granted folder, force does not help.
        assertNull(SafFileUtils.getDocumentFile(context, root, false, root + "/Other/a.txt", true, null));

        // force makes the missing folder and file.
        DocumentFile made = SafFileUtils.getDocumentFile(context, root, false, root + "/Docs/New/b.txt", true, null);
        assertTrue(made.isFile());
        // Checked on disk as well, which proves the provider really created the file.
        assertTrue(new File(root, "Docs/New/b.txt").isFile());
    }

    @Test
    public void pathOfADocumentForEachIdForm() {
        // A document inside a picked tree, whose id maps to a path under the root.
        Uri picked = DocumentsContract.buildDocumentUriUsingTree(tree("primary:Docs"), "primary:Docs/a.txt");
        assertEquals(root + "/Docs/a.txt", SafFileUtils.getPath(context, picked));
        // A home id is taken relative to the Documents folder.
        assertEquals(root + "/Documents/a.txt", SafFileUtils.getPath(context, document("home:a.txt")));
        // A raw id carries the path itself after raw:.
        assertEquals("/x/a.txt", SafFileUtils.getPath(context, document("raw:/x/a.txt")));
        // A volume that the emulated storage does not cover has no path.
        assertNull(SafFileUtils.getPath(context, document("1234-ABCD:a.txt")));
    }
}
