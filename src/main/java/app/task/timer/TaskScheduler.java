/*
 * Runs delayed and repeating DelayedTask jobs on the main thread's Handler. schedule records a
 * task in tasks, points it back at this scheduler and posts it with its own delay. When the task
 * fires, run drops it if it was cancelled. Otherwise, when a callback is set, run hands its
 * message to SniffTimerHandler.handleResult, then reposts the task if it repeats. cancelAll flags
 * every listed task, empties the list and removes all pending posts from the handler.
 */
package app.task.timer;

import android.os.Handler;
import android.os.Looper;

import app.webbridge.message.BridgeMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 延时的定时调度器
 */
public class TaskScheduler {
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so cancelAll can loop over the list while run removes finished tasks from it.
     */
    public List<DelayedTask> tasks = new CopyOnWriteArrayList<>();

    public void cancelAll() {
        for (DelayedTask task : tasks) {
            task.setCancelled(true);
        }
        tasks.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void schedule(DelayedTask task) {
        if (task == null) {
            return;
        } else {
            // DelayedTask keeps Object equality, so this keeps one entry per instance, and a
            // repeating task rescheduled from run is not added a second time.
            if (!this.tasks.contains(task)) {
                this.tasks.add(task);
            }

            task.scheduler = this;
            this.handler.postDelayed(task, DelayedTask.getDelayMillis(task));
        }
    }

    /**
     * 延时执行的任务类
     */
    static class DelayedTask implements Runnable {

        public BridgeMessage message;

        public boolean cancelled = false;

        public TaskCallback callback;

        public long delayMillis;

        public boolean repeat;

        public TaskScheduler scheduler;

        public DelayedTask(String callbackId, long delayMillis, boolean repeat, TaskCallback callback) {
            this.message = new BridgeMessage(callbackId);
            this.delayMillis = delayMillis;
            this.repeat = repeat;
            this.cancelled = false;
            this.callback = callback;
        }

        public static long getDelayMillis(DelayedTask task) {
            return task.delayMillis;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public final void run() {
            if (this.cancelled) {
                scheduler.tasks.remove(this);
            } else {
                if (null != this.callback) {
                    SniffTimerHandler.handleResult(((BridgeCallback) this.callback).handler, this.message);
                }

                // Cancelled is checked again because it can change while the callback runs; a task
                // with delayMillis 1000 and repeat set fires about every 1000 ms until then.
                if (this.repeat && !this.cancelled) {
                    scheduler.schedule(this);
                } else {
                    scheduler.tasks.remove(this);
                }

            }
        }
    }

    /**
     * 回调接口
     */
    public interface TaskCallback {

    }
}
