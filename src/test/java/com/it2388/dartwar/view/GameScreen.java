/*
 * Every game test builds one. The constructor resets the shared settings, builds and lays out
 * GameActivity, finds its GameSurfaceView and shows the surface, so the real threads run. Tests
 * then either wait on those threads with waitFor and read the shown frame with frameColor, or call
 * freeze and drive frames with touch and step. step draws into a private canvas, so the shown
 * frame stays as the threads last drew it. destroy ends the activity at most once.
 */
package com.it2388.dartwar.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.it2388.dartwar.ShadowFrameSurfaceView;
import com.it2388.dartwar.activity.GameActivity;
import com.it2388.dartwar.config.GameConfig;
import com.it2388.dartwar.engine.GameEngine;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

/**
 * Test helper: opens the game screen as the app does (GameActivity creating its view, the view its
 * threads and engine) and plays the host's part, showing the surface at the window's size.
 */
public class GameScreen {
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final GameSurfaceView view;
    public final ShadowFrameSurfaceView surface;
    private final Canvas canvas;

    public GameScreen() {
        // Static settings left by earlier tests are reset before the activity reads them.
        GameConfig.gameState = 0;
        GameConfig.musicMode = 0;
        GameConfig.soundMode = 0;
        // Robolectric's media player rejects a data source it has no info for, and the game view
        // loads background music.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Runs work the activity posted during setup, so the view tree is complete before the
        // search.
        idle();
        view = find(activity.getWindow().getDecorView(), GameSurfaceView.class);
        surface = Shadow.extract(view);
        surface.showSurface();
        canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }

    /**
     * Searches depth-first in child order and returns the first match, or null when the tree has
     * none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void touch(int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
    }

    /**
     * Touches the middle of the cell: with cellSize 80 and a cell at x 160, y 800, the touch lands
     * at 200, 840.
     */
    public void touchCell(int row, int col) {
        touch(view.cells[row][col].getX() + GameConfig.cellSize / 2,
                view.cells[row][col].getY() + GameConfig.cellSize / 2);
    }

    /** Hit cells in the given rows. */
    public int occupied(int fromRow, int toRow) {
        int count = 0;
        for (int row = fromRow; row <= toRow; row++)
            for (int col = 0; col < 6; col++)
                if (view.cells[row][col].isOccupied())
                    count++;
        return count;
    }

    public GameEngine engine() {
        return view.gameEngine;
    }

    /** Pauses the game thread and the computer, so the test steps the game itself. */
    public void freeze() throws InterruptedException {
        // Both pauses only ask the threads to stop; the 200 ms sleep gives them time to do so
        // before the caller takes over, with no handshake.
        view.getGameThread().pause();
        view.gameEngine.pause();
        Thread.sleep(200);
    }

    /** One frame of the game thread's work: draw, then move the player's dart. */
    public void step(int frames) {
        for (int i = 0; i < frames; i++) {
            view.drawGame(canvas, null);
            view.updateThrow();
        }
    }

    public int frameColor(int x, int y) {
        return surface.frameHolder.frame.getPixel(x, y) & 0xffffff;
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is tried first, so a true one returns without sleeping; each later try
        // follows a 20 ms sleep and a looper idle, and false comes only after the deadline.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
            idle();
        }
        return true;
    }

    public void destroy() {
        // Some tests destroy the game themselves and @After calls this again, so an activity
        // already destroyed is skipped.
        if (!activity.isDestroyed())
            controller.pause().stop().destroy();
    }
}
