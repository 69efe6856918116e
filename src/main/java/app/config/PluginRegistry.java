/*
 * Scans the entries of the file that ShareHelper.getApkFile returns, once in the constructor, for
 * names under META-INF/ ending in .vbuddy or .xlvbuddy. It turns each such name into a key and a
 * package name. The results sit in a map keyed by that key, which getPackageName reads with a
 * default. parsePluginEntry and splitAtLastDot are static and keep no state, so they work on names
 * alone.
 */
package app.config;

import android.text.TextUtils;

import app.extras.ShareHelper;
import common.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A config source, which reads configs from apk.
 *
 */
public class PluginRegistry implements ConfigSource<ConfigSource> {

    public Map<String, PluginEntry> plugins;

    public boolean loaded;

    public File file;

    public PluginRegistry() {
        file = ShareHelper.getApkFile();
        loaded = false;
        plugins = new HashMap<>();
        if (!loaded) {
            loaded = true;
            List<PluginEntry> entries = new ArrayList<>();
            ZipFile zipFile = null;
            // An IOException ends the scan quietly. Entries parsed before it still go into the
            // map, and a file that cannot be opened leaves the map empty.
            try {
                zipFile = new ZipFile(file);
                final Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
                while (zipEntries.hasMoreElements()) {
                    final String nextEntryName = zipEntries.nextElement().getName();
                    if (!TextUtils.isEmpty(nextEntryName) &&
                            nextEntryName.startsWith("META-INF/") &&
                            (nextEntryName.endsWith(".vbuddy") ||
                                    nextEntryName.endsWith(".xlvbuddy"))) {
                        PluginEntry entry = parsePluginEntry(nextEntryName);
                        if (entry != null) {
                            entries.add(entry);
                        }
                    }
                }
            } catch (IOException e) {
            } finally {
                CommonUtils.closeQuietly(zipFile);
            }

            if (!CommonUtils.isEmpty(entries)) {
                for (PluginEntry entry : entries) {
                    if (entry != null) {
                        // A later entry with the same key replaces an earlier one, so with several
                        // .vbuddy files the last one scanned wins under dynamic_package_key.
                        plugins.put(entry.packageKey, entry);
                    }
                }
            }
        }
    }

    /**
     * A name ending in .vbuddy yields the fixed key dynamic_package_key, with everything before
     * the suffix as the package. Any other name is split at its last two dots: if
     * CommonUtils.getFileName gives com.app.video.xlvbuddy, the package is com.app and the key is
     * video. Null means the name had too few dots or an empty part.
     */
    public static PluginEntry parsePluginEntry(String filenameWithPath) {
        String filename = CommonUtils.getFileName(filenameWithPath);
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        if (filename.endsWith(".vbuddy")) {
            // 7 is the length of .vbuddy, so com.app.vbuddy gives com.app, and a bare .vbuddy
            // gives an empty name and null.
            String packageName = filename.substring(0, filename.length() - 7);
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }
            return new PluginEntry("dynamic_package_key", packageName);
        }
        String[] nameParts = splitAtLastDot(filename);
        if (nameParts == null || nameParts.length == 0) {
            return null;
        }
        String[] keyParts = splitAtLastDot(nameParts[0]);
        if (keyParts == null) {
            return null;
        }

        String packageName = keyParts[0];
        String configKey = keyParts[1];
        if (TextUtils.isEmpty(packageName) ||
                TextUtils.isEmpty(configKey)) {
            return null;
        }
        return new PluginEntry(configKey, packageName);
    }

    /**
     * Returns the text before and after the last dot, either of which may be empty, or null when s
     * has no dot; s must be non-null.
     */
    public static String[] splitAtLastDot(String s) {
        int lastDot = s.lastIndexOf('.');
        if (lastDot < 0) {
            return null;
        }

        String[] ret = new String[2];
        ret[0] = s.substring(0, lastDot);
        ret[1] = s.substring(lastDot + 1);

        return ret;
    }

    public String getPackageName(String dynamicKey, String deflt) {
        // Returns deflt when the key was never registered, including when the scan found nothing.
        PluginEntry entry = plugins.get(dynamicKey);
        return entry == null ? deflt : entry.packageName;
    }

    public static class PluginEntry {

        public String packageName;
        public String packageKey;

        public PluginEntry(String key, String packageName) {
            this.packageName = packageName;
            this.packageKey = key;
        }
    }
}
