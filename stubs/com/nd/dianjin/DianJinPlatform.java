package com.nd.dianjin;

import android.content.Context;

/**
 * Stand-in for the offer platform: it has no offer wall and earns nothing. It keeps what the app
 * registers, and a wall asked for closes at once.
 */
public final class DianJinPlatform {
    static Context context;
    static AppActivatedListener appActivatedListener;
    static OfferWallStateListener offerWallStateListener;

    public static void initialize(Context c, int appId, String appKey) {
        context = c;
    }

    public static void setAppActivatedListener(AppActivatedListener listener) {
        appActivatedListener = listener;
    }

    public static void setOfferWallStateListener(OfferWallStateListener listener) {
        offerWallStateListener = listener;
    }

    public static void showOfferWall(Context c) {
        if (offerWallStateListener != null)
            offerWallStateListener.onOfferWallClosed();
    }

    public static void destroy() {
        context = null;
        appActivatedListener = null;
        offerWallStateListener = null;
    }
}
