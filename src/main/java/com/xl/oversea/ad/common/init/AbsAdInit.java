/*
 * Gives empty bodies for all three IAdInit overloads, so a subclass overrides only the one it
 * needs. Here the callback overload never calls its callback.
 */
package com.xl.oversea.ad.common.init;

import android.content.Context;

public abstract class AbsAdInit implements IAdInit {

    @Override
    public void init(Context context) {

    }

    @Override
    public void init(Context context, String appId, InitResultCallback callback) {

    }

    @Override
    public void init(Context context, String appId, String apikey) {

    }
}
