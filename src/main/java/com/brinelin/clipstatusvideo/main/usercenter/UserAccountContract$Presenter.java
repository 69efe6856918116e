package com.brinelin.clipstatusvideo.main.usercenter;

import android.content.Context;

/**
 * Adds account actions. The implementation casts each Context to Activity.
 */
public interface UserAccountContract$Presenter extends MeBaseContract$Presenter {

    void login(Context context);

    void logout(Context context);
}
