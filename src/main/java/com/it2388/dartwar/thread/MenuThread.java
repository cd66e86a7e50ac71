/*
 * Repaints the game view about ten times a second on its own thread. alive keeps the loop going
 * and drawing decides whether a pass draws. begin sets both flags, stopDrawing keeps the thread
 * alive without drawing, and shutdown ends it. activate sets only alive, so the loop runs without
 * drawing until begin is called.
 */
package com.it2388.dartwar.thread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;

import com.it2388.dartwar.view.GameSurfaceView;

public final class MenuThread extends Thread{
	private Context mContext;

	volatile boolean drawing = false;
	volatile boolean alive = false;
	
	private SurfaceHolder mSurfaceHolder;
	
	GameSurfaceView gameView;
	
	Paint p;
	
	public MenuThread(SurfaceHolder sHolder,Context c,GameSurfaceView gameView){
		mContext=c;
		mSurfaceHolder=sHolder;
		this.gameView = gameView;
		p = new Paint();
	}
	
	public final void activate(){
		alive = true;
	}
	public final void begin(){
		Log.d("GameMenuThread","begin!");
		alive=true;
		drawing = true;
	}
	
	public final void stopDrawing(){
		drawing = false;
	}
	
	public final void shutdown(){
		alive=false;
		drawing = false;
	}
	@Override
	public final void run(){
		while(alive){
			if(drawing){
				Canvas c = null;
				
				try {
					c = mSurfaceHolder.lockCanvas(null);
					synchronized (mSurfaceHolder) {
						if(c!=null){
							gameView.drawGame(c,p);
						}
					}
				}
				finally {
					// recipeer canvas en plaatst ze op de surface zoniet zal hij vast lopen dit
					// zou heel lastig te zien zijn voor development en kan frustrerend zijn
					if (c != null) {
						// The canvas is posted even if drawGame throws, so the surface is not left
						// locked.
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
				
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {

					ex.printStackTrace();
				}
			}
			
		}
	}
}
