/*
 * Test support that gives Robolectric the shared storage a device has. install derives the storage
 * root from the app's external files folder and registers the external storage documents provider
 * over it. StorageEnvironment makes Environment report paths under that root as emulated, and
 * waitFor runs the main looper while other threads finish. install must run before the shadow can
 * answer true, since root starts null.
 */
package dev.soldavo.android.texteditor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.android.externalstorage.ExternalStorageProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The host's parts that Robolectric lacks: emulated shared storage in Robolectric's temporary
 * external files folder, and the documents provider stand-in over it, as a device has them.
 */
public final class Host {

    /**
     * The emulated storage root, once installed.
     */
    public static File root;

    /**
     * Answers for the storage volume that holds a path, as a device does, where Robolectric only
     * knows the exact paths that were set. Named in robolectric.properties.
     */
    @Implements(Environment.class)
    public static class StorageEnvironment extends ShadowEnvironment {
        @Implementation
        protected static boolean isExternalStorageEmulated(File path) {
            // Adding a slash to both sides makes only whole path segments match: the root and its
            // children count, but a sibling such as root plus 2 does not.
            return root != null && (path.getAbsolutePath() + "/").startsWith(root.getAbsolutePath() + "/");
        }
    }

    /**
     * Installs the emulated storage and the documents provider; returns the storage root.
     */
    public static File install() {
        Context context = RuntimeEnvironment.getApplication();
        File appFiles = context.getExternalFilesDir(null);
        // Keeps everything before the first /Android, so /x/Android/data/pkg/files gives the root
        // /x.
        root = new File(appFiles.getAbsolutePath().split("/Android")[0]);
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Creating the provider with this info registers it under its authority, so content
        // resolvers reach it.
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(info);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.providerInfo = info;
        // Listing it for PROVIDER_INTERFACE lets code that queries for documents providers find
        // it.
        Shadows.shadowOf(context.getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), resolveInfo);
        return root;
    }

    /**
     * Runs the main thread's work and lets worker threads (file reads and lists) go on until done
     * holds, for up to 3 s; fails when it never does.
     */
    public static void waitFor(BooleanSupplier done) {
        try {
            // 150 rounds of 20 ms sleep give the 3 s limit, and each round first runs whatever the
            // main looper has queued.
            for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Checked again after the loop, so a timeout fails with an assertion instead of returning.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
        // A last idle runs main-thread work posted while the condition became true, before the
        // caller asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
