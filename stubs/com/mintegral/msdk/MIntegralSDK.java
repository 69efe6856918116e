// Stand-in for the Mintegral ad SDK, written for this build: no network, no real ads.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    /** The map passed to init(), or null before init; runs and tests read it. */
    public volatile Map<String, String> initConfig;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_key", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
        initConfig = config;
    }
}
