/*
 * Drives a ProgressBar's value from a java.util.Timer while keeping every widget change on the
 * main thread. Timer tasks only update the counters and post PROGRESS_CHANGED or PROGRESS_FINISH
 * messages to a Handler on the main looper, and handleMessage applies them to the bar.
 * updateProgress stops the simulated-progress task and, unless the bar already shows 100, starts a
 * ProgressFinishTask that counts the shown value up from the bar's current value. The static
 * accessors give the task classes access to the shared counters.
 */
package app.task.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressController implements Handler.Callback {
    /**
     * Message codes read by handleMessage; arg1 of PROGRESS_CHANGED carries the new bar value.
     */
    public static final int PROGRESS_CHANGED = 1113;
    public static final int PROGRESS_FINISH = 1114;

    public ProgressBar progressBar;
    public TimerTask animTask;
    public TimerTask fakeTask;

    /**
     * 当前的实际进度，进行计时器动画的时候，毫无意义
     */
    public int actualProgress = 0;

    /**
     * 当前的假进度，不是 WebView 直接传递过来的实际进度，而是人为拟定的模拟进度
     */
    public int fakeProgress = 0;
    /**
     * 当正式进入进度条计时动画时，记录用户所看到的当前进度
     * 只增不减
     */
    public int displayProgress = 0;

    /**
     * TimerTask 多久扫描一次
     * 用来控制动画的速率
     */
    public int intervalMs = 18;
    /**
     * A single Timer thread runs both tasks, so their run methods never overlap each other.
     */
    public Timer timer;

    public Handler uiMessageHandler;

    public ProgressController(ProgressBar progressBar) {
        this.timer = new Timer();
        // Bound to the main looper so messages posted from the timer thread are handled on the UI
        // thread, where the bar may be changed.
        this.uiMessageHandler = new Handler(Looper.getMainLooper(), this);
        this.progressBar = progressBar;
    }

    public void updateProgress() {
        // 停止模拟的进度
        stopFakeTask();
        if (this.progressBar != null) {
            int currentProgress = this.progressBar.getProgress();
            // A full bar is hidden and reset to 0 right away, and any finishing animation is
            // stopped.
            if (currentProgress >= 100) {
                this.progressBar.setVisibility(View.GONE);
                this.progressBar.setProgress(0);
                stopAnimTask();
            } else if (animTask == null && timer != null) {
                // Counting starts from what the user sees; e.g. a bar at 49 then shows 50, 51 and
                // so on, one per tick.
                this.displayProgress = currentProgress;
                animTask = new ProgressFinishTask(this);
                // No delay, then one step every intervalMs; at 18 ms a bar at 49 reaches 100 after
                // 51 ticks, about 0.9 s.
                timer.schedule(animTask, 0, intervalMs);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PROGRESS_CHANGED: {
                if (this.progressBar != null) {
                    this.progressBar.setProgress(msg.arg1);
                }
                break;
            }
            case PROGRESS_FINISH: {
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.GONE);
                    this.progressBar.setProgress(0);
                }
                break;
            }
        }

        // Returning false reports the message as not consumed by this callback, so the Handler's
        // own handleMessage also runs.
        return false;
    }

    public static double calcProgress(ProgressController owner) {
        // Fake progress weighs 0.9 and actual progress 0.1; fake 90 and actual 100 give 81 + 10 =
        // 91.
        return ((owner.fakeProgress * 0.9) + (owner.actualProgress * 0.1));
    }

    /**
     * 停止进度条动画. (fake progress remains)
     */
    public final void stopAnimTask() {
        if (this.animTask != null) {
            // Clearing the field lets a later updateProgress schedule a fresh task, since a
            // cancelled TimerTask cannot be scheduled again.
            this.animTask.cancel();
            this.animTask = null;
        }
    }
    /**
     * 停止模拟的进度动画
     */
    public void stopFakeTask() {
        if (this.fakeTask != null) {
            this.fakeTask.cancel();
            this.fakeTask = null;
        }
    }

    public static ProgressBar getProgressBar(ProgressController owner) {
        return owner.progressBar;
    }

    public static int getFakeProgress(ProgressController owner) {
        return owner.fakeProgress;
    }

    public static int setFakeProgress(ProgressController owner, int progress) {
        owner.fakeProgress = progress;
        return progress;
    }

    public static Handler getHandler(ProgressController owner) {
        return owner.uiMessageHandler;
    }

    public static int getDisplayProgress(ProgressController owner) {
        return owner.displayProgress;
    }

    public static int setDisplayProgress(ProgressController owner, int progress) {
        owner.displayProgress = progress;
        return progress;
    }

    public static void finishProgress(ProgressController owner) {
        // Called from the timer thread when the count passes 100; it only cancels the task, and
        // hiding the bar is left to the PROGRESS_FINISH message.
        owner.stopAnimTask();
    }
}
