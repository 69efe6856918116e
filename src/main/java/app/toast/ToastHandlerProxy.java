package app.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;


// Wraps the handler of a Toast's TN so a BadTokenException does not crash the app.
public class ToastHandlerProxy extends Handler {
    public Handler target;

    /**
     * Runs on the wrapped handler's looper, so messages are handled on the same thread as before.
     */
    public ToastHandlerProxy(Handler handler){
        super(handler.getLooper());
        target = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        try{
            // Only a BadTokenException is swallowed; any other exception still propagates from
            // this call.
            target.handleMessage(msg);
        }catch(WindowManager.BadTokenException e){
        }
    }
}
