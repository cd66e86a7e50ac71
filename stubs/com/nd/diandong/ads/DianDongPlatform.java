package com.nd.diandong.ads;

import android.util.Log;

/**
 * Stand-in for the ad network's platform: holds no ads, so destroying them only logs.
 */
public final class DianDongPlatform {
    public static void destoryAd() {
        Log.d("DianDongPlatform", "destoryAd");
    }
}
