/*
 * Runs on the thread that created it and applies GameActivity.setAdVisible's messages to adView
 * there, so callers only post a code and never touch the view themselves.
 */
package com.it2388.dartwar.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class GameHandler extends Handler {
    final GameActivity activity;

    GameHandler(GameActivity gameactivity) {
        super();
        activity = gameactivity;
    }

    public final void handleMessage(Message msg) {
        // 1 makes the ad bar visible and 0 hides it; other codes do nothing.
        switch (msg.what) {
            case 0:
                activity.adView.setVisibility(View.GONE);
                break;
            case 1:
                activity.adView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
