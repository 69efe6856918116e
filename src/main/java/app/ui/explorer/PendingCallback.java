/*
 * When run, passes a loader task's loaded files to the task's callback. It does nothing if the
 * task was cancelled or has no callback.
 */
package app.ui.explorer;

import com.brinelin.clipstatusvideo.main.fileexplorer.FileExplorerActivity;

public class PendingCallback implements Runnable {

    public final FileExplorerActivity.FileLoaderTask task;

    public PendingCallback(FileExplorerActivity.FileLoaderTask task){
        this.task = task;
    }
    @Override
    public void run() {

        // The flag is checked when the runnable runs, so a task cancelled after this was posted
        // delivers nothing.
        if (task.cancelled) {
            return;
        }
        if (FileExplorerActivity.FileLoaderTask.getCallback(task) != null) {
            FileExplorerActivity.FileLoaderTask.getCallback(task)
                    .onFilesLoaded(FileExplorerActivity.FileLoaderTask.getFiles(task));
        }
    }
}
