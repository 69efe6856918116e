/*
 * Holds one shared manager that owns the current MediaDownloader. Its main-thread handler carries
 * every progress, finish, share and dismissal runnable. start shows the share dialog and launches
 * a new downloader. The dialog later attaches itself as listener through setListener, which does
 * nothing while no downloader exists.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import app.context.ContextProvider;

import java.io.File;

public class DownloadManager {
    public static class Holder {
        public static DownloadManager INSTANCE = new DownloadManager();
    }
    public Handler handler = new Handler(Looper.getMainLooper());
    public MediaDownloader downloader;

    public static File getDownloadDir() {
        Context context = ContextProvider.getApplicationContext();
        File baseDir = null;
        // Uses the OBB directory when external storage is mounted or not removable, and falls back
        // to internal files when that is null. For example, on a device with removable, unmounted
        // storage, files go under getFilesDir()/DownloadFiles.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            baseDir = context.getObbDir();
        }
        if (baseDir == null) {
            baseDir = context.getFilesDir();
        }
        return new File(baseDir, "DownloadFiles");
    }

    public void setListener(MediaDownloader.DownloadListener listener) {
        if(downloader != null) {
            downloader.listener = listener;
        }
    }

    public void start(Context context, ShareInfo shareInfo) {
        // Without a FragmentActivity, no dialog is shown and nothing here registers a listener.
        if(context instanceof FragmentActivity) {
            ShareInteractionDialog dialog = new ShareInteractionDialog();
            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "TAG_H5ShareInteraction");
        }
        downloader = new MediaDownloader(shareInfo);
        downloader.start();
    }


}
