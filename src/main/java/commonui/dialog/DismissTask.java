/*
 * BaseDialog posts this when dismissal is asked for off the main thread. It dismisses directly and
 * swallows any exception thrown meanwhile.
 */
package commonui.dialog;

public class DismissTask implements Runnable {
    public final BaseDialog dialog;

    public DismissTask(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            BaseDialog.dismissNow(dialog);
        } catch (Exception e) {
            // do nothing
        }
    }
}
