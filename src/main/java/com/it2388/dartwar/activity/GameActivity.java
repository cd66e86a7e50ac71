/*
 * Hosts the game screen: a GameSurfaceView, whose GameThread drives play, is stacked in a
 * FrameLayout with an ad banner that stays hidden until setAdVisible posts code 1 or 0 to
 * GameHandler. Lifecycle callbacks steer the thread: onPause pauses it and onResume unpauses it.
 * onSaveInstanceState and a recreated onCreate save and restore the surface state, and onDestroy
 * stops the thread and waits for it to end. The back key sets GameConfig.gameState to 1, pauses
 * the surface and opens a confirm dialog whose buttons use ExitClickListener and
 * BackClickListener.
 */
package com.it2388.dartwar.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gfan.sdk.statitistics.GFAgent;
import com.it2388.dartwar.R;
import com.it2388.dartwar.config.GameConfig;
import com.it2388.dartwar.thread.GameThread;
import com.it2388.dartwar.view.GameSurfaceView;
import com.nd.diandong.ads.AdView;
import com.nd.diandong.ads.DianDongPlatform;

public class GameActivity extends BaseActivity {
	private GameThread gameThread;
	private GameSurfaceView surfaceView;
	private final String adKey = "YOUR_AD_APP_ID";
	/**
	 * Message codes understood by GameHandler: 1 makes the ad view visible and 0 hides it.
	 */
	private final int adVisibleFlag = 1, adHiddenFlag = 0;
	/**
	 * Ad visibility goes through this handler, so setAdVisible only posts a message and the view
	 * change runs on the thread the handler was created on.
	 */
	protected Handler uiHandler = new GameHandler(this);
	AdView adView;

	public final void setAdVisible(boolean flag) {
		if (flag) {
			uiHandler.sendEmptyMessage(adVisibleFlag);
		} else {
			uiHandler.sendEmptyMessage(adHiddenFlag);
		}
	}

	public final void showExitDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog,
				null);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();
		alertDialog.setTitle(R.string.confirm_exit_title);
		alertDialog.show();
		// Both listeners get the dialog so they can dismiss it; the exit listener also finishes
		// this activity.
		view.findViewById(R.id.goexit).setOnClickListener(
				new ExitClickListener(this, alertDialog));
		view.findViewById(R.id.goback).setOnClickListener(
				new BackClickListener(this, alertDialog));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout gameFrame = new FrameLayout(this);

		surfaceView = new GameSurfaceView(this, null);
		gameThread = surfaceView.getGameThread();
		// assignment of the textview
		surfaceView.setScoreView((TextView) findViewById(R.id.textview));

		Log.d("GameFrame", "onCreate");
		if (savedInstanceState == null)// first time
		{
			// A fresh start sets gameState to 0, one of the values in which AnimatedSprite
			// advances its frames.
			GameConfig.gameState = 0;
			Log.d("GameFrame", "SIS is null");
		} else// activity has been run before
		{
			// Mirrors onSaveInstanceState, which calls the thread (idleWait) before the surface
			// saves; here the thread call also comes before the surface restores.
			gameThread.idleStep();
			surfaceView.restoreState();
			Log.d("GameFrame", "SIS is not null");
		}
		gameFrame.addView(surfaceView);
		adView = new AdView(this, adKey, 320, 50);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = 0;
		params.gravity = Gravity.BOTTOM;
		// The banner starts GONE at the bottom of the frame, drawn over the game view; after this
		// only GameHandler changes its visibility.
		adView.setVisibility(View.GONE);
		gameFrame.addView(adView, params);
		setContentView(gameFrame);
	}

	@Override
	protected void onRestoreInstanceState(
			Bundle savedInstanceState) {
		Log.d("GameFrame", "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		Log.d("GameFrame", "onDestroy");
		DianDongPlatform.destoryAd();
		super.onDestroy();
		boolean retry = true;
		// The thread is told to stop before the surface frees its game data and bitmaps.
		gameThread.setRunning(false);
		surfaceView.releaseGame();
		surfaceView.recycleBitmaps();
		System.gc();
		// join is retried until it returns without interruption, so onDestroy does not return
		// while the game thread is still alive.
		while (retry) {
			try {
				gameThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With gameState 1, AnimatedSprite redraws its current frame without advancing, so the
			// scene stays frozen behind the dialog.
			GameConfig.gameState = 1;
			surfaceView.pauseGame();
			showExitDialog();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("GameFrameLCG", "onPause");
		surfaceView.getGameThread().pause();
		GFAgent.onPause(this);
		Log.d("GameFrameLCG", "onPause2");
	}

	@Override
	protected void onRestart() {
		Log.d("GameFrameLCG", "onRestart");
		super.onRestart();
		surfaceView.pauseGame();// pause the game when resumed from the hiding
								// status.
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("GameFrameLCG", "onResume");
		surfaceView.getGameThread().unpause();
		GFAgent.onResume(this);
		Log.d("GameFrameLCG", "onResume2");
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Same order as the restore path in onCreate: the thread call comes first, then the
		// surface state.
		gameThread.idleWait();
		surfaceView.saveState();

		Log.d("GameFrame", "SIS called");
	}

	@Override
	protected void onStart() {
		Log.d("GameFrame", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d("GameFrame", "onStop");
		super.onStop();
	}
}
