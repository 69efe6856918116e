// Stand-in for the Facebook login SDK, written for this build: no Facebook app, no network.
// A login result (request code REQUEST_CODE, RESULT_OK, non-null data) answers with what a run or a
// test set through setNextToken / setNextError; with nothing set it is cancelled. Each setting
// answers one login.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

public final class LoginManager {
    /** The request code of a login's activity result. */
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();
    private static String nextToken;
    private static String nextError;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Hook: the next login succeeds with this access token (null: cancelled). */
    public static synchronized void setNextToken(String token) {
        nextToken = token;
    }

    /** Hook: the next login fails with this message (null: no failure set). */
    public static synchronized void setNextError(String message) {
        nextError = message;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> deliver(resultCode, data, callback));
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).unregisterCallback(REQUEST_CODE);
    }

    /** No token is held, so there is nothing to clear. */
    public void logOut() {
    }

    private static boolean deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token;
        String error;
        synchronized (LoginManager.class) {
            token = nextToken;
            error = nextError;
            nextToken = null;
            nextError = null;
        }
        if (resultCode != Activity.RESULT_OK || data == null || (token == null && error == null)) {
            callback.onCancel();
        } else if (error != null) {
            callback.onError(new FacebookException(error));
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        }
        return true;
    }
}
