/*
 * Turns the menu's message codes into screen switches: 1 calls showIntro, 2 calls showSetting, and
 * any other code is ignored.
 */
package com.it2388.dartwar.activity;

import android.os.Handler;
import android.os.Message;

final class MenuHandler extends Handler {
    final DartWarActivity activity;

    MenuHandler(DartWarActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1)
            activity.showIntro();
        if (msg.what == 2)
            activity.showSetting();
    }
}
