package com.it2388.dartwar.activity;

import android.os.Handler;
import android.os.Message;

final class GameHandler extends Handler {
    final GameActivity activity;

    GameHandler(GameActivity gameactivity) {
        super();
        activity = gameactivity;
    }

    public final void handleMessage(Message msg) {
        // 1 makes the ad bar visible and 0 hides it (GONE); other codes do nothing.
        switch (msg.what) {
            case 0:
                activity.adView.setVisibility(8);
                break;
            case 1:
                activity.adView.setVisibility(0);
                break;
        }
    }
}
