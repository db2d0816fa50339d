/*
 * Launches the app's entry activity under Robolectric the way the system would and reports what
 * its first screen shows. The start method installs Host, then resolves a launcher intent (or a
 * VIEW intent for the -Dfile path) through the package manager and builds that activity through
 * its whole setup. It then pumps the main looper while the file read finishes, draws the decor
 * view into a PNG, and walks the view tree with print. Host.install runs before the application
 * context is used.
 */
package dev.soldavo.android.texteditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric the way Android does: the manifest's application, then the
 * MAIN/LAUNCHER activity, or a VIEW intent for the file given as -Dfile. Writes a picture of the
 * screen to target/screen.png and prints what the screen shows. Run with
 * {@code mvn -B test -Dtest=Start [-Dfile=/path/to/notes.txt]}; it is a launcher, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.install();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String file = System.getProperty("file");
        // An empty -Dfile value keeps the launcher intent. Both intents set the package, so only
        // this app's activities can match.
        if (file != null && !file.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(file)), "text/plain")
                    .setPackage(context.getPackageName());
        }
        // Takes the first matching activity. If nothing in the manifest matches, get(0) on the
        // empty list throws IndexOutOfBoundsException and the launch stops here.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Files are read on a worker thread: let it finish and the main thread take its result.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this relies on setup() having
        // laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the project directory
        // under Maven, so the target folder must already exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activityClass.getSimpleName() + "; screen picture: " + png.getAbsolutePath());
        print(root);
    }

    /**
     * Prints each shown text view with its id name and text.
     */
    private static void print(View view) {
        // Invisible or gone views are skipped with their whole subtree, so text inside hidden
        // containers is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A view without an id prints as empty brackets, because getResourceEntryName is only
            // called for a real id.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  [" + name + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
