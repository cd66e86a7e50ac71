/*
 * Timer task that, when it fires, opens the main menu from the welcome screen; the context
 * argument must be a WelcomeActivity, because the constructor casts it.
 */
package com.it2388.dartwar.activity;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

final class WelcomeTimerTask extends TimerTask
{
    final WelcomeActivity owner;
    WelcomeActivity welcome;

    public WelcomeTimerTask(WelcomeActivity welcomeactivity, Context context)
    {
        super();
        owner = welcomeactivity;
        welcome = (WelcomeActivity)context;
    }

    public final void run()
    {
        Intent intent = new Intent(welcome, DartWarActivity.class);
        welcome.startActivity(intent);
    }
}
