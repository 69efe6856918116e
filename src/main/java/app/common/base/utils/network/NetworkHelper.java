/*
 * Tells whether a connected active network exists, by asking DeviceIdentity.
 */
package app.common.base.utils.network;

import android.content.Context;

import app.device.DeviceIdentity;

public class NetworkHelper {

    public static boolean isNetworkAvailable(Context context) {
        return DeviceIdentity.isNetworkAvailable(context);
    }
}
