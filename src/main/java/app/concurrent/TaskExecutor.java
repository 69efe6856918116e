/*
 * Runs work on the main thread through one shared Handler, or on a cached pool of daemon threads
 * that grows as tasks arrive and reuses idle threads.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * post runs a task on the main thread; execute runs it on a background pool.
 */
public class TaskExecutor {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same Handler object as handler.
     */
    public static final Handler mainHandler = handler;

    /**
     * Daemon threads, all named TaskExecutor, do not keep the process from exiting.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TaskExecutor");
        t.setDaemon(true);
        return t;
    });

    public static class Holder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static Executor getExecutor() {
        return executor;
    }
}
