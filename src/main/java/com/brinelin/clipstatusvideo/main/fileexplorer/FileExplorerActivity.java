/*
 * Lists the regular, non-hidden files of one directory, newest first, in a RecyclerView with
 * pull-to-refresh. The directory comes from the launch Intent's file Uri. onCreate and every swipe
 * call loadFiles, which replaces any earlier FileLoaderTask, hands the new one to TaskExecutor and
 * gets the list back through a main-looper handler. The callback swaps the adapter's contents and
 * stops the spinner, and onDestroy cancels the last task so a queued result is not delivered after
 * the screen is gone.
 */
package com.brinelin.clipstatusvideo.main.fileexplorer;

import android.support.v4.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.ui.explorer.FileAdapter;
import app.ui.explorer.PendingCallback;
import common.util.CryptoUtils;
import app.concurrent.TaskExecutor;

import com.max.game.online.R;
import com.xl.basic.xlui.widget.NavigationTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileExplorerActivity extends FragmentActivity {

    public FileAdapter adapter;
    public FileLoaderTask loader;

    public File directory;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Bound to the main looper, so results the loader posts run on the UI thread, where the
     * adapter and refresh layout may be touched.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public static void start(Context context, File file) {
        Intent intent = new Intent(context, FileExplorerActivity.class);
        intent.setData(Uri.fromFile(file));
        // Starting an activity from a non-Activity context such as a Service or the Application
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final void loadFiles() {
        // With no directory there is nothing to load, but the spinner turned on by onCreate or by
        // a swipe must still be turned off.
        if (directory == null) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        // Cancelling the previous task removes its result if that result is already queued on the
        // handler, so a stale list does not replace the new one.
        if (loader != null) {
            loader.cancel();
        }
        loader = new FileLoaderTask(directory, mHandler);
        loader.callback = files -> {
            // The list is cleared even when the result is empty, so a directory that has become
            // empty shows no leftover rows.
            adapter.files.clear();
            if (!CryptoUtils.isEmpty(files)) {
                adapter.files.addAll(files);
            }
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        };
        TaskExecutor.execute(loader);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);

        NavigationTitleBar titleBar = findViewById(R.id.nav_bar);
        titleBar.setTitle(R.string.file_explorer_title);
        titleBar.setOnBackClick(view -> finish());

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this::loadFiles);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FileAdapter();
        recyclerView.setAdapter(adapter);

        Uri data = getIntent().getData();
        if (data != null) {
            // start builds the data with Uri.fromFile, so getPath gives back the directory's
            // filesystem path.
            directory = new File(data.getPath());
        }
        // The spinner is shown before the first load; either the load callback or the
        // null-directory branch hides it again.
        refreshLayout.setRefreshing(true);
        loadFiles();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops a result still waiting on the main handler, so the callback does not touch the
        // views of this destroyed activity.
        if (loader != null) {
            loader.cancel();
        }
        super.onDestroy();
    }

    public static class FileLoaderTask implements Runnable {

        public File directory;
        public Handler handler;
        public FileLoadCallback callback;
        public List<File> files;
        public boolean cancelled = false;

        /**
         * Created once per task so that cancel can remove exactly the Runnable that run posts.
         */
        public Runnable postTask = new PendingCallback(this);

        public FileLoaderTask(File directory, Handler handler) {
            this.directory = directory;
            this.handler = handler;
        }

        public static FileLoadCallback getCallback(FileLoaderTask task) {
            return task.callback;
        }

        public static List<File> getFiles(FileLoaderTask task) {
            return task.files;
        }

        @Override
        public void run() {
            List<File> fileList = new ArrayList<>();
            // A missing path or a plain file gives an empty list, which is still posted so the
            // caller's spinner stops.
            if (directory.exists() && directory.isDirectory()) {
                // listFiles returns null on an I/O or permission error; that case is treated as an
                // empty directory.
                File[] children = directory.listFiles();
                if (children != null && children.length > 0) {
                    for (File file : children) {
                        if (file.isFile() && !file.getName().startsWith(".")) {
                            fileList.add(file);
                        }
                    }
                }
                // The comparator negates the ascending order. For times 100 and 200, Long.compare
                // gives -1, and -1 times -1 is 1, so the file modified at 200 comes first.
                if (!fileList.isEmpty()) {
                    // Newest files first.
                    Collections.sort(fileList, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()) * -1);
                }
            }
            // files is set before the post, so getFiles returns the finished list once postTask
            // runs.
            files = fileList;
            handler.post(postTask);
        }

        public void cancel() {
            synchronized (this) {
                cancelled = true;
            }
            handler.removeCallbacks(postTask);
        }
    }

    public interface FileLoadCallback {
        void onFilesLoaded(List<File> files);
    }
}
