// Stand-in for the Mintegral ad SDK, written for this build: no network, no real ads.
package com.mintegral.msdk;

public final class MIntegralConstans {
    public static boolean DEBUG = false;
}
