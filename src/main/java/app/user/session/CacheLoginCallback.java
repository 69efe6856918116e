/*
 * Wraps a login callback so a successful login is written to the account preferences before the
 * caller is told; errors are logged and forwarded unchanged. The keys match those read by
 * AccountService.getCachedUserInfo.
 */
package app.user.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.login.model.UserInfo;
import app.login.remote.LoginCallback;
import app.login.util.LoginUtils;
import app.prefs.PreferenceStore;
import app.text.Logger;

public class CacheLoginCallback implements LoginCallback {
    public final LoginCallback delegate;

    public CacheLoginCallback(AccountService accountService, LoginCallback loginCallback) {
        delegate = loginCallback;
    }

    @Override
    public void onError(LoginCallback.ErrorInfo errorInfo) {
        Logger.logValue("login onFail. errorInfo: ", errorInfo);
        if (delegate != null) {
            delegate.onError(errorInfo);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a UserInfo, otherwise the cast throws.
        UserInfo userInfo = (UserInfo) result;
        Logger.logValue("login onSuccess. userInfo: ", userInfo);
        PreferenceStore accountPrefs = LoginUtils.getAccountPreferences();
        Logger.putString(accountPrefs.preferences, "user_name", userInfo.getDisplayName());
        Logger.putString(accountPrefs.preferences, "nickname", userInfo.nickname);
        SharedPreferences.Editor editor = accountPrefs.preferences.edit();
        editor.putString("email", userInfo.email);
        editor.apply();
        Logger.putString(accountPrefs.preferences, "open_id", userInfo.getOpenId());
        long uid = 0L;
        // An empty uid is stored as 0, which the cache reader treats as no user; a non-numeric uid
        // makes Long.valueOf throw, so the remaining fields and the delegate are skipped.
        if (!TextUtils.isEmpty(userInfo.uid)) {
            uid = Long.valueOf(userInfo.uid);
        }
        Logger.putLong(accountPrefs.preferences, "uid", uid);
        Logger.putString(accountPrefs.preferences, "avatar_url", userInfo.avatarUrl);
        Logger.putString(accountPrefs.preferences, "token", userInfo.token);
        Logger.putString(accountPrefs.preferences, "login_type", userInfo.thirdLoginType);
        // The delegate may be null; when present it runs only after all fields are stored.
        if (delegate != null) {
            delegate.onSuccess(userInfo);
        }
    }
}
