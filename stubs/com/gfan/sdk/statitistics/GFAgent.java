package com.gfan.sdk.statitistics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the market's statistics service: it sends nothing and only logs each call.
 */
public final class GFAgent {
    private static final String TAG = "GFAgent";

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }
}
