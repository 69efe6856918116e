/*
 * Holds a SniffTimerHandler so a TaskScheduler task callback can reach it.
 */
package app.task.timer;

public class BridgeCallback implements TaskScheduler.TaskCallback {
    public final SniffTimerHandler handler;
    public BridgeCallback(SniffTimerHandler handler) {
        this.handler = handler;
    }
}
