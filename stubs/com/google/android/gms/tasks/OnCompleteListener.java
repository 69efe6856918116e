// Stand-in for Google Play services sign-in, written for this build: no Play services, no network.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
