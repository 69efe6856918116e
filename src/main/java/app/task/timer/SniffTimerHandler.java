/*
 * Bridge handler that answers only the SniffSetTimer call from page JavaScript. It reads a delay
 * in milliseconds and a repeat flag from the call parameters and queues a DelayedTask on the host
 * JsBridge's scheduler, tagged with the call's callback id and a BridgeCallback pointing back
 * here. handleResult sends a result message back to the page through this handler.
 */
package app.task.timer;

import android.text.TextUtils;

import app.webbridge.core.BaseCallbackBridge;
import app.webbridge.core.BridgeCall;
import app.webbridge.message.BridgeMessage;

import app.text.Logger;

import org.json.JSONObject;

public class SniffTimerHandler extends BaseCallbackBridge<JsBridge> {

    public static final String TAG = "j";

    public SniffTimerHandler(JsBridge host) {
        super(host);
    }

    @Override
    public boolean handleCall(BridgeCall call) {
        if ("SniffSetTimer".equals(call.method)) {
            JSONObject arg = call.params;
            String callbackId = call.callbackId;
            Logger.builder("SniffSetTimer: ", arg);

            // optLong and optBoolean give 0 and false for missing keys instead of throwing, so a
            // call with empty params still schedules.
            long millisec = arg.optLong("millisec");
            boolean repeat = arg.optBoolean("repeat");

            if (!TextUtils.isEmpty(callbackId)) {
                // make sure the callbackId is found, otherwise no use to create.
                TaskScheduler.DelayedTask task = new TaskScheduler.DelayedTask(callbackId, millisec, repeat, new BridgeCallback(this));
                host.sniffTimers.schedule(task);
            }
            // true is returned even when an empty callback id means no timer was created.
            return true;
        }
        // Any other method name is reported as not handled.
        return false;
    }

    @Override
    public boolean handleEvent(String state) {
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public static void handleResult(SniffTimerHandler handler, BridgeMessage result) {
        handler.sendMessage(result);
    }

}
