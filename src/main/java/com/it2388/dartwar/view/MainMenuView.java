/*
 * Shows a static screen with a scaled background and an OK button at the bottom left. Each
 * surfaceChanged writes the button layout into the shared GameConfig fields, reloads and scales
 * the bitmaps, and draws the screen once; nothing in this class redraws it after that. Touching
 * the OK button or pressing back starts DartWarActivity.
 */
package com.it2388.dartwar.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.it2388.dartwar.R;
import com.it2388.dartwar.activity.DartWarActivity;
import com.it2388.dartwar.config.GameConfig;

public final class MainMenuView extends SurfaceView implements
		SurfaceHolder.Callback {

	Canvas canvas;

	DartWarActivity activity;

	int width;
	int height;

	Bitmap background;
	Bitmap okButton;

	Resources resources;

	Paint paint;
	Paint titlePaint;

	Object lock;

	SurfaceHolder holder;

	Rect okRect;

	public MainMenuView(DartWarActivity a) {
		super(a);

		activity = a;
		holder = getHolder();
		holder.addCallback(this);
		lock = new Object();
		this.setFocusable(true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(activity, DartWarActivity.class);
			activity.startActivity(intent);
		}
		// Returns false even after starting the activity, so the key is reported as not handled.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int ax = (int) event.getX();
			int ay = (int) event.getY();
			// okRect is built in surfaceChanged, so surfaceChanged must have run before a touch is
			// tested here.
			if (okRect.contains(ax, ay)) {

				Intent intent = new Intent(activity, DartWarActivity.class);
				activity.startActivity(intent);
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

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int surfaceWidth,
			int surfaceHeight) {

		resources = this.getResources();

		// 获取宽度与高度
		width = this.getWidth();
		height = this.getHeight();

			GameConfig.leftX = 0;
			// For a 480 by 800 view, bottomY is 720, buttonWidth is 96 (480 / 10 is 48, times 2),
			// buttonHeight is 48, rightX is 384 and cancelHeight is 80.
			GameConfig.bottomY = height - height / 10;

			GameConfig.buttonWidth = width / 10 * 2;
			GameConfig.buttonHeight = width / 10;

			GameConfig.rightX = width - width / 10 * 2;
			GameConfig.rightY = height - height / 10;

			GameConfig.cancelWidth = width / 10 * 2;
			GameConfig.cancelHeight = height / 10;
		

		background = BitmapFactory.decodeResource(resources,
				R.drawable.introbackground);
		// Scaled to the full view size, so drawing it at 0, 0 covers the screen.
		background = Bitmap.createScaledBitmap(background, width, height, true);

		// 引入按键
		
			okButton = BitmapFactory.decodeResource(resources,
				R.drawable.setting_ok);
		

		okButton = Bitmap.createScaledBitmap(okButton, GameConfig.buttonWidth,
				GameConfig.buttonHeight, true);

			// The touch area matches the spot where the OK bitmap is drawn below.
			okRect = new Rect(GameConfig.leftX, GameConfig.bottomY,
								GameConfig.leftX + GameConfig.buttonWidth,
								GameConfig.bottomY + GameConfig.buttonHeight);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(25);
		paint.setColor(Color.RED);

		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setTextSize(40);
		titlePaint.setColor(Color.BLACK);

		try {

			canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawBitmap(background, 0, 0, paint);
				canvas.drawBitmap(okButton, GameConfig.leftX, GameConfig.bottomY,
						paint);

			}

		} catch (Exception ex) {

		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}

	}

	public void surfaceCreated(SurfaceHolder holder) {
	
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
