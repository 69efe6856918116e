package c.e.a.c.c.b;

import android.app.Activity;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Small shared helpers: pixel sizes, activity state, APK comment, zip files, lists and paths.
 */
public class r {

    /**
     * dp to whole pixels on the system display, rounded.
     */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when the activity is missing, finishing or destroyed.
     */
    public static boolean b(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The zip comment of an APK, where channel packaging keeps its JSON; null when there is none.
     */
    public static String a(File apkFile) throws IOException {
        ZipFile zipFile = new ZipFile(apkFile);
        try {
            return zipFile.getComment();
        } finally {
            a(zipFile);
        }
    }

    /**
     * Closes the zip file, if any, and ignores close errors.
     */
    public static void a(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean a(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The part after the last '/', or the whole path when it has none.
     */
    public static String e(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
