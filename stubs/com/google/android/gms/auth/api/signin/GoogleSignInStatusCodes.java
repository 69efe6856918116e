// Stand-in for Google Play services sign-in, written for this build: no Play services, no network.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case 7:
                return "NETWORK_ERROR";
            case 12500:
                return "SIGN_IN_FAILED";
            case SIGN_IN_CANCELLED:
                return "SIGN_IN_CANCELLED";
            case 12502:
                return "SIGN_IN_CURRENTLY_IN_PROGRESS";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
