/*
 * Runs the engine's updateFrame on its own thread about every 30 ms while running is set and
 * paused is clear. pause, hold and freeze keep the loop alive but stop the updates, unpause and
 * restart resume them, and terminate ends the loop.
 */
package com.it2388.dartwar.thread;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

import com.it2388.dartwar.engine.GameEngine;

public final class ComputerThread extends Thread {
	Context context;
	/**
	 * Starts false, so a control method must set it before start, or run returns at once.
	 */
	volatile boolean running = false;
	SurfaceHolder surfaceHolder;
	GameEngine logic;

	volatile boolean paused = false;

	public ComputerThread(SurfaceHolder holder, Context context,
			GameEngine engine) {
		this.logic = engine;
		this.context = context;

		this.surfaceHolder = holder;

	}

	public final void pause() {
		this.running = true;
		this.paused = true;
	}

	public final void unpause() {
		this.running = true;
		this.paused = false;
	}

	public final void hold() {
		this.running = true;
		this.paused = true;
	}

	public final void restart() {
		this.running = true;
		this.paused = false;
	}

	public final void freeze() {
		this.running = true;
		this.paused = true;
	}

	public final void terminate() {
		this.running = false;
		this.paused = true;
	}

	@Override
	public final void run() {

		while (running) {
			if (paused) {
				continue;
			} else {

				Log.d("GameFrame", "Computer is Running");
				logic.updateFrame();
				try {
					Thread.sleep(30);
				} catch (InterruptedException ex) {

					ex.printStackTrace();
				}

			}
		}

	}
}
