/*
 * Coordinates login and logout, with one instance in Holder.INSTANCE. launchLogin opens
 * LoginActivity and startGoogleLogin starts third-party sign-in. Third-party results reach
 * ThirdLoginCallback, and session results reach XlLoginCallback; both end in onLoginCompleted.
 * That method shows a toast, sets loginStatus from the session and notifies pendingCallback and
 * the registered callbacks. Logout runs through the third-party manager, ThirdLogoutListener and
 * the session's stateListener into onLogoutComplete, which notifies the one-shot logoutListener
 * and then the registered listeners.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;

import app.context.ContextProvider;
import app.extras.ShareHelper;
import app.login.callback.LoginStateListener;
import app.login.callback.ResultCallback;
import app.login.model.LoginOptions;
import app.login.model.UserInfo;
import app.login.util.LoginUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import app.sink.StatEvent;
import app.toast.ToastUtils;
import app.user.session.ErrorInfo;
import app.user.session.ObservableInt;
import app.user.session.UserSession;

import com.cyvolio.login.LoginActivity;
import com.cyvolio.login.R;
import com.cyvolio.login.sdkwrap.ThirdLoginManager;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {

    /**
     * The nested class is initialised, and the private constructor run, on the first access to
     * Holder.INSTANCE.
     */
    public static class Holder {
        public static LoginManager INSTANCE = new LoginManager();
    }

    /**
     * Notified of every login result. addCallback keeps entries non-null and unique.
     */
    public List<ResultCallback> callbacks = null;
    public List<LoginStateListener> listeners = null;
    /**
     * Callback of the current launchLogin. A later launchLogin replaces it without notifying the
     * old one.
     */
    public ResultCallback pendingCallback = null;
    /**
     * One-shot listener for the current logout, cleared once onLogoutComplete has called it.
     */
    public LoginStateListener logoutListener = null;

    public ThirdLoginManager thirdLoginManager = null;
    public UserSession xlLogin = null;
    public String inviteCode;
    public LoginStatus loginStatus = null;
    /**
     * Progress markers: 1 and 2 during construction, 0 in launchLogin, 3 in onLoginCompleted.
     */
    public ObservableInt loginStatusReporter = null;

    /**
     * Only launchLogin sets this in this class. onLoginCompleted reads it to decide whether to
     * keep pendingCallback after a failure.
     */
    public boolean loginInProgress = false;
    /**
     * Set by logout; it decides whether onLogoutComplete shows a toast.
     */
    public boolean showTips = true;

    private LoginManager() {
        thirdLoginManager = new ThirdLoginManager();
        xlLogin = new UserSession();

        // Restores the code saved by InviteCodeCallback, or "" when none is stored.
        inviteCode = LoginUtils.getAccountPreferences().preferences.getString("invite_code", "");
        callbacks = new ArrayList<>();
        listeners = new ArrayList<>();

        new ArrayList<>();

        loginStatusReporter = new ObservableInt();

        // isLoggedIn reads xlLogin, so the session must exist before this line. The start code is
        // 1 when a uid is present, else 3.
        loginStatus = new LoginStatus(isLoggedIn() ? 1 : 3);

        loginStatusReporter.setValue(1);

        // Successes go to the account service and failures go straight to onLoginCompleted.
        thirdLoginManager.setListener(new ThirdLoginCallback(this));

        loginStatusReporter.setValue(2);

        xlLogin.listener = new XlLoginCallback(this);

        thirdLoginManager.setLogoutListener(new ThirdLogoutListener(this));

        // The session's logout state reaches onLogoutComplete through LogoutListener.
        xlLogin.stateListener = new LogoutListener(this);

        xlLogin.setLoginStatus(new NoOpCallback(this));
    }

    /**
     * Records the callback and the in-progress flag and sends a login_launch stat event tagged
     * with from. Only then does it open LoginActivity.
     */
    public final void launchLogin(final Activity activity, String from, ResultCallback callback, boolean isNewTask) {
        loginStatusReporter.setValue(0);
        pendingCallback = callback;
        loginInProgress = true;

        StatEvent event = ShareHelper.newLoginStatEvent("login_launch");
        event.putString("from", from);
        ShareHelper.sendRequest(event);

        LoginActivity.start(activity, isNewTask, from);
    }

    /**
     * Needs user info with a non-null uid; an empty uid string still counts as logged in.
     */
    public boolean isLoggedIn() {
        UserInfo userInfo = xlLogin.userInfo;
        return (userInfo != null && userInfo.uid != null);
    }

    public String getUserId() {
        UserInfo userInfo = xlLogin.userInfo;
        return userInfo != null ? userInfo.uid : "";
    }

    /**
     * Sets status 2 and saves the listener and showTips for onLogoutComplete. With no uid it
     * completes at once with LoginOptions(false, 1). The third-party logout still runs whenever
     * user info exists, keyed by its thirdLoginType.
     */
    public final void logout(Activity activity, LoginStateListener listener, boolean showTips) {
        this.showTips = showTips;
        logoutListener = listener;
        loginStatus.setLoginStatus(2);

        if (!isLoggedIn()) {
            onLogoutComplete(new LoginOptions(false, 1));
        }

        UserInfo userInfo = xlLogin.userInfo;
        if (userInfo != null) {

            thirdLoginManager.logout(userInfo.thirdLoginType, activity);
        }
    }

    /**
     * Null and duplicate entries, compared by equals, are skipped, so registering twice still
     * gives one notification per result.
     */
    public void addCallback(ResultCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void addListener(LoginStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Sets status 0 and starts third-party sign-in; the result arrives through the listener set in
     * the constructor.
     */
    public final void startGoogleLogin(Activity activity) {

        loginStatus.setLoginStatus(0);

        thirdLoginManager.startLogin(activity);

        long startSessionTime = System.currentTimeMillis();
    }

    public final void onLoginCompleted(ErrorInfo retInfo) {

        loginStatusReporter.setValue(3);
        String errorMsg = "";

        // codes from 400000 up to 500000 carry their own message, looked up by the offset
        if (retInfo.errorCode >= 400000 && retInfo.errorCode < 500000) {
            // For example, code 400012 gives 12, which is passed to the Google status-code lookup.
            int httpCode = retInfo.errorCode - 400000;
            errorMsg = GoogleSignInStatusCodes.getStatusCodeString(httpCode);
        } else {
            switch (retInfo.errorCode) {
                case 400000:
                    errorMsg = LoginUtils.getString(R.string.login_status_msg_google_error);
                    break;
                case 0:
                    errorMsg = LoginUtils.getString(R.string.login_status_msg_success);
                    break;
                case 1:
                    errorMsg = LoginUtils.getString(R.string.login_status_msg_cancelled);
                    break;
                case 100001:
                    errorMsg = LoginUtils.getString(R.string.login_status_msg_facebook_error);
                    break;
                // Code 3 leaves the message empty, so no toast is shown.
                case 3:
                    break;
                default:
                    errorMsg = LoginUtils.getString(R.string.login_status_msg_unknown_error);
                    break;
            }
        }

        //show tip
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(ContextProvider.getApplicationContext(), errorMsg);
        }

        // Status follows the session's uid, not the error code: a failure while a user is still
        // signed in leaves status 1.
        loginStatus.setLoginStatus(isLoggedIn() ? 1 : 3);

        int errorCode = retInfo.errorCode;

        if (pendingCallback != null) {
            pendingCallback.onResult(errorCode == 0, errorCode, null);
            // After a failure the pending callback stays while loginInProgress is true; a
            // success, or no launch in progress, clears it.
            if (!loginInProgress || errorCode == 0) {
                pendingCallback = null;
            }
        }

        // Registered callbacks are called after pendingCallback, each with success meaning code 0
        // and null as the third argument.
        for (ResultCallback callback : callbacks) {
            callback.onResult(errorCode == 0, errorCode, null);
        }
    }

    public final void onLogoutComplete(LoginOptions loginOptions) {

        // Success with logoutType 2 uses the automatic logout text, any other success the manual
        // text, and failure the fail text.
        if (showTips) {
            String content = ContextProvider.getApplicationContext().getString(
                    loginOptions.success ?
                            (loginOptions.logoutType == 2 ? R.string.auto_logout_success_tips :
                                    R.string.manual_logout_success_tips) : R.string.logout_fail_tips);
            ToastUtils.showToast(ContextProvider.getApplicationContext(), content);
        }

        // Status again follows the session's uid.
        loginStatus.setLoginStatus(isLoggedIn() ? 1 : 3);

        // Because it is cleared after the call, a later logout result does not reach this
        // listener. Registered listeners are notified on every result.
        if (logoutListener != null) {
            logoutListener.onStateChanged(loginOptions);
            logoutListener = null;
        }

        for (LoginStateListener listener : listeners) {
            listener.onStateChanged(loginOptions);
        }
    }
}
