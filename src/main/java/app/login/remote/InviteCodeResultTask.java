package app.login.remote;

import android.text.TextUtils;

public class InviteCodeResultTask implements Runnable {

    public final InviteCodeResponseListener listener;
	public final String sn;

	public InviteCodeResultTask(InviteCodeResponseListener listener, String sn) {
	    this.listener = listener;
		this.sn = sn;
	}

    @Override
    public void run() {
        // A non-empty sn goes to onSuccess; a null or empty sn to onInviteCodeFail with "".
        if (!TextUtils.isEmpty(this.sn)) {
            this.listener.task.callback.onSuccess(this.sn);
        } else {
            this.listener.task.callback.onInviteCodeFail("");
        }
    }
}
