/*
 * Google sign-out completion handler that notifies the manager's logout listener and prints any
 * task exception.
 */
package app.login.callback;

import app.login.model.LoginOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.cyvolio.login.sdkwrap.ThirdLoginManager;

public class SignOutCompleteListener implements OnCompleteListener<Void> {
    public final ThirdLoginManager manager;

    public SignOutCompleteListener(ThirdLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (manager.logoutListener != null) {
            // The listener is told true with option 1 whatever the task's outcome; any exception
            // is only printed afterwards.
            manager.logoutListener.onStateChanged(new LoginOptions(true, 1));
        }
        Exception exc = task.getException();
        if (exc != null) {
            exc.printStackTrace();
        }
    }
}
