/*
 * Declares three ways to start an ad SDK: with a context only, with an app id and a result
 * callback, or with an app id and an API key.
 */
package com.xl.oversea.ad.common.init;

import android.content.Context;

public interface IAdInit {

    void init(Context context);

    void init(Context context, String appId, InitResultCallback callback);

    void init(Context context, String appId, String apikey);

}
