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
        // Both paths call onInviteCodeFail: a null or empty sn goes as "", otherwise the sn
        // itself. The callback must be an InviteCodeCallback or the cast throws.
        if (!TextUtils.isEmpty(this.sn)) {
            ((InviteCodeCallback)this.listener.task.callback).onInviteCodeFail((Object) this.sn);
        } else {
            ((InviteCodeCallback)this.listener.task.callback).onInviteCodeFail("");
        }
    }
}
