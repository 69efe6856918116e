// Stand-in for Google Play services sign-in, written for this build: no Play services, no network.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** An intent no activity answers: the caller gets its result from a run or a test. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra("server_client_id", options.serverClientId);
    }

    /** Nothing is held, so signing out always succeeds. */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
