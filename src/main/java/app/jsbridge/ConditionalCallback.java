/*
 * Login result callback that, only on success, asks WebBridge to send the login state to the named
 * page callback; failures are dropped.
 */
package app.jsbridge;

import app.login.callback.ResultCallback;

public class ConditionalCallback implements ResultCallback {
    public ConditionalCallback(WebBridge handler, String callbackName) {
        this.handler = handler;
        this.callbackName = callbackName;
    }

    @Override
    public void onResult(boolean success, int code, Object data) {
        if(success) {
            this.handler.sendLoginState(this.callbackName);
        }
    }

    public final WebBridge handler;
    public final String callbackName;
}
