/*
 * The Timer runs WelcomeTimerTask on its own thread after DELAY milliseconds, so onCreate returns
 * at once; the task gets this activity in both arguments.
 */
package com.it2388.dartwar.activity;

import android.os.Bundle;

import java.util.Timer;

/**
 * Launcher: opens the main menu once, after a short delay, through WelcomeTimerTask.
 */
public class WelcomeActivity extends BaseActivity {
	private static final long DELAY = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Timer().schedule(new WelcomeTimerTask(this, this), DELAY);
	}
}
