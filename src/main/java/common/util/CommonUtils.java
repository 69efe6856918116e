package common.util;

import android.app.Activity;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Small shared helpers: pixel sizes, activity state, APK comment, zip files, lists and paths.
 */
public class CommonUtils {

    /**
     * dp to whole pixels on the system display, rounded.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when the activity is missing, finishing or destroyed.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The zip comment of an APK, where channel packaging keeps its JSON; null when there is none.
     */
    public static String readZipComment(File apkFile) throws IOException {
        ZipFile zipFile = new ZipFile(apkFile);
        try {
            return zipFile.getComment();
        } finally {
            closeQuietly(zipFile);
        }
    }

    /**
     * Closes the zip file, if any, and ignores close errors.
     */
    public static void closeQuietly(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The part after the last '/', or the whole path when it has none.
     */
    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
