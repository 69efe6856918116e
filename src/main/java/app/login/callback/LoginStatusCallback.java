package app.login.callback;

import app.login.model.LoginOptions;
import c.e.a.c.i.f_2;

import com.cyvolio.login.sdkwrap.ThirdLoginManager;

public class LoginStatusCallback implements c.e.a.c.i.c_2<Void> {
    public final ThirdLoginManager manager;

    public LoginStatusCallback(ThirdLoginManager manager) {
        this.manager = manager;
    }

    /**
     * The listener gets LoginOptions(true, 1) before the task's exception is checked, so it fires
     * even when the task failed.
     */
    @Override
    public void a(f_2<Void> task) {
        if (manager.statusCallback != null) {
            manager.statusCallback.onStateChanged(new LoginOptions(true, 1));
        }
        Exception exc = task.a();
        if (exc != null) {
            exc.printStackTrace();
        }
    }
}
