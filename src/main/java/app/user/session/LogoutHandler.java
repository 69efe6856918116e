/*
 * Wraps a logout callback so the persisted account is cleared when the server reports success;
 * errors and results are logged and forwarded.
 */
package app.user.session;

import app.login.remote.LoginCallback;
import app.text.Logger;

public class LogoutHandler implements LoginCallback {
    public final AccountService accountService;
    public final LoginCallback delegate;

    public LogoutHandler(AccountService accountService, LoginCallback loginCallback) {
        this.accountService = accountService;
        delegate = loginCallback;
    }

    @Override
    public void onError(LoginCallback.ErrorInfo errorInfo) {
        Logger.logValue("logout onFail. errorInfo: ", errorInfo);
        if (delegate != null) {
            delegate.onError(errorInfo);
        }
    }

    @Override
    public void onSuccess(Object result) {
        boolean isSuccess = (boolean) result;
        Logger.logValue("logout onSuccess. isSuccess: ", isSuccess);
        if (isSuccess) {
            // The cache is cleared before the delegate runs, so the delegate already sees empty
            // account preferences; on false nothing is cleared.
            accountService.clearCache();
        }
        if (delegate != null) {
            delegate.onSuccess(isSuccess);
        }
    }
}
