/*
 * Writes posX and posY straight after construction, so a test can put a flyer exactly in a dart's
 * path instead of waiting for one to arrive.
 */
package com.it2388.dartwar.engine;

import android.graphics.Bitmap;

/** Test helper: a flyer of the given variant standing at x, y. */
public class Flyers {
    public static Flyer at(Bitmap[] frames, int variant, int x, int y) {
        Flyer flyer = new Flyer(frames, 0, variant);
        flyer.posX = x;
        flyer.posY = y;
        return flyer;
    }
}
