/*
 * Wraps Google sign-in and Facebook login behind one listener. A lifecycle owner drives onCreate
 * and onDestroy, which register and unregister a Facebook callback manager. startLogin launches
 * the Google sign-in intent under RC_SIGN_IN, and the host activity must pass its results to
 * handleActivityResult. That method reports success with the server auth code, or failure with
 * code 1 for a cancel and 400000 plus the status code otherwise. logout signs out of the named
 * provider and reports through logoutListener.
 */
package com.cyvolio.login.sdkwrap;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;

import app.login.callback.FacebookLoginCallback;
import app.login.callback.LoginStateListener;
import app.login.callback.SignOutCompleteListener;
import app.login.model.GoogleLoginInfo;
import app.login.model.LoginOptions;
import app.login.model.ThirdLoginInfo;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.cyvolio.login.R;

/**
 * 第三方登录管理类。
 */
public class ThirdLoginManager implements LifecycleObserver {
    /**
     * Stays null until ON_CREATE, and handleActivityResult uses it on every call, so the owner
     * must be created before any activity result arrives.
     */
    public CallbackManager callbackManager = null;
    /**
     * Must be set before a Google result arrives or cancelLogin is called, because both call it
     * directly.
     */
    public LoginCallback listener = null;
    public LoginStateListener logoutListener = null;

    /**
     * Failures come with retCode 1 for a cancelled sign-in or 400000 plus the Google status code
     * for other errors.
     */
    public interface LoginCallback {
        void onThirdLoginSuccess(ThirdLoginInfo thirdLoginInfo);

        void onThirdLoginFail(int retCode, String retMsg);
    }

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }

    public void setLogoutListener(LoginStateListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        callbackManager = new CallbackManagerImpl();
        // Facebook login results reach this manager through a FacebookLoginCallback wrapping it,
        // but only while this callback manager is registered.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Unregisters the same instance created in onCreate.
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    /**
     * @param activity 启动登录的页面。有些第三方需要，比如：Google。
     */
    public void startLogin(Activity activity) {
        // A fresh client with the server auth code and email options is built on every call.
        Intent signInIntent = createSignInClient(activity).getSignInIntent();
        // The result comes back to the activity's onActivityResult under RC_SIGN_IN, so the
        // activity must forward it to handleActivityResult.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void logout(String type, Activity activity) {
        // The type is matched ignoring case, so Google also matches; the Google sign-out finishes
        // later and its completion goes to a SignOutCompleteListener bound to the activity.
        if ("google".equalsIgnoreCase(type)) {
            createSignInClient(activity).signOut().addOnCompleteListener(activity, new SignOutCompleteListener(this));
        } else if ("facebook".equalsIgnoreCase(type)) {
            LoginManager.getInstance().logOut();

            if (null != logoutListener) {
                // A Facebook logout completes at once and reports LoginOptions(true, 1) when a
                // listener is set.
                logoutListener.onStateChanged(new LoginOptions(true, 1));
            }
        } else {
            // Any other type reports LoginOptions(false, 1) to the logout listener.
            logoutListener.onStateChanged(new LoginOptions(false, 1));
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook callback manager sees every result whatever its request code; only
        // RC_SIGN_IN is parsed as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in failed, which routes failures to the
                // catch block.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                // This is the server auth code requested in createSignInClient; it is the only
                // value passed on to the listener.
                String token = account.getServerAuthCode();
                listener.onThirdLoginSuccess(new GoogleLoginInfo(token));

            } catch (ApiException e) {
                // status code and message
                int googleSignInStatusCode = e.getStatusCode();
                String googleSignInStatusMsg = GoogleSignInStatusCodes.getStatusCodeString(googleSignInStatusCode);

                // Google status codes are offset into their own range; for example, status 10
                // becomes 400010.
                int errorCode = 400000 + googleSignInStatusCode;

                // A cancelled sign-in maps to 1, the same code cancelLogin sends.
                if (googleSignInStatusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    //Google登录提示异常:用户手动关闭标示
                    errorCode = 1;
                }

                listener.onThirdLoginFail(errorCode, googleSignInStatusMsg);
            }
        }
    }

    public void cancelLogin() {
        listener.onThirdLoginFail(1, "");
    }

    /**
     * Request code that identifies the Google sign-in result among all activity results.
     */
    private static final int RC_SIGN_IN = 1000;

    public final GoogleSignInClient createSignInClient(Activity context) {

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);

        String googleLoginServerClientId = context.getString(R.string.google_login_server_client_id);
        // 请求token，即调用getServerAuthCode()方法时使用
        builder.requestServerAuthCode(googleLoginServerClientId, false);
        builder.requestEmail();

        return GoogleSignIn.getClient(context, builder.build());
    }

}
