/*
 * Holds one throw's start and end points, both in pixels and as grid row and column. GameEngine
 * fills it field by field and reads it to step the dart and to mark the launch and target cells.
 */
package com.it2388.dartwar.engine;

public final class Throw {
    /**
     * After a collision the pixel start is the hit point and the end may be a screen edge.
     * startRow and startCol keep the launch cell throughout.
     */
    int startX, startY;
    int endX, endY;
    int startRow, startCol;
    int endRow, endCol;

    public final int getStartX() {
        return startX;
    }

    public final void setStartX(int startX) {
        this.startX = startX;
    }

    public final int getStartY() {
        return startY;
    }

    public final void setStartY(int startY) {
        this.startY = startY;
    }

    public final int getEndX() {
        return endX;
    }

    public final void setEndX(int endX) {
        this.endX = endX;
    }

    public final int getEndY() {
        return endY;
    }

    public final void setEndY(int endY) {
        this.endY = endY;
    }

    public final int getStartRow() {
        return startRow;
    }

    public final void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public final int getStartCol() {
        return startCol;
    }

    public final void setStartCol(int startCol) {
        this.startCol = startCol;
    }

    public final int getEndRow() {
        return endRow;
    }

    public final void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public final int getEndCol() {
        return endCol;
    }

    public final void setEndCol(int endCol) {
        this.endCol = endCol;
    }
}
