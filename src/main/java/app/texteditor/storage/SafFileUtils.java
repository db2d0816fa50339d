/*
 * Maps filesystem-style paths to Storage Access Framework documents and back.
 * getGrantedFolderAccessUri picks a persisted tree grant whose relative folder is a prefix of the
 * target path, and getDocumentFile walks from that tree down one folder at a time, optionally
 * creating what is missing. The read and write helpers move text through the content resolver.
 * requestFolderAccess opens the system tree picker, and grantFolderAccessPermission persists the
 * returned tree; only persisted grants are seen by later lookups. getPath goes the other way,
 * turning document URIs into absolute paths with the roots from getStorageRoots.
 */
package app.texteditor.storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import dev.soldavo.android.texteditor.R;

import androidx.documentfile.provider.DocumentFile;
import androidx.documentfile.provider.TreeDocumentFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Objects;

public class SafFileUtils {
    /**
     * Prefix for every log message here; the class has no other state, and all of its methods are
     * static.
     */
    public static final String logPrefix = SafFileUtils.class.getSimpleName() + ": ";
    /**
     * Resolves an absolute path under rootPath, e.g. "/storage/emulated/0", to a DocumentFile. A
     * non-null urisAndPath skips the grant lookup. With force set, missing folders and the file
     * are created. Any failure or exception returns null.
     */
    public static DocumentFile getDocumentFile(Context context, String rootPath, boolean checkingFirstFolder, String path, boolean force, Pair<Uri, String> urisAndPath) {
        try {
            // Precondition: the path must lie under rootPath, because the relative part is cut out
            // by length below.
            if (!path.startsWith(rootPath)) {
                Log.e("appdev_texteditor", logPrefix + "getDocFile: invalid param");
                return null;
            }

            if (urisAndPath == null) {
                urisAndPath = getGrantedFolderAccessUri(context, rootPath, checkingFirstFolder, path);
            }
            // No persisted grant covers the path, so nothing can be reached without asking for
            // folder access first.
            if (urisAndPath == null) {
                Log.e("appdev_texteditor", logPrefix + "getDocFile: uri is null");
                return null;
            }

            Uri grantedUri = urisAndPath.first; // content://com.android.externalstorage.documents/tree/primary%3A
            String treeId = DocumentsContract.getTreeDocumentId(grantedUri); // primary:
            String treeDocId = DocumentsContract.isDocumentUri(context, grantedUri) ? DocumentsContract.getDocumentId(grantedUri) : treeId; // primary:Documents
            Uri startUri = DocumentsContract.buildDocumentUriUsingTree(grantedUri, treeDocId); // content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3ADocuments
            DocumentFile rootDf = new TreeDocumentFile(null, context, startUri);

            // Duyệt qua các folder con của pathWithoutRoot
            String pathWithoutRoot = path.substring(rootPath.length()).substring(urisAndPath.second.length());
            // Example: path "/storage/emulated/0/Documents/notes/a.txt" with granted relative path
            // "/Documents/" (11 chars) leaves "notes/a.txt" for the walk.
            DocumentFile parentDocFile = rootDf;
            // Keeps only the folder part, "notes/a.txt" -> "notes/". A bare "a.txt" becomes "",
            // which splits to one empty part, so the file sits directly in the granted folder.
            pathWithoutRoot = getParentPath(pathWithoutRoot, "");
            String[] pathParts = pathWithoutRoot.split("/");
            for (String part : pathParts) {
                if (parentDocFile == null) {
                    break;
                }
                // Empty parts from leading or doubled slashes are skipped rather than looked up.
                if (TextUtils.isEmpty(part)) {
                    continue;
                }
                // Matching is case-insensitive, so "Notes" is found when asked for "notes".
                DocumentFile temp = findChildFile(parentDocFile, part);
                // Without force, a missing folder sets parentDocFile to null and the next pass
                // ends the loop. With force, a null result from createDirectory does the same.
                if (force && (temp == null || !temp.exists())) {
                    parentDocFile = parentDocFile.createDirectory(part);
                } else {
                    parentDocFile = temp;
                }
            }

            if (parentDocFile == null) {
                Log.e("appdev_texteditor", logPrefix + "getDocFile: can not find parent");
                return null;
            }

            // Taken from the full path, so a path ending in "/" gives an empty name and the folder
            // itself is returned.
            String fileName = getFileName(path);
            if (TextUtils.isEmpty(fileName)) {
                // Trường hợp file name rỗng, không xử lý file mà xử lý folder
                parentDocFile.getName();
                return parentDocFile;
            }
            DocumentFile docFile = findChildFile(parentDocFile, fileName);
            if (docFile != null && docFile.exists()) {
                return docFile;
            }
            if (force) {
                // Extension after the last dot: "a.txt" -> "txt". A name without a dot gives "",
                // and the MIME lookup runs on that.
                int idx = fileName.lastIndexOf(".");
                String ext = idx >= 0 ? fileName.substring(idx + 1) : "";
                String mimeType = null;
                try {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                } catch (Exception ignored) {
                }
                // Reached only with force when no existing child matched the name.
                docFile = parentDocFile.createFile(mimeType, fileName);
                return docFile;
            }
        } catch (Exception ex) {
            Log.e("appdev_texteditor", logPrefix + "getDocFile: error: " + ex);
        }
        // Also reached without force when the folder exists but the file does not.
        return null;
    }

    /**
     * Turns a content or file URI into an absolute path, or null. External storage document ids
     * have the form "volume:relative". "primary:Documents/a.txt" with roots[0]
     * "/storage/emulated/0" gives "/storage/emulated/0/Documents/a.txt". Downloads and media URIs
     * are rewritten and then resolved by querying the _data column.
     */
    public static String getPath(Context context, Uri uri) {
        try {
            String selection = null;
            String[] selectionArgs = null;
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
                // ExternalStorageProvider
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // An id with nothing after the colon yields a one-element array, and reading
                    // ids[1] throws. The outer catch then returns null.
                    final String[] ids = uri.getLastPathSegment().split(":");
                    // Raw ids already carry an absolute path after the colon.
                    if ("raw".equals(ids[0])) {
                        return ids[1];
                    }
                    String[] roots = SafFileUtils.getStorageRoots(context);
                    if ("primary".equals(ids[0])) {
                        if (roots[0] != null) {
                            return roots[0] + "/" + ids[1];
                        }
                    } else if ("home".equals(ids[0])) {
                        if (roots[0] != null) {
                            // "home" ids are relative to the Documents folder of the primary root.
                            return roots[0] + "/Documents/" + ids[1];
                        }
                    } else {
                        // Any other volume id must equal the last segment of the removable root.
                        // Otherwise, or when a root is missing, this branch returns nothing and
                        // the original URI falls through to the content query.
                        String rmStorageName = roots[1] == null ? null : SafFileUtils.getFileName(roots[1]);
                        if (roots[1] != null && Objects.equals(rmStorageName, ids[0])) {
                            return roots[1] + "/" + ids[1];
                        }
                    }
                }
                // DownloadsProvider
                else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // The document id must be numeric; Long.parseLong throws otherwise, and the
                    // outer catch returns null.
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                }
                // MediaProvider
                else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String mediaType = split[0];

                    Uri contentUri = uri;
                    // Image, video and audio ids map to their MediaStore table. Any other type
                    // keeps the document URI itself.
                    if ("image".equals(mediaType)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(mediaType)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(mediaType)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    // The row is picked by the id after the colon. "document" ids query the
                    // document URI with no selection.
                    if (!"document".equals(mediaType)) {
                        selection = "_id=?";
                        selectionArgs = new String[]{
                                split[1]
                        };
                    }
                    uri = contentUri;
                }
            }
            // Only the first row's _data value is used. A missing column makes
            // getColumnIndexOrThrow throw; the inner catch logs it and the method returns null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                final String[] projection = {
                        MediaStore.Images.Media.DATA
                };
                try (Cursor cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null)) {
                    if (cursor != null) {
                        final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor.moveToFirst()) {
                            String pathName = cursor.getString(column_index);
                            return pathName;
                        }
                    }
                } catch (Exception ex) {
                    Log.e("appdev_texteditor", logPrefix + "getPath: content failed: " + ex);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // File URIs already hold the path.
                return uri.getPath();
            }
        } catch (Exception ex) {
            Log.e("appdev_texteditor", logPrefix + "getPath failed: " + ex);
        }
        return null;
    }

    /**
     * Reads a document as text with the platform default charset. Lines are joined with "\n" and
     * the trailing line break is dropped: "a\r\nb\n" -> "a\nb". An empty document gives "", an
     * error gives null, and OutOfMemoryError propagates to the caller.
     */
    public static String readDocFile(Context context, DocumentFile docFile) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(docFile.getUri())) {
            // openInputStream may return null. This turns that case into an exception, so the
            // method returns null.
            Objects.requireNonNull(inputStream);
            try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
                try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        Log.w("appdev_texteditor", logPrefix + "readDocFile: file is null");
                        return "";
                    }
                    StringBuilder sb = new StringBuilder();
                    while (line != null) {
                        sb.append(line);
                        line = bufferedReader.readLine();
                        // The separator is only added when another line follows, which is why a
                        // final newline is lost.
                        if (line != null) {
                            sb.append("\n");
                        }
                    }
                    return sb.toString();
                } catch (OutOfMemoryError ex) {
                    Log.e("appdev_texteditor", logPrefix + "readDocFile: BufferedReader OutOfMemoryError: " + ex);
                    // Rethrown: the outer handlers catch Exception, not Error, so the caller sees
                    // the failure instead of a null.
                    throw ex;
                } catch (Exception ex) {
                    Log.e("appdev_texteditor", logPrefix + "readDocFile: BufferedReader error: " + ex);
                }
            } catch (Exception ex) {
                Log.e("appdev_texteditor", logPrefix + "readDocFile: FileInputStream error: " + ex);
            }
        } catch (Exception ex) {
            Log.e("appdev_texteditor", logPrefix + "readDocFile: FileInputStream error: " + ex);
        }
        return null;
    }

    /**
     * Same line joining and return rules as readDocFile, but for a java.io.File opened directly.
     */
    public static String readFile(File fileInput) {
        try (FileInputStream fis = new FileInputStream(fileInput)) {
            try (InputStreamReader inputStreamReader = new InputStreamReader(fis)) {
                try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        Log.w("appdev_texteditor", logPrefix + "readFile: file is null");
                        return "";
                    }
                    StringBuilder sb = new StringBuilder();
                    while (line != null) {
                        sb.append(line);
                        line = bufferedReader.readLine();
                        if (line != null) {
                            sb.append("\n");
                        }
                    }
                    return sb.toString();
                } catch (OutOfMemoryError ex) {
                    Log.e("appdev_texteditor", logPrefix + "readFile: BufferedReader OutOfMemoryError: " + ex);
                    throw ex;
                } catch (Exception ex) {
                    Log.e("appdev_texteditor", logPrefix + "readFile: BufferedReader error: " + ex);
                }
            } catch (Exception ex) {
                Log.e("appdev_texteditor", logPrefix + "readFile: FileInputStream error: " + ex);
            }
        } catch (Exception ex) {
            Log.e("appdev_texteditor", logPrefix + "readFile: FileInputStream error: " + ex);
        }
        return null;
    }


    /**
     * Starts the system folder picker with requestCode. Its result goes to the activity and needs
     * grantFolderAccessPermission to persist. On API 26+ the picker is pointed at the root volume
     * or its first folder, and a toast tells the user what to pick.
     */
    public static void requestFolderAccess(Activity activity, String rootPath, boolean checkingFirstFolder, String path, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //26
            try {
                String initUriStr = "content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3A";
                if (checkingFirstFolder) {
                    // init folder
                    String volumeId = getVolumeId(rootPath);
                    if (!TextUtils.isEmpty(volumeId)) {
                        initUriStr = "content://com.android.externalstorage.documents/tree/" + volumeId + "%3A/document/" + volumeId + "%3A";
                    }
                }
                try {
                    // Example: rootPath "/storage/emulated/0", path ".../Documents/notes/a.txt" ->
                    // relPath "Documents/notes/a.txt" -> "Documents". With no "/" in relPath,
                    // indexOf gives -1, substring throws, and the generic toast below is shown.
                    String relPath = path.substring(rootPath.length() + 1); // get folder path relative root
                    String firstFolderName = relPath.substring(0, relPath.indexOf("/")); // get first folder name
                    String msg;
                    if ((new File(rootPath + "/" + firstFolderName)).exists()) {
                        // Appended raw to the string, so the document id becomes
                        // "primary:Documents", written in URI form.
                        initUriStr += firstFolderName;
                        // For these two folders the user is told to choose a folder, not to allow
                        // this specific one.
                        if (firstFolderName.equalsIgnoreCase("Android") || firstFolderName.equalsIgnoreCase("Download")) {
                            msg = activity.getString(R.string.request_choose_and_allow_to_use_a_folder);
                        } else {
                            msg = activity.getString(R.string.request_allow_to_use_folder_ps, firstFolderName);
                        }
                    } else {
                        msg = activity.getString(R.string.request_create_and_allow_to_use_folder_ps, firstFolderName);
                    }
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception ex3) {
                    Toast.makeText(activity, activity.getString(R.string.request_choose_and_allow_to_use_a_folder), Toast.LENGTH_SHORT).show();
                }

                Uri initUri = Uri.parse(initUriStr);
                // This key is the value of DocumentsContract.EXTRA_INITIAL_URI. A malformed start
                // URI only costs the hint; the picker still opens.
                intent.putExtra("android.provider.extra.INITIAL_URI", initUri);
            } catch (Exception ex2) {
                Log.e("appdev_texteditor", logPrefix + "requestFolderAccessPermission: init uri error: " + ex2);
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Replaces the document's content with text. Mode "rwt" truncates first. Returns true only
     * when the writers closed without error.
     */
    public static boolean writeFileByUri(Context context, String text, Uri uri) {
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri, "rwt")) {
            OutputStreamWriter writer = null;
            try {
                // A null stream from the resolver becomes an exception here and the method returns
                // false.
                Objects.requireNonNull(outputStream);
                writer = new OutputStreamWriter(outputStream);
                BufferedWriter bufferedWriter = null;
                try {
                    bufferedWriter = new BufferedWriter(writer);
                    bufferedWriter.write(text);
                    // The readers drop one trailing line break, so a text ending in "\n" gets an
                    // extra separator. "a\n" is stored as "a\n\n", which reads back as "a\n".
                    if (text.endsWith("\n")) {
                        bufferedWriter.newLine();
                    }
                    // Closing flushes, so a text that could not reach the file fails here.
                    bufferedWriter.close();
                } catch (Exception ex) {
                    Log.e("appdev_texteditor", logPrefix + "writeFileByUri: BufferedWriter error: " + ex);
                    return false;
                } finally {
                    // These blocks flush and close again. On writers already closed, any
                    // IOException is ignored, so the outcome rests on the close inside the try.
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.flush();
                        } catch (IOException ignored) {
                        }
                    }
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("appdev_texteditor", logPrefix + "writeFileByUri: OutputStreamWriter error: " + ex);
                return false;
            } finally {
                if (writer != null) {
                    try {
                        writer.flush();
                    } catch (IOException ignored) {
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Reached only when neither inner catch returned false.
            return true;
        } catch (Exception ex) {
            Log.e("appdev_texteditor", logPrefix + "writeFileByUri: OutputStream error: " + ex);
        }
        return false;
    }

    /**
     * Linear, case-insensitive scan that returns the first match. Each call lists the folder
     * through the provider, so a walk costs one listing per level. Children with a null name never
     * match.
     */
    public static DocumentFile findChildFile(DocumentFile rootFolder, String childName) {
        for (DocumentFile df : rootFolder.listFiles()) {
            if (childName.equalsIgnoreCase(df.getName())) {
                return df;
            }
        }
        return null;
    }


    /**
     * Text after the last "/": "/a/b.txt" -> "b.txt". No slash, or a trailing slash, gives "".
     */
    public static String getFileName(String path) {
        int idx = path.lastIndexOf("/");
        String s = idx >= 0 ? path.substring(idx + 1) : "";
        return s;
    }

    /**
     * Keeps the trailing slash: "notes/a.txt" -> "notes/". Without any slash, orElse is returned.
     */
    public static String getParentPath(String path, String orElse) {
        int idx = path.lastIndexOf("/");
        return idx >= 0 ? path.substring(0, idx + 1) : orElse;
    }

    /**
     * Turns a tree URI into a folder path with leading and trailing slashes. "primary:Documents"
     * -> "/Documents/", and the volume root "primary:" -> "/". An empty rootPath means the
     * "primary" volume; otherwise the prefix is the last segment of rootPath. Other volumes give
     * null.
     */
    public static String getRelativePath(Uri uri, String rootPath) {
        String rootPrefix = "primary:";
        if (!TextUtils.isEmpty(rootPath)) {
            String volumeId = getVolumeId(rootPath);
            rootPrefix = volumeId + ":";
        }

        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment.startsWith(rootPrefix)) {
            String result = lastPathSegment.substring(rootPrefix.length());
            if (!result.startsWith("/")) {
                result = "/" + result;
            }
            if (!result.endsWith("/")) {
                result = result + "/";
            }
            return result;
        }
        return null;
    }

    /**
     * Returns the first persisted grant, in list order, whose relative folder starts the path,
     * compared in lower case. "/storage/emulated/0/Documents/a.txt" -> "/documents/a.txt" matches
     * a "primary:Documents" grant, returning (uri, "/Documents/"). The first match wins even if a
     * deeper grant follows.
     */
    public static Pair<Uri, String> getGrantedFolderAccessUri(Context context, String rootPath, boolean checkingFirstFolder, String folderPath) {
        try {
            String pathWithoutRoot = folderPath.substring(rootPath.length());
            pathWithoutRoot = pathWithoutRoot.toLowerCase();

            String onlyForSdCard = null;
            // Without checkingFirstFolder, only grants on the "primary" volume are considered.
            if (checkingFirstFolder) {
                onlyForSdCard = rootPath;
            }
            List<UriPermission> persistableUris = context.getContentResolver().getPersistedUriPermissions();
            if (persistableUris.size() > 0) {
                for (UriPermission persistableUri : persistableUris) {
                    Uri uri = persistableUri.getUri();
                    String relativePath = getRelativePath(uri, onlyForSdCard);
                    if (relativePath != null) {
                        String pathLowerCase = relativePath.toLowerCase();
                        // The trailing slash on relativePath keeps a grant for "/Doc/" from
                        // matching "/documents/". A volume-root grant "/" matches every path.
                        if (pathWithoutRoot.startsWith(pathLowerCase)) {
                            uri.toString();
                            return new Pair<>(uri, relativePath);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("appdev_texteditor", logPrefix + "getGrantedFolderAccessUri: error: " + ex);
        }
        return null;
    }

    /**
     * Last path segment, e.g. "/storage/emulated/0" -> "0". An empty path, or one ending in "/",
     * gives "".
     */
    public static String getVolumeId(String path) {
        String volumeId = "";
        if (!TextUtils.isEmpty(path)) {
            volumeId = getFileName(path).replace("/", "");
        }
        return volumeId;
    }

    /**
     * Index 0 holds the emulated root and index 1 the removable root. Each is cut at "/Android":
     * ".../0/Android/data/pkg/files" -> ".../0". A slot stays null when no directory of that kind
     * is found. A later directory of the same kind overwrites an earlier one.
     */
    public static String[] getStorageRoots(Context context) {
        String[] roots = new String[]{null, null};
        File[] files = context.getExternalFilesDirs(null);
        if (files != null) {
            for (File file : files) {
                if (isEmulatedStorage(file)) {
                    // /storage/emulated/0
                    roots[0] = file.getAbsolutePath().split("/Android")[0];
                } else if (isRemovableStorage(file)) {
                    roots[1] = file.getAbsolutePath().split("/Android")[0];
                }
            }
        }
        return roots;
    }


    @SuppressLint("WrongConstant")
    public static void grantFolderAccessPermission(Context context, Intent intent) {
        try {
            Uri treeUri = intent.getData();
            Objects.toString(treeUri);
            if (treeUri != null) {
                context.grantUriPermission(context.getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            }
        } catch (Exception ex) {
            Log.e("appdev_texteditor", logPrefix + "grantFolderAccessPermission: error: " + ex);
        }
    }

    /**
     * Any exception from the check is logged and treated as "not emulated", so getStorageRoots
     * skips that directory.
     */
    public static boolean isEmulatedStorage(File file) {
        try {
            return Environment.isExternalStorageEmulated(file);
        } catch (Exception ex) {
            Log.e("appdev_texteditor", logPrefix + "isExternalStorageEmulated: " + ex);
        }
        return false;
    }
    /**
     * Same as isEmulatedStorage: an exception counts as "not removable".
     */
    public static boolean isRemovableStorage(File file) {
        try {
            return Environment.isExternalStorageRemovable(file);
        } catch (Exception ex) {
            Log.e("appdev_texteditor", logPrefix + "isExternalStorageRemovable: " + ex);
        }
        return false;
    }
    /**
     * True for ids like "primary:Documents"; null or empty gives false.
     */
    public static boolean hasVolumeSeparator(String path) {
        return !TextUtils.isEmpty(path) && path.contains(":");
    }
}
