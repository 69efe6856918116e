/*
 * Handles Firebase instance-ID token refreshes: fetches the new token, saves it in the push
 * manager's store, then passes it to a TokenReporter only when the device id is neither empty nor
 * all zeros.
 */
package com.xl.basic.push.fcm;

import android.text.TextUtils;

import app.config.ClientInfo;
import app.push3.PushManager;
import app.push3.TokenReporter;
import app.text.Logger;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.d("Refreshed token: ", refreshedToken);
        // Saved before the device-id check, so the token is kept even when reporting is skipped.
        PushManager.InstanceHolder.instance.store.saveFcmToken(refreshedToken);
        String deviceId = ClientInfo.getDeviceId();
        if (!TextUtils.isEmpty(deviceId) &&
                !"00000000000000000000000000000000".equals(deviceId)) {
            TokenReporter tokenReporter = new TokenReporter();
            tokenReporter.reportToken(refreshedToken, "", "0");
        }
    }

}
