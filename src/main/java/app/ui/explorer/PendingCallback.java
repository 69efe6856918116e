package app.ui.explorer;

import com.brinelin.clipstatusvideo.main.fileexplorer.FileExplorerActivity;

public class PendingCallback implements Runnable {

    public final FileExplorerActivity.FileLoaderTask listener;

    public PendingCallback(FileExplorerActivity.FileLoaderTask listener){
        this.listener = listener;
    }
    /**
     * Nothing is delivered once the task is cancelled. When the callback is null, the loaded files
     * are silently dropped.
     */
    @Override
    public void run() {

        if (listener.cancelled) {
            return;
        }
        if (FileExplorerActivity.FileLoaderTask.getCallback(listener) != null) {
            FileExplorerActivity.FileLoaderTask.getCallback(listener)
                    .onFilesLoaded(FileExplorerActivity.FileLoaderTask.getFiles(listener));
        }
    }
}
