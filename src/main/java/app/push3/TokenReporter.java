/*
 * Starts a token report by handing a new TokenReportTask to TaskExecutor, unless both tokens are
 * empty, in which case nothing is sent.
 */
package app.push3;

import android.text.TextUtils;

import app.config.ClientInfo;
import app.concurrent.TaskExecutor;

public class TokenReporter {
    public void reportToken(String fcmPushToken, String miPushToken, String userId) {
        String message = "FcmTokenReporter deviceId|userId = " + ClientInfo.getDeviceId() + "|" + userId;
        if (TextUtils.isEmpty(fcmPushToken) && TextUtils.isEmpty(miPushToken)) {
            return;
        }
        TaskExecutor.execute(new TokenReportTask(this, userId, fcmPushToken, miPushToken));
    }
}
