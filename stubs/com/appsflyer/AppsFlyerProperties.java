// Stand-in for the AppsFlyer SDK, written for this build: no network, attribution set by runs/tests.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerProperties {
    /** The shared instance, under the field name the app's code uses. */
    public static final AppsFlyerProperties ɩ = new AppsFlyerProperties();

    private static volatile String referrer;

    /** Hook: the install referrer getReferrer answers (null: none). */
    public static void setReferrer(String value) {
        referrer = value;
    }

    public String getReferrer(Context context) {
        return referrer;
    }
}
