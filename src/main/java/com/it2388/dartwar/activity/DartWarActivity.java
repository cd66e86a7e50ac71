/*
 * Main menu screen whose four buttons share one click handler. Start launches GameActivity, and
 * exit finishes all tracked activities and kills the process. Intro and settings post codes 1 and
 * 2 to a MenuHandler, which calls showIntro or showSetting to swap the content view. currentView
 * records which of those views is showing, so the back key can be routed to it.
 */
package com.it2388.dartwar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.it2388.dartwar.R;
import com.it2388.dartwar.config.GameConfig;
import com.it2388.dartwar.view.MainMenuView;
import com.it2388.dartwar.view.SettingsView;

public class DartWarActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built in the constructor, so it is bound to the thread that creates the activity; showIntro
	 * and showSetting then run on that thread when the messages arrive.
	 */
	Handler messageHandler;
	private Button startButton, introButton, settingButton, exitButton;
	MainMenuView introView = null;
	SettingsView settingView = null;
	View currentView;

	public DartWarActivity() {
		messageHandler = new MenuHandler(this);
	}

	public final void showIntro() {
		introView = new MainMenuView(this);
		currentView = introView;
		setContentView(currentView);
	}

	public final void showSetting() {
		settingView = new SettingsView(this);
		currentView = settingView;
		setContentView(currentView);
		// The settings view is passed to a Thread, so it is a Runnable; it starts only after it
		// has become the content view.
		Thread myThread = new Thread(settingView);
		myThread.start();
	}

	@Override
	public void onClick(View view) {
		Intent intent;

		switch (view.getId()) {
		case R.id.gamesetting:
			messageHandler.sendEmptyMessage(2);
			break;
		case R.id.startgame:
			intent = new Intent(DartWarActivity.this, GameActivity.class);
			startActivity(intent);
			break;
		case R.id.introduce:
			messageHandler.sendEmptyMessage(1);
			break;
		case R.id.gameover:
			finishAll();
			// finishAll closes the tracked activities, and killProcess then ends the whole app
			// process, including any threads still running.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		startButton = (Button) findViewById(R.id.startgame);
		introButton = (Button) findViewById(R.id.introduce);
		settingButton = (Button) findViewById(R.id.gamesetting);
		exitButton = (Button) findViewById(R.id.gameover);

		startButton.setOnClickListener(this);
		introButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		// A zero musicMode or soundMode is replaced by 1 each time the menu is created; nonzero
		// values set elsewhere are kept.
		if (GameConfig.musicMode == 0) {
			GameConfig.musicMode = 1;
		}
		if (GameConfig.soundMode == 0) {
			GameConfig.soundMode = 1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before intro or settings is shown, currentView and both views are null, so the null
		// checks send the back key to the exit branch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((currentView == introView) && (introView != null)) {
				introView.onKeyDown(keyCode, event);
			} else if ((currentView == settingView) && (settingView != null)) {
				settingView.onKeyDown(keyCode, event);
			} else {
				finishAll();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		// Every key, back or not, is reported as not consumed by this method.
		return false;
	}
}
