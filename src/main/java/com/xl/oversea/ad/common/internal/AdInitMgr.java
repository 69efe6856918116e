/*
 * Tracks, per channel id, whether SDK init succeeded and whether the cloud switch is on, and holds
 * a global flag for overall SDK init. One shared instance is exposed through getInstance, so all
 * callers read and write the same maps.
 */
package com.xl.oversea.ad.common.internal;

import java.util.HashMap;
import java.util.Map;

public class AdInitMgr {

    /**
     * Both maps are public and can also be written directly, not only through the register
     * methods.
     */
    public Map<String, Boolean> mInitResultMap = new HashMap<>();

    public Map<String, Boolean> mCloudControlMap = new HashMap<>();

    public static final AdInitMgr instance = new AdInitMgr();

    public static AdInitMgr getInstance() {
        return instance;
    }

    public void registerInitResult(String channelId, boolean result) {
        mInitResultMap.put(channelId, result);
    }

    public void registerCloudControl(String channelId, boolean isOn) {
        mCloudControlMap.put(channelId, isOn);
    }

    /**
     * putAll overwrites the stored value for any channel id already present.
     */
    public void registerCloudControl(Map<String, Boolean> cloudControlMap) {
        mCloudControlMap.putAll(cloudControlMap);
    }

    /**
     * A channel id that was never registered counts as initialized. Only an explicit false fails.
     */
    public boolean checkIfInitSuccess(String channelId) {
        if (!mInitResultMap.containsKey(channelId)) {
            return true;
        }
        return mInitResultMap.get(channelId);
    }


    /**
     * Works like the init check: a channel with no registered value counts as switched on, and
     * only a stored false turns it off.
     */
    public boolean checkIfCloudSwitchOn(String channelId) {
        if(!mCloudControlMap.containsKey(channelId)) {
            return true;
        }
        return mCloudControlMap.get(channelId);
    }

    /**
     * Reads the static flag, so the answer is the same for every instance and is true until
     * setAdInitSuccess runs.
     */
    public boolean isAdSdkInitFailure() {
        return !isAdSdkInitSuccess;
    }

    public static boolean isAdSdkInitSuccess = false;

    /**
     * Calls printAdLogForInitFailure only on the first call, while the flag is still false. Later
     * calls just set true again.
     */
    public void setAdInitSuccess() {
        if(!isAdSdkInitSuccess) {
            printAdLogForInitFailure();
        }
        isAdSdkInitSuccess = true;
    }

    public static void printAdLogForInitFailure() {
        // nothing is printed
    }
}
