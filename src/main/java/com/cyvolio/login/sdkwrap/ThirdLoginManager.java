package com.cyvolio.login.sdkwrap;

import a.a.b.f_2;
import a.a.b.o;
import a.b.a.a.a.d_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import c.e.a.c.b.a.a.a.i;
import c.e.a.c.b.a.a.a.j;
import c.e.a.c.b.a.a.c_2;
import c.e.a.c.b.a.a.h;
import c.e.a.c.c.a.a.l;
import c.e.a.c.c.b.q;
import c.e.a.c.c.b.r;
import app.settings.Settings;
import app.login.ThirdLoginCallback;
import app.login.callback.FacebookLoginCallback;
import app.login.callback.LoginStateListener;
import common.login.sdk.callback.SignOutCompleteListener;
import app.login.model.GoogleLoginInfo;
import app.login.model.LoginOptions;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.cyvolio.login.R;

/**
 * 第三方登录管理类。
 */
public class ThirdLoginManager implements f_2 {
    public CallbackManager callbackManager = null;
    public LoginCallback listener = null;
    public LoginStateListener statusCallback = null;

    public interface LoginCallback {

    }

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }

    public void setStatusCallback(LoginStateListener statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * Runs from the owner's ON_CREATE through the lifecycle adapter. Until then callbackManager is
     * null.
     */
    @o(a.a.b.d_2.a_2.ON_CREATE)
    public void onCreate() {
        callbackManager = new CallbackManagerImpl();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

    }

    @o(a.a.b.d_2.a_2.ON_DESTROY)
    public void onDestroy() {
        // Balances the registration in onCreate so the Facebook callback does not outlive the
        // page.
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    /**
     * @param activity 启动登录的页面。有些第三方需要，比如：Google。
     */
    public void startLogin(Activity activity) {
        c.e.a.c.b.a.a.b_2 signInClient = createSignInClient(activity);
        Context applicationContext = signInClient.a_5;
        Intent signInIntent;
        // The sign-in intent depends on the client's mode. Mode 1 uses the fallback intent with
        // the APPAUTH action, mode 2 the plain intent, and any other mode the NO_IMPL action.
        switch (h.a[signInClient.c() - 1]) {
            case 1: {
                GoogleSignInOptions options = signInClient.c_4;
                i.a.a("getFallbackSignInIntent()");
                signInIntent = i.a(applicationContext, options);
                signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                break;
            }
            case 2:
                signInIntent = i.a(applicationContext, signInClient.c_4);
                break;
            default: {
                GoogleSignInOptions options = signInClient.c_4;
                i.a.a("getNoImplementationSignInIntent()");
                signInIntent = i.a(applicationContext, options);
                signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                break;
            }
        }
        // RC_SIGN_IN is the request code that handleActivityResult matches.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void logout(String type, Activity activity) {
        if ("google".equalsIgnoreCase(type)) {
            c.e.a.c.b.a.a.b_2 signInClient = createSignInClient(activity);
            c.e.a.c.c.a.c_2 apiClient = signInClient.g;
            Context applicationContext = signInClient.a_5;
            // Mode 3 signs out locally with an already-completed success result. Other modes send
            // the sign-out through the API client.
            boolean signOutLocally = signInClient.c() == 3;
            i.a.a("Signing out");
            i.a(applicationContext);
            BasePendingResult result;
            if (signOutLocally) {
                Status status = Status.a_5;
                r.a((Object) status, (Object) "Result must not be null");
                result = new l(apiClient);
                result.a((c.e.a.c.c.a.f_2) status);
            } else {
                result = apiClient.a(new j(apiClient));
            }
            q.a(result).a(activity, new SignOutCompleteListener(this));
        } else if ("facebook".equalsIgnoreCase(type)) {
            LoginManager.getInstance().logOut();

            if (null != statusCallback) {
                statusCallback.onStateChanged(new LoginOptions(true, 1));
            }
        } else {
            statusCallback.onStateChanged(new LoginOptions(false, 1));
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first. Only RC_SIGN_IN results are
        // then treated as Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            c_2 result = i.a(data);
            c.e.a.c.i.f_2 task;
            // A missing result is a failure. Success needs both a successful status and a non-null
            // account.
            if (result == null) {
                task = r.a(d_2.a(Status.c_4));
            } else if (result.getStatus().a() && (result.b != null)) {
                // Successful sign in, return the GoogleSignInAccount.
                task = r.c(result.b);
            } else {
                task = r.a(d_2.a(result.getStatus()));
            }
            try {
                GoogleSignInAccount account = (GoogleSignInAccount) task.a(ApiException.class);
                // This is the server auth code requested in createSignInClient; it is the only
                // value passed on to the listener. The listener must be a ThirdLoginCallback.
                String token = account.h;
                String logMsg = "google login serverAuthCode: " + token;
                int logLevel = Settings.level;
                ((ThirdLoginCallback) listener).onGoogleLogin(new GoogleLoginInfo(token));

            } catch (ApiException e) {
                // status code and message
                int googleSignInStatusCode = e.a();
                String googleSignInStatusMsg = d_2.a(googleSignInStatusCode);
                String logMsg = "signInResult:failed googleSignInStatusCode=" + googleSignInStatusCode + " googleSignInStatusMsg: " + googleSignInStatusMsg;
                int logLevel = Settings.level;

                // Google status codes are offset into their own range, e.g. status 7 becomes
                // 400007.
                int intErrCode = 400000 + googleSignInStatusCode;

                // 12501 becomes 1. LoginActivity keeps the page open for that code instead of
                // signing out.
                if (googleSignInStatusCode == 12501) {
                    //Google登录提示异常:用户手动关闭标示
                    intErrCode = 1;
                }

                ((ThirdLoginCallback) listener).onLoginError(intErrCode, googleSignInStatusMsg);
            }
        }
    }

    /**
     * Reports code 1, the same code as a user-closed Google sign-in.
     */
    public void cancelLogin() {
        ((ThirdLoginCallback) listener).onLoginError(1, "");
    }

    private static final int RC_SIGN_IN = 1000;

    public final c.e.a.c.b.a.a.b_2 createSignInClient(Activity context) {

        // A fresh builder on each call, so repeated calls do not carry settings over.
        GoogleSignInOptions.a_2 builder = new GoogleSignInOptions.a_2(GoogleSignInOptions.f);

        String googleLoginServerClientId = context.getString(R.string.google_login_server_client_id);
        // 请求token，即调用getServerAuthCode()方法时使用
        builder.b = true;

        // 保存serverClientId等
        r.b(googleLoginServerClientId);
        String existingClientId = builder.e;
        // The same client id may be set again; a different one throws.
        r.a(existingClientId == null || existingClientId.equals(googleLoginServerClientId), "two different server client ids provided");
        builder.e = googleLoginServerClientId;

        // Last setting applied before build(), so the built options include the scope added below.
        builder.c_4 = false;
        builder.a.add(GoogleSignInOptions.b);

        GoogleSignInOptions build = builder.a();
        r.a(build);
        c.e.a.c.b.a.a.b_2 signInClient = new c.e.a.c.b.a.a.b_2(context, build);
        return signInClient;
    }

}
