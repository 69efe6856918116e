package app.auth.token;

import app.date.DateUtils;

import app.text.Logger;

/**
 * Loads the saved token file on the executor and adopts it when it is usable, then either ends the
 * refreshing state or starts a new authorize.
 */
public class ReadLocalTokenTask implements Runnable {
    public final AuthManager manager;

    public ReadLocalTokenTask(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        boolean isGood = false;
        AuthInfo info = AuthManager.readLocalAuthInfo(manager);
        // Saved info is used only when no token is loaded yet, it was created the same day as the
        // current time in seconds, and that time is still before expireAt.
        if (info != null && AuthManager.getAuthInfo(manager) == null) {
            long now = System.currentTimeMillis() / 1000;
            if (DateUtils.isSameDay(info.createAt, now)) {
                if (now < info.expireAt) {
                    // Passing false keeps the token from being written back to the file it came
                    // from.
                    AuthManager.saveAuthInfoAndNotify(manager, info, false);
                    isGood = true;
                }
            }
        }

        AuthManager.getReadingLocal(manager).set(false);
        Logger.builder("readLocalTokenImpl: finish - ").append(AuthManager.getAuthInfo(manager)).toString();

        // Whether a local token was adopted or not, unless the pending-refresh case applies,
        // refreshing ends and blocked requests are released rebuilt.
        if (isGood) {
            AuthManager.getRefreshing(manager).set(false);
            AuthManager.finishAuthorize(manager, false);
        } else if (!manager.hasUsableAuthInfo() && AuthManager.getRefreshPending(manager).get()) {
            // no usable token while a refresh is pending: authorize again
            manager.authorizing = false;
            manager.dispatchAuthorize();
        } else {
            AuthManager.getRefreshing(manager).set(false);
            AuthManager.finishAuthorize(manager, false);
        }
    }
}
