package app.clip.main.url;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.xl.basic.fileprovider.XLBasicFileProvider;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Intents that open local files in other apps.
 */
public class FileIntents {

    /**
     * A VIEW intent for the file, with a content uri from XLBasicFileProvider and the file's MIME
     * type. Null when the file is missing or the provider cannot share it.
     */
    public static Intent createOpenIntent(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = URLConnection.guessContentTypeFromName(name);
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "*/*";
        }
        Uri uri;
        try {
            uri = XLBasicFileProvider.getFileUri(context, file);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
