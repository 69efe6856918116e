package common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.context.ContextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collection;

/**
 * Small helpers: digests, file and stream text, threads, activities and screen sizes.
 */
public class CryptoUtils {
    private static final String TAG = "CryptoUtils";

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmptyList(Collection<?> c) {
        return isEmpty(c);
    }

    /** Warns when a slow task runs on the main thread. */
    public static void logWarning(String message) {
        if (isMainThread()) {
            Log.w(TAG, message);
        }
    }

    /** A relative path is taken under the app's files directory. */
    public static String resolvePath(String path) {
        return new File(ContextProvider.getApplicationContext().getFilesDir(), path).getAbsolutePath();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, or "" for null. */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String sign(String s) {
        return md5(s);
    }

    /** A file name for the URL's content: the MD5 of the URL. */
    public static String getNameFromUrl(String url) {
        return md5(url);
    }

    /** The text after the last dot of the last path segment, with or without the dot; "" if none. */
    public static String getExtension(String path, boolean withDot) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(withDot ? dot : dot + 1);
    }

    public static boolean writeText(String path, String text, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            w.write(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeFile(String path, String text, boolean append) {
        return writeText(path, text, append);
    }

    /** The file's text, or null when it is missing or cannot be read. */
    public static String readText(File file, String charset) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            StringBuilder sb = readStream(new FileInputStream(file), charset, new StringBuilder(), true);
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFile(File file, String charset) {
        return readText(file, charset);
    }

    /** Appends the stream's text to sb and returns sb; closes the stream when close is set. */
    public static StringBuilder readStream(InputStream in, String charset, StringBuilder sb, boolean close) throws IOException {
        Reader reader = new InputStreamReader(in, charset);
        try {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } finally {
            if (close) {
                reader.close();
            }
        }
        return sb;
    }

    /** The asset's text, or null when it cannot be read. */
    public static String readAssetText(String path) {
        try {
            InputStream in = ContextProvider.getDefaultContext().getAssets().open(path);
            return readStream(in, "UTF-8", new StringBuilder(), true).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True for an activity that is finishing or destroyed, where nothing should be shown. */
    public static boolean isInvalidActivityContext(Context context) {
        return context instanceof Activity && isActivityInvalid((Activity) context);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Lays the content out under a transparent status bar. */
    public static void setStatusBarMode(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void applyImmersive(Activity activity) {
        setStatusBarMode(activity);
    }
}
