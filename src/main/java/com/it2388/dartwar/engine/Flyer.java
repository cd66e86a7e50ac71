/*
 * Data holder for one moving sprite; SpriteManager reads and advances its fields directly.
 * Direction 0 starts at GameConfig.hiddenX and midHeight, and direction 1 at fullWidth and
 * midHeightOffset. Any other direction leaves the position at 0,0.
 */
package com.it2388.dartwar.engine;

import android.graphics.Bitmap;

import com.it2388.dartwar.config.GameConfig;

public final class Flyer {
	int posX, posY, direction, frameCount;
	int frameTick = 0, frameIndex = 0;
	Bitmap[] frames;
	int variant;

	public Flyer(Bitmap[] fs, int dir, int var) {
		direction = dir;
		variant = var;
		frames = fs;
		frameCount = frames.length;
		switch (direction) {
		case 0:
			posX = GameConfig.hiddenX;
			posY = GameConfig.midHeight;
			break;
		case 1:
			posX = GameConfig.fullWidth;
			posY = GameConfig.midHeightOffset;
			break;
		}
	}

	public final int getPosX() {
		return posX;
	}

	public final int getPosY() {
		return posY;
	}

	public final int getVariant() {
		return variant;
	}
}
