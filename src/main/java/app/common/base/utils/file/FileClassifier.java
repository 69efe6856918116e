/*
 * Sorts a file name, path or bare extension into a category by looking up its lower-cased
 * extension in fixed sets of picture, video and music extensions, with apk counted as software.
 * classify pulls the extension out of the name itself, while the is*Extension checks take an
 * extension with or without a leading dot.
 */
package app.common.base.utils.file;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sorts files into categories by the extension of their name.
 */
public class FileClassifier {

    public enum FileCategory {
        E_PICTURE_CATEGORY,
        E_VIDEO_CATEGORY,
        E_MUSIC_CATEGORY,
        E_SOFTWARE_CATEGORY,
        E_OTHER_CATEGORY
    }

    private static final Set<String> PICTURE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm", "m4v", "ts", "rmvb"));
    private static final Set<String> MUSIC = new HashSet<>(Arrays.asList(
            "mp3", "aac", "m4a", "wav", "ogg", "flac", "amr", "wma"));

    /** The extension in lower case, without a leading dot. */
    private static String normalize(String ext) {
        if (ext == null) {
            // A null extension becomes "", which no set contains, so both checks answer false.
            return "";
        }
        ext = ext.toLowerCase(Locale.US);
        // Strips one leading dot, so ".PNG" and "png" both end up as "png".
        return ext.startsWith(".") ? ext.substring(1) : ext;
    }

    public static boolean isImageExtension(String ext) {
        return PICTURE.contains(normalize(ext));
    }

    public static boolean isVideoExtension(String ext) {
        return VIDEO.contains(normalize(ext));
    }

    /** The category of a file name or path. */
    public static FileCategory classify(String name) {
        String ext = "";
        if (name != null) {
            int dot = name.lastIndexOf('.');
            // Only a dot after the last slash starts an extension. For "a/b.d/readme" the dot is
            // at 5 and the slash at 7, so ext stays "" and the result is E_OTHER_CATEGORY. "file."
            // also gives "".
            if (dot >= 0 && dot > name.lastIndexOf('/')) {
                ext = normalize(name.substring(dot + 1));
            }
        }
        if (PICTURE.contains(ext)) {
            return FileCategory.E_PICTURE_CATEGORY;
        } else if (VIDEO.contains(ext)) {
            return FileCategory.E_VIDEO_CATEGORY;
        } else if (MUSIC.contains(ext)) {
            return FileCategory.E_MUSIC_CATEGORY;
        } else if ("apk".equals(ext)) {
            return FileCategory.E_SOFTWARE_CATEGORY;
        }
        return FileCategory.E_OTHER_CATEGORY;
    }
}
