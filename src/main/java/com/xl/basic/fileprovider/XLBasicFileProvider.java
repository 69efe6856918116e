/*
 * Builds URIs for local files: from Android N onward a content URI through FileProvider, earlier a
 * plain file URI, using an authority derived once and cached.
 */
package com.xl.basic.fileprovider;

import android.support.v4.content.FileProvider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public class XLBasicFileProvider extends FileProvider {
    public static String authority;

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static String getAuthority(Context context) {
        // Keeps any preset authority; otherwise package com.example.app yields
        // com.example.app.XLBasicFileProvider.
        if (TextUtils.isEmpty(authority)) {
            authority = context.getPackageName()+".XLBasicFileProvider";
        }
        return authority;
    }
}
