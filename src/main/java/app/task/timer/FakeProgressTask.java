/*
 * Timer task that raises a ProgressController's simulated progress by one per run until it reaches
 * 90. Each raise posts the blended value to the main-thread handler as PROGRESS_CHANGED, so the
 * bar itself is only touched there.
 */
package app.task.timer;

import android.os.Message;

import java.util.TimerTask;

public class FakeProgressTask extends TimerTask {
    public final ProgressController owner;

    public FakeProgressTask(ProgressController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without a progress bar there is nothing to animate, so the tick is skipped.
        if (ProgressController.getProgressBar(owner) == null) {
            return;
        }

        // 要求 TimerTask 里的进度下边界是 0, 上边界是 90
        if (ProgressController.getFakeProgress(owner) < 90) {
            ProgressController.setFakeProgress(owner, ProgressController.getFakeProgress(owner) + 1);
            // send progress changed message
            Message msg = ProgressController.getHandler(owner).obtainMessage(ProgressController.PROGRESS_CHANGED, (int) ProgressController.calcProgress(owner), 0);
            ProgressController.getHandler(owner).sendMessage(msg);
        }
    }
}
