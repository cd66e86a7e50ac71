/*
 * Character sprite for the player (variant 0) or the enemy (variant 1), drawn from GameConfig
 * frame arrays. In mode 0 it loops three idle frames while unlocked. In mode 1, trigger starts a
 * three-frame shoot animation that calls complete at its end, leaving state 2 and the sprite
 * locked, so nothing is drawn until reset or trigger is called again. GameConfig.gameState decides
 * whether frames advance: 0 and 2 animate, 1 redraws the current frame, and any other value draws
 * nothing.
 */
package com.it2388.dartwar.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.it2388.dartwar.config.GameConfig;

public final class AnimatedSprite {
	int posX, posY, mode;
	/**
	 * Hides the idle loop; set by trigger and complete, and cleared only by reset.
	 */
	boolean locked;
	int state; // 0 = idle 1 = action 2 = completed
	/**
	 * frameTick counts draw calls and is shared by both animations; every 5 calls the active frame
	 * index steps, so each frame shows for 5 draws and a three-frame cycle takes 15.
	 */
	int frameTick, idleFrame, actionFrame;
	int variant;

	public AnimatedSprite(int var) {
		// By default sprite is idle
		locked = false;
		mode = state = frameTick = idleFrame = actionFrame = 0;
		variant = var;
	}

	private void complete() {
		locked = true;
		state = 2;
	}

	public final int getState() {
		return state;
	}

	public final void setMode(int m) {
		mode = m;
	}

	public final void draw(Canvas canvas, Paint paint) {
		switch (GameConfig.gameState) {
		case 0:
		case 2:
			switch (variant) {
			case 0:
				switch (mode) {
				case 0: // idle
					if (!locked) {
						canvas.drawBitmap(GameConfig.personMyStand[idleFrame], posX,
								posY, paint);
						frameTick++;
						if (frameTick == 5) {
							// idleFrame runs 0, 1, 2 and wraps to 0 when it reaches 3, so only the
							// first three idle bitmaps are read.
							idleFrame++;
							frameTick = 0;
						}
						if (idleFrame >= 3)
							idleFrame = 0;
					}
					break;
				case 1: // deployed
					if (state == 1) {
						canvas.drawBitmap(GameConfig.personMyShoot[actionFrame], posX,
								posY, paint);
						frameTick++;
						if (frameTick == 5) {
							actionFrame++;
							frameTick = 0;
						}
						// The last action frame drawn is index 2; about 15 draws after trigger
						// (depending on where the shared frameTick stood) the index rewinds and
						// complete ends the shot.
						if (actionFrame >= 3) {
							actionFrame = 0;
							complete();
						}
					}
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (mode) {
				case 0: // idle
					if (!locked) {
						canvas.drawBitmap(GameConfig.personEnemyStand[idleFrame], posX,
								posY, paint);
						frameTick++;
						if (frameTick == 5) {
							idleFrame++;
							frameTick = 0;
						}
						if (idleFrame >= 3)
							idleFrame = 0;
					}
					break;
				case 1: // deployed
					if (state == 1) {
						canvas.drawBitmap(GameConfig.personEnemyShoot[actionFrame], posX,
								posY, paint);
						frameTick++;
						if (frameTick == 5) {
							actionFrame++;
							frameTick = 0;
						}
						if (actionFrame >= 3) {
							actionFrame = 0;
							complete();
						}

					}
					break;
				default:
					break;
				}
				break;
			}
			break;
		// In game state 1 nothing advances; the current idle or action frame is redrawn.
		case 1:
			switch (variant) {
			case 0:
				switch (mode) {
				case 0: // idle
					if (!locked) {
						Log.d("length", "=" + GameConfig.personMyStand.length);
						Log.d("length", "=" + GameConfig.personMyStand[idleFrame]);
						canvas.drawBitmap(GameConfig.personMyStand[idleFrame], posX,
								posY, paint);
					}
					break;
				case 1: // deployed
					if (state == 1)
						canvas.drawBitmap(GameConfig.personMyShoot[actionFrame], posX,
								posY, paint);
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (mode) {
				case 0: // idle
					if (!locked)
						canvas.drawBitmap(GameConfig.personEnemyStand[idleFrame], posX,
								posY, paint);
					break;
				case 1: // deployed
					if (state == 1)
						canvas.drawBitmap(GameConfig.personEnemyShoot[actionFrame], posX,
								posY, paint);
					break;
				default:
					break;
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	public final void setPosX(int x) {
		posX = x;
	}

	public final void setPosY(int y) {
		posY = y;
	}

	public final void trigger() {
		locked = true;
		state = 1;
	}

	/**
	 * Clears state but not locked, so mode 1 stops drawing while the idle loop stays hidden.
	 */
	public final void stop() {
		state = 0;
	}

	public final void reset() {
		locked = false;
		state = 0;
	}
}
