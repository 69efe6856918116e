// Stand-in for Google Play services sign-in, written for this build: no Play services, no network.
// A sign-in answers with what a run or a test set through setNextAccount / setNextStatusCode;
// with nothing set it is cancelled (status 12501). Each setting answers one sign-in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The action of the intent that getSignInIntent() returns. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static String nextServerAuthCode;
    private static int nextStatusCode;

    private GoogleSignIn() {
    }

    /** Hook: the next sign-in succeeds with an account carrying this server auth code (null: cancelled). */
    public static synchronized void setNextAccount(String serverAuthCode) {
        nextServerAuthCode = serverAuthCode;
    }

    /** Hook: the next sign-in fails with this status code (0: no failure set). */
    public static synchronized void setNextStatusCode(int statusCode) {
        nextStatusCode = statusCode;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** A null result intent is a sign-in the user backed out of. */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String code = nextServerAuthCode;
        int status = nextStatusCode;
        nextServerAuthCode = null;
        nextStatusCode = 0;
        if (data != null && status == 0 && code != null) {
            return new Task<>(new GoogleSignInAccount(code), null);
        }
        if (data == null || status == 0) {
            status = GoogleSignInStatusCodes.SIGN_IN_CANCELLED;
        }
        return new Task<>(null, new ApiException(new Status(status)));
    }
}
