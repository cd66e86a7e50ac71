/*
 * Drives the game screen from its own thread. Each pass locks the surface canvas and calls the
 * view's checkLevelEnd and drawGame. In game states 0 and 2 it then calls pigManager.update,
 * updateThrow and updateVolume, and it sleeps so that a pass takes about 30 ms. running and paused
 * are volatile so the loop sees changes made from other threads. running starts false, so pause,
 * unpause, hold or setRunning(true) must be called before start.
 */
package com.it2388.dartwar.thread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.it2388.dartwar.config.GameConfig;
import com.it2388.dartwar.view.GameSurfaceView;

public final class GameThread extends Thread{
	
	private Context context;

	private volatile boolean running = false;
	
	private SurfaceHolder surfaceHolder;
	Paint paint;
	
	private Handler handler;
	private GameSurfaceView surfaceView;
	
	private int surfaceHeight = 1;
	//breedte van het oppervlak
	private int surfaceWidth = 1;

	final String tag="GameFrame";
	
	/**
	 * Holds the start time of the pass, then is overwritten with how long the pass took.
	 */
	private long frameStart;
	
	long startTime;
	
	private volatile boolean paused = false;
	
	public GameThread(SurfaceHolder holder, Context context,
		      Handler handler, GameSurfaceView gameSurface) {
	    //get handles to some important objects

	    this.surfaceHolder = holder;
	    this.context = context;

	    this.handler = handler;
	    surfaceView = gameSurface;

	    //needed for drawing
	    paint = new Paint();
	  }
	  
	  public void pause() {
	    synchronized (surfaceHolder) {
	      running = true;
	      paused = true;
	    }
	  }
	     
	  public void setSurfaceSize(int width, int height) {
	    // synchronize our surface
	    synchronized (surfaceHolder) {
	      surfaceWidth = width;
	      surfaceHeight = height;
	    }
	  }

	  
	  public boolean isReady() {
	    synchronized (surfaceHolder) {
	      return false;
	    }
	  }
	 public boolean isDrawing() {
	    synchronized (surfaceHolder) {
	      return false;
	    }
	  }
	 
	 
	 public void setRunning(boolean status){
		 running = status;
	 }
	 public void unpause() {
	    // aquire a lock on our surface
	    synchronized (surfaceHolder) {
	       running = true;
	       paused = false;
	    }
	  }
	  
	  public void hold() {
		  paused = true;
		  running = true;
	  }
	  /**
	   * Clears running, so the loop exits on its next check and the thread ends.
	   */
	  public void halt() {
		  paused = true;
		  running = false;
	  }
	  
	  public void run(){
		  startTime = System.currentTimeMillis();
		  surfaceView.gameRunning = true;
		  while(running){
			if(paused){
				continue;
			}
			Log.d(tag, "gameThread is running!");
			Canvas c = null;
			try {
				frameStart = System.currentTimeMillis();
				// lockCanvas returns null when the surface is not available; drawing is then
				// skipped, but the logic below still runs.
				c = surfaceHolder.lockCanvas(null);
				
					
				synchronized (surfaceHolder) {
					
					if(c!=null){
						surfaceView.checkLevelEnd();
						//tekenen update van objecten game
						Log.v(this.getClass().getName(), "doDraw");
						surfaceView.drawGame(c,null);
					}
				} 
				Log.v(this.getClass().getName(), "logic");
				// Any other state only draws, so the game objects do not advance.
				switch (GameConfig.gameState){
					case 0:
					case 2:
						surfaceView.pigManager.update();
						surfaceView.updateThrow();
						
						surfaceView.updateVolume();
						
						break;
					default:
						
					
				}
				
			}
			finally {
				// recipeer canvas en plaatst ze op de surface zoniet zal hij vast lopen dit
				// zou heel lastig te zien zijn voor development en kan frustrerend zijn
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
				
				
			}	
			try{
				frameStart = System.currentTimeMillis() - frameStart;
				// For example, a 12 ms pass sleeps 18 ms, and a pass of 30 ms or more does not
				// sleep.
				if(frameStart < 30){
					Thread.sleep(30-frameStart);
					
				}
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		  }    
	  }
	  public static void idleWait() {
	  }
	  public static void idleStep() {
		  
		  
	  }

}
