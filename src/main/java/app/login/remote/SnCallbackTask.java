package app.login.remote;

import android.text.TextUtils;

import app.login.InviteCodeCallback;

public class SnCallbackTask implements Runnable {

    public final SnResponseListener listener;
	public final String sn;

	public SnCallbackTask(SnResponseListener listener, String sn) {
	    this.listener = listener;
		this.sn = sn;
	}

    @Override
    public void run() {
        // A non-empty sn goes to onSuccess; a null or empty sn to onInviteCodeFail with "". The
        // callback must be an InviteCodeCallback or the cast throws.
        if (!TextUtils.isEmpty(this.sn)) {
            ((InviteCodeCallback)this.listener.task.callback).onSuccess(this.sn);
        } else {
            ((InviteCodeCallback)this.listener.task.callback).onInviteCodeFail("");
        }
    }
}
