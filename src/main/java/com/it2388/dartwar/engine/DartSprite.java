/*
 * Holds one dart's position, speed, type and animation counters and draws its current frame.
 * GameEngine sets the package-private fields directly and moves x and y on each update. draw
 * renders only while state is 1, and it picks the bitmap array from type, variant and
 * GameConfig.gameState.
 */
package com.it2388.dartwar.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.it2388.dartwar.config.GameConfig;

public final class DartSprite {
    float x, y;
    int speed;
    /**
     * The value is 0 before the first launch, 1 while the dart is flying and drawn, and 2 after
     * GameEngine ends the throw.
     */
    int state = 0;
    /**
     * dartFrame and ringFrame each advance once per draw call and wrap after 2, so every array
     * cycles through indices 0, 1, 2.
     */
    int dartFrame = 0;
    int ringFrame = 0;
    /**
     * For fire darts, 0 selects dartRunFire and 1 selects computerDartRunFire; any other value
     * draws nothing.
     */
    int variant;
    int bounceCount = 0;

    /**
     * 0 draws the normal dart and 1 the fire dart; other values draw nothing.
     */
    int type = 0;

    public DartSprite(int variant) {
        this.variant = variant;
    }

    public final int getType() {
        return this.type;
    }

    public final void draw(Canvas canvas, Paint paint) {

        if (state == 1) {
            switch (GameConfig.gameState) {
                case 0:
                case 2:
                    switch (this.type) {
                        case 0:
                            canvas.drawBitmap(GameConfig.dartRunNormal[dartFrame], x, y, paint);
                            dartFrame++;

                            if (dartFrame >= 3) dartFrame = 0;
                            break;
                        case 1:
                            if (variant == 0) canvas.drawBitmap(GameConfig.dartRunFire[ringFrame], x, y, paint);
                            if (variant == 1) canvas.drawBitmap(GameConfig.computerDartRunFire[ringFrame], x, y, paint);

                            ringFrame++;
                            if (ringFrame >= 3) ringFrame = 0;
                            break;
                    }
                    break;
                // In gameState 1 only a fire dart is drawn, and ringFrame is not advanced, so the
                // dart holds still on one frame.
                case 1:
                    switch (this.type) {
                        case 1:
                            if (variant == 0) canvas.drawBitmap(GameConfig.dartRunFire[ringFrame], x, y, paint);
                            if (variant == 1) canvas.drawBitmap(GameConfig.computerDartRunFire[ringFrame], x, y, paint);
                            break;
                    }
            }

        }


    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getState() {
        return state;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final float getX() {
        return x;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final float getY() {
        return y;
    }

    public final int getSpeed() {
        return speed;
    }
}
