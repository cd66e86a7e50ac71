/*
 * Settings screen with music and sound toggles and OK and cancel buttons. surfaceChanged lays out
 * every element into shared GameConfig fields and local rectangles and scales the bitmaps. run, on
 * a separate thread, repaints from those values about ten times a second, while touches on the UI
 * thread flip local copies of the music and sound modes. The copies are written back to GameConfig
 * only when OK is touched, so cancel or back discards them. Both buttons start DartWarActivity.
 */
package com.it2388.dartwar.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.it2388.dartwar.R;
import com.it2388.dartwar.activity.DartWarActivity;
import com.it2388.dartwar.config.GameConfig;

public final class SettingsView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	Canvas canvas;

	int width;
	int height;
	Bitmap backBitmap;

	Resources resources;

	Bitmap okBitmap;
	Bitmap cancelBitmap;
	Bitmap musicBitmap;
	Bitmap musicYinBitmap;
	Bitmap processBackBitmap;
	Bitmap processBitmap;

	Rect okRect;
	Rect cancelRect;

	Rect musicLeftRect;
	Rect musicToggleRect;
	Rect musicRightRect;

	Rect soundLeftRect;
	Rect soundToggleRect;
	Rect soundRightRect;

	DartWarActivity activity;

	Paint paint;

	SurfaceHolder holder;
	/**
	 * Three x positions built in surfaceChanged; index 1 is where the volume bars are drawn and
	 * where the toggle rectangles start.
	 */
	int[] columnX;

	Object lock;

	/**
	 * Copies of the GameConfig modes taken at construction. A toggle touch switches between 1 and
	 * 2, and 2 leaves the filled bar undrawn.
	 */
	int musicSetting;
	int soundSetting;

	/**
	 * Cleared when the surface goes, which ends run; surfaceCreated starts a new run when it
	 * returns.
	 */
	volatile boolean drawing = true;

	public SettingsView(DartWarActivity a) {
		super(a);

		activity = a;
		holder = getHolder();

		holder.addCallback(this);

		resources = this.getResources();

		lock = new Object();

		paint = new Paint();

		musicSetting = GameConfig.musicMode;

		soundSetting = GameConfig.soundMode;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(activity, DartWarActivity.class);
			
			activity.startActivity(intent);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int ax = (int) event.getX();
			int ay = (int) event.getY();
			// Only this branch copies the chosen modes back to GameConfig.
			if (okRect.contains(ax, ay)) {

				Intent intent = new Intent(activity, DartWarActivity.class);

				activity.startActivity(intent);

				GameConfig.musicMode = musicSetting;
				GameConfig.soundMode = soundSetting;

			}

			if (cancelRect.contains(ax, ay)) {
				Intent intent = new Intent(activity, DartWarActivity.class);
				activity.startActivity(intent);

			}

			if (musicLeftRect.contains(ax, ay)) {
			}
			if (musicToggleRect.contains(ax, ay)) {

				// Any value other than 2 becomes 2, and 2 becomes 1, so the first touch turns any
				// mode that is not 2 into 2.
				if (musicSetting == 2) {
					musicSetting = 1;

				} else {

					musicSetting = 2;
				}
			}
			if (musicRightRect.contains(ax, ay)) {
			

			}

			if (soundLeftRect.contains(ax, ay)) {
				

			}
			if (soundToggleRect.contains(ax, ay)) {

				if (soundSetting == 2) {
					soundSetting = 1;

				} else {

					soundSetting = 2;
				}
			}

			if (soundRightRect.contains(ax, ay)) {
				

			}

		}
		// No shown code notifies this lock, so each touch event holds the UI thread for about 50
		// ms.
		synchronized (lock) {
			try {
				lock.wait(50);
			} catch (InterruptedException ex) {

				ex.printStackTrace();
			}
		}
		return true;

	}

	public void run() {
		// The loop ends once the surface has gone. Each pass repaints the whole screen.
		while (drawing) {
			try {
				// lockCanvas returns null when the surface is not available, and the pass then
				// only sleeps.
				canvas = holder.lockCanvas();
				if (canvas != null) {
					

					canvas.drawBitmap(backBitmap, 0, 0, paint);

					canvas.drawBitmap(okBitmap, GameConfig.leftX, GameConfig.bottomY,
								paint);

					canvas.drawBitmap(cancelBitmap, GameConfig.rightX, GameConfig.rightY,
							paint);

					canvas.drawBitmap(musicBitmap, GameConfig.musicX, GameConfig.musicY,
							paint);
					canvas.drawBitmap(musicYinBitmap, GameConfig.soundX, GameConfig.soundY,
							paint);
					// Bars sit a quarter of the icon height below the top of the icon; with musicY
					// 266 and musicHeight 48, the music bar is at y 278.
					canvas.drawBitmap(processBackBitmap, columnX[1],
							GameConfig.musicY + GameConfig.musicHeight / 4, paint);
					canvas.drawBitmap(processBackBitmap, columnX[1],
								GameConfig.soundY + GameConfig.musicYinHeight / 4, paint);

					if (musicSetting != 2) {

						// The filled bar is inset 5 px into the background bar and is drawn only
						// when the mode is not 2.
						canvas.drawBitmap(processBitmap, columnX[1] + 5,
								GameConfig.musicY + GameConfig.musicHeight / 4 + 5, paint);
					}

					if (soundSetting != 2) {

						canvas.drawBitmap(processBitmap, columnX[1] + 5,
									GameConfig.soundY
											+ GameConfig.musicYinHeight / 4 + 5,
									paint);
					}
				}
			} catch (Exception ex) {

			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}

			try {
				// The 100 ms sleep gives about ten repaints a second, and the loop notices a
				// cleared flag within about one pass.
				Thread.sleep(100);
			} catch (InterruptedException ex) {

				ex.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int surfaceWidth,
			int surfaceHeight) {

		// Uses the view's own size, not the surface size passed in.
		width = this.getWidth();
		height = this.getHeight();

		resources = this.getResources();

		GameConfig.leftX = 0;
		GameConfig.bottomY = height - height / 10;

		// Integer division runs first: for a 480 by 800 view, buttonWidth is 96, buttonHeight and
		// cancelHeight are 48, rightX is 384, and bottomY and rightY are 720.
		GameConfig.buttonWidth = width / 10 * 2;
		GameConfig.buttonHeight = width / 10;

		GameConfig.rightX = width - width / 10 * 2;
		GameConfig.rightY = height - height / 10;

		GameConfig.cancelWidth = width / 10 * 2;
		GameConfig.cancelHeight = width / 10;

		// For the same view, the music icon is at 96, 266 and the sound icon at 96, 400; both
		// icons are 160 wide, taken from height, and 48 high, taken from width.
		GameConfig.musicX = width / 5;
		GameConfig.musicY = height / 3;

			GameConfig.musicWidth = height / 5;
			GameConfig.musicHeight = width / 10;

			GameConfig.soundX = width / 5;
			GameConfig.soundY = height / 2;

			GameConfig.musicYinWidth = height / 5;
			GameConfig.musicYinHeight = width / 10;

			GameConfig.processBackWidth = width / 8;
			GameConfig.processBackHeight = height / 24;

			GameConfig.processWidth = width / 10;
			GameConfig.processHeight = height / 30;

		backBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.setting_back);
		backBitmap = Bitmap.createScaledBitmap(backBitmap, width, height, true);

		okBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.setting_ok);
		okBitmap = Bitmap.createScaledBitmap(okBitmap, GameConfig.buttonWidth,
				GameConfig.buttonHeight, true);

		cancelBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.setting_cancel);
		cancelBitmap = Bitmap.createScaledBitmap(cancelBitmap,
				GameConfig.cancelWidth, GameConfig.cancelHeight, true);

		musicBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.setting_music);
		musicBitmap = Bitmap.createScaledBitmap(musicBitmap,
				GameConfig.musicWidth, GameConfig.musicHeight, true);

			musicYinBitmap = BitmapFactory.decodeResource(resources,
					R.drawable.music_yin);
			musicYinBitmap = Bitmap.createScaledBitmap(musicYinBitmap,
				GameConfig.musicYinWidth, GameConfig.musicYinHeight, true);
		

			processBackBitmap = BitmapFactory.decodeResource(resources,
					R.drawable.setting_process_back);
			processBackBitmap = Bitmap.createScaledBitmap(
				processBackBitmap, GameConfig.processBackWidth,
				GameConfig.processBackHeight, true);
		

			processBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.setting_process);
			processBitmap = Bitmap.createScaledBitmap(processBitmap,
				GameConfig.processWidth, GameConfig.processHeight, true);
		

		okRect = new Rect(GameConfig.leftX, GameConfig.bottomY,
				GameConfig.leftX + GameConfig.buttonWidth, GameConfig.bottomY
						+ GameConfig.buttonHeight);

		cancelRect = new Rect(GameConfig.rightX, GameConfig.rightY,
				GameConfig.rightX + GameConfig.cancelWidth, GameConfig.rightY
						+ GameConfig.cancelHeight);

		// Placed around two thirds of the width; for width 480 and processBackWidth 60, the
		// columns are 230, 290 and 410 (320 minus 90, 320 minus 30, 320 plus 90).
		columnX = new int[] { (width / 3) * 2 - GameConfig.processBackWidth / 2 * 3, // column 1
				(width / 3) * 2 - 30, // column 2
				(width / 3) * 2 + GameConfig.processBackWidth / 2 * 3, // column 3
		};

		// Each hit rectangle is processBackWidth / 2 * 3 wide (90 in the example) and as tall as
		// the icon in its row.
		musicLeftRect = new Rect(columnX[0], GameConfig.musicY, columnX[0]
				+ (GameConfig.processBackWidth / 2 * 3), GameConfig.musicY
				+ GameConfig.musicHeight);
		musicToggleRect = new Rect(columnX[1], GameConfig.musicY,
				columnX[1] + (GameConfig.processBackWidth / 2 * 3),
				GameConfig.musicY + GameConfig.musicHeight);
		musicRightRect = new Rect(columnX[2], GameConfig.musicY,
				columnX[2] + (GameConfig.processBackWidth / 2 * 3),
				GameConfig.musicY + GameConfig.musicHeight);

		soundLeftRect = new Rect(columnX[0], GameConfig.soundY, columnX[0]
				+ (GameConfig.processBackWidth / 2 * 3),
				GameConfig.soundY + GameConfig.musicYinHeight);
		soundToggleRect = new Rect(columnX[1], GameConfig.soundY,
				columnX[1] + (GameConfig.processBackWidth / 2 * 3),
				GameConfig.soundY + GameConfig.musicYinHeight);
		soundRightRect = new Rect(columnX[2], GameConfig.soundY,
				columnX[2] + (GameConfig.processBackWidth / 2 * 3),
				GameConfig.soundY + GameConfig.musicYinHeight);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// drawing starts true, so this starts a draw thread only after surfaceDestroyed has
		// cleared it. Setting the flag before start keeps the new loop from exiting at once.
		if (!drawing) {
			drawing = true;
			new Thread(this).start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The running loop exits at its next check, after any pass and sleep already in progress.
		drawing = false;
	}

}
