// Stand-in for the Facebook login SDK, written for this build: no Facebook app, no network.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
