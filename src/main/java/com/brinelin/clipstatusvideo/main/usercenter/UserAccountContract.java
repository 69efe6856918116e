/*
 * Extends that lifecycle-observing presenter contract with login and logout, each taking a
 * Context.
 */
package com.brinelin.clipstatusvideo.main.usercenter;

import android.content.Context;

public interface UserAccountContract {

    interface Presenter extends MeBaseContract.Presenter {

        void login(Context context);

        void logout(Context context);
    }
}
