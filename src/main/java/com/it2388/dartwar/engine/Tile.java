/*
 * One grid cell: its pixel corner, its grid row and column, the bitmap that draw paints there, and
 * the two flags GameEngine reads to choose launch cells (used) and targets (occupied). GameEngine
 * also writes the fields directly.
 */
package com.it2388.dartwar.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Tile {
    /**
     * GameEngine swaps this bitmap to show a landed dart, an emptied launch cell or a cell cleared
     * by the knife marker.
     */
    Bitmap bitmap;
    int x = 0;
    int y = 0;
    boolean used = false;//whether the dart at this position has been thrown
    boolean occupied = false;//whether a dart has landed at this position
    int row = 0;
    int col = 0;

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Expects bitmap to have been set before the first call; the cell is drawn at its top-left
     * corner x, y.
     */
    public final void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public final void setOccupied(boolean occupied) {
        this.occupied = occupied;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final boolean isUsed() {
        return used;
    }

    /**
     * One-way: nothing here sets used back to false, so a launched cell stays out of later start
     * lists.
     */
    public final void markUsed() {
        this.used = true;
    }

    public final void setCol(int col) {
        this.col = col;
    }

    public final boolean isOccupied() {
        return occupied;
    }

    public final int getRow() {
        return row;
    }

    public final int getCol() {
        return col;
    }
}
