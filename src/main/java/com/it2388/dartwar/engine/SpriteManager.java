/*
 * Spawns, moves and draws Flyer objects held in one list. Each update call advances every flyer's
 * animation, moves it 18 pixels every 5 calls and drops it once it is more than bigPigWidth past
 * either screen edge. It then counts two spawn timers. draw paints each flyer's current frame, and
 * the four frame arrays are picked by direction and variant.
 */
package com.it2388.dartwar.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.it2388.dartwar.config.GameConfig;

import java.util.ArrayList;
import java.util.Random;

public final class SpriteManager {
	ArrayList flyers;
	Bitmap[] frames11, frames01, frames10, frames00;
	/**
	 * The counters start partway, so the first direction-0 flyer appears after 70 updates (150
	 * minus 80) and the first direction-1 flyer after 70 (120 minus 50); after that they repeat
	 * every 150 and 120 updates.
	 */
	int spawnCountA = 80, spawnCountB = 50;
	Random random = new Random();

	public SpriteManager(Bitmap[] frs11, Bitmap[] frs01, Bitmap[] frs10,
			Bitmap[] frs00) {
		flyers = new ArrayList();
		frames11 = frs11;
		frames01 = frs01;
		frames10 = frs10;
		frames00 = frs00;
	}

	public final void update() {
		for (int i = 0; i < flyers.size(); i++) {
			Flyer f = (Flyer) flyers.get(i);
			if ((f.posX > GameConfig.screenWidth + GameConfig.bigPigWidth)
					|| (f.posX < -GameConfig.bigPigWidth)) {
				flyers.remove(i);
				continue;
			}
			f.frameTick++;
			// Position changes only when the frame steps, so a flyer moves 18 pixels every 5
			// updates, 90 pixels over 25, and both variants move at the same speed.
			if (f.frameTick == 5) {
				f.frameIndex++;
				f.frameTick = 0;
				if (f.frameIndex > f.frameCount - 1) {
					f.frameIndex = 0;

				}
				switch (f.direction) {
				case 0:
					switch (f.variant) {
					case 0:
						f.posX += 18;
						break;
					case 1:
						f.posX += 18;
						break;
					default:
						break;
					}
					break;
				case 1:
					switch (f.variant) {
					case 0:
						f.posX -= 18;
						break;
					case 1:
						f.posX -= 18;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		}
		spawnCountA++;
		spawnCountB++;
		// A single draw serves both timers, so when both fire on the same update they make the
		// same variant choice.
		float r = random.nextFloat();

		if (spawnCountA == 150) {
			spawnCountA = 0;
			// About 30% of spawns use the variant 0 frames (frames00 or frames10) and the rest use
			// variant 1.
			if (r <= 0.3) {
				Flyer flyer = new Flyer(frames00, 0, 0);
				flyers.add(flyer);
			} else {
				Flyer flyer = new Flyer(frames01, 0, 1);
				flyers.add(flyer);
			}
		}
		if (spawnCountB == 120) {
			spawnCountB = 0;
			if (r <= 0.3) {
				Flyer flyer = new Flyer(frames10, 1, 0);
				flyers.add(flyer);
			} else {
				Flyer flyer = new Flyer(frames11, 1, 1);
				flyers.add(flyer);
			}
		}

	}

	public final void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < flyers.size(); i++) {
			Flyer flyer = (Flyer) flyers.get(i);
			canvas.drawBitmap(flyer.frames[flyer.frameIndex], flyer.posX,
					flyer.posY, paint);
		}
	}

	public final ArrayList getFlyers() {
		return flyers;
	}

	public final void clear() {
		if (flyers.size() != 0) {
			flyers.clear();
		}
	}
}
