/*
 * Timer task that raises the displayed progress by one per tick and posts each value as
 * PROGRESS_CHANGED. Once the count passes 100 it cancels itself through the controller and posts
 * PROGRESS_FINISH, so the main thread hides the bar and resets it.
 */
package app.task.timer;

import android.os.Message;

import java.util.TimerTask;

public class ProgressFinishTask extends TimerTask {

    public final ProgressController owner;

    public ProgressFinishTask(ProgressController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        if (ProgressController.getProgressBar(owner) == null) {
            return;
        }
        ProgressController.setDisplayProgress(owner, ProgressController.getDisplayProgress(owner) + 1);

        // Values 1 to 100 are shown; the tick that reaches 101 ends the animation instead.
        if (ProgressController.getDisplayProgress(owner) <= 100) {
            // send progress changed message
            Message msg = ProgressController.getHandler(owner).obtainMessage(ProgressController.PROGRESS_CHANGED,
                    ProgressController.getDisplayProgress(owner), 0);
            ProgressController.getHandler(owner).sendMessage(msg);
        } else {
            ProgressController.finishProgress(owner);
            Message msg = ProgressController.getHandler(owner).obtainMessage(ProgressController.PROGRESS_FINISH);
            ProgressController.getHandler(owner).sendMessage(msg);
        }
    }
}
