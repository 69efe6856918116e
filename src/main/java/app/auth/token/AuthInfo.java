/*
 * Holds one auth token with its signature key, timestamps and device binding, parsed from either a
 * server response or the saved token file, plus runtime flags that the auth manager sets.
 */
package app.auth.token;

import android.text.TextUtils;

import org.json.JSONObject;

public class AuthInfo {
    public String token;
    public String signatureKey;
    /**
     * Seconds, since ReadLocalTokenTask compares them with the current time divided by 1000.
     */
    public long createAt, expireAt;
    public String deviceId;
    public String tokenOrigin;
    public String replacedToken;
    public boolean expired = false;
    public boolean fromLocal = false;

    /**
     * Returns null when the "auth" key is missing or the token is empty. The server's "device"
     * value is used when present; only when it is empty does the saved "local_bind_device_id"
     * apply, so one parser serves both sources.
     */
    public static AuthInfo fromJson(final JSONObject object) {
        if (object != null && object.has("auth")) {
            AuthInfo info = new AuthInfo();
            info.token = object.optString("auth");
            info.signatureKey = object.optString("signature_key");
            info.createAt = object.optLong("create_at");
            info.expireAt = object.optLong("expire_at");
            info.deviceId = object.optString("device");
            if (TextUtils.isEmpty(info.token)) return null;
            String deviceId = object.optString("local_bind_device_id");
            if (TextUtils.isEmpty(info.deviceId)) {
                info.deviceId = deviceId;
            }
            info.tokenOrigin = object.optString("local_token_origin");
            return info;
        }
        return null;
    }

    public long getExpireAt() {
        return expireAt;
    }

    @Override
    public String toString() {
        return "AuthInfo{" +
                "mToken='" + token + '\'' +
                ", mSignatureKey='" + signatureKey + '\'' +
                ", mCreateAt=" + createAt +
                ", mExpireAt=" + expireAt +
                ", mIsFromLocal=" + fromLocal +
                ", mTokenOrigin=" + tokenOrigin +
                ", mReplacedToken=" + replacedToken +
                '}';
    }

    public long getCreateAt() {
        return createAt;
    }
}
