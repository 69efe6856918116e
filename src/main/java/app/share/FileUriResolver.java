/*
 * Turns a list of file paths into share uris and hands the whole list to a callback. run() walks
 * the paths in order and skips null or empty ones. Video and music files get a content uri from
 * the media store's external files table, found by path or inserted when absent. Every other file
 * gets a plain file uri. An entry whose insert returns null is dropped, so the result can be
 * shorter than the input, and the callback, when not null, is called once at the end, even with an
 * empty list.
 */
package app.share;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.common.base.utils.file.FileClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileUriResolver implements Runnable {
    public final List<String> paths;
    public final Context context;
    /**
     * Used as the TITLE of every media store row this resolver inserts, whatever the path.
     */
    public final String title;
    public final ResultCallback<List<Uri>> callback;

    public FileUriResolver(List<String> paths, Context context, String title, ResultCallback<List<Uri>> callback) {
        this.paths = paths;
        this.context = context;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            FileClassifier.FileCategory category = FileClassifier.classify(path);
            if (category == FileClassifier.FileCategory.E_VIDEO_CATEGORY ||
                    category == FileClassifier.FileCategory.E_MUSIC_CATEGORY) {

                // Media files are shared through a content uri from the media store, inserting them if missing
                Uri mediaUri = MediaStore.Files.getContentUri("external");
                // Matches the DATA column against the exact path string; the cursor is closed in
                // the finally block whichever branch runs.
                Cursor cursor = context.getContentResolver().query(mediaUri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);

                Uri uri = null;
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        // The first matching row wins and its _ID is appended to the table uri,
                        // e.g. id 42 gives the external files uri followed by /42.
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(mediaUri, String.valueOf(id));
                    } else {

                        // A missing entry is inserted with a wildcard MIME type and no media type.
                        final String MIME_TYPE_ALL_FILE = "*/*";

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.TITLE, title);
                        values.put(MediaStore.MediaColumns.DATA, path);
                        values.put(MediaStore.Files.FileColumns.MIME_TYPE, MIME_TYPE_ALL_FILE);
                        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);

                        uri = context.getContentResolver().insert(mediaUri, values);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (uri != null) {
                    uris.add(uri);
                }
            } else {
                File file = new File(path);
                uris.add(Uri.fromFile(file));
            }
        }

        if (callback != null) {
            callback.onResult(uris);
        }
    }
}
