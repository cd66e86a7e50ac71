/*
 * Steps the computer player's GameEngine frame by frame. openGame lets the real threads run until
 * the computer has planned its first throw, then freezes them. It waits past the first frame and
 * empties the flyer list, so only flyers a test adds can get in the way. After that, step draws to
 * an off-screen canvas and updates, and finishThrow repeats step until advance reports the throw
 * over.
 */
package com.it2388.dartwar.engine;

import static com.it2388.dartwar.view.GameScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.it2388.dartwar.R;
import com.it2388.dartwar.ShadowFrameSurfaceView;
import com.it2388.dartwar.config.GameConfig;
import com.it2388.dartwar.view.GameScreen;
import com.it2388.dartwar.view.GameSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFrameSurfaceView.class, qualifiers = "w480dp-h800dp")
public class ComputerTest {
    private GameScreen game;
    private GameSurfaceView view;
    private GameEngine engine;
    private Canvas canvas;

    /** Lets the computer aim its opening throw, then holds its thread so the test steps it. */
    @Before
    public void openGame() throws Exception {
        game = new GameScreen();
        view = game.view;
        engine = game.engine();
        // aiming turns true once the computer has chosen its start and target cells, so plan is
        // set before the threads stop.
        assertTrue(waitFor(() -> engine.aiming, 3000));
        game.freeze();
        assertTrue(waitFor(() -> !engine.firstFrame, 3000));
        view.pigManager.getFlyers().clear();
        canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }

    @After
    public void closeGame() {
        game.destroy();
    }

    private void step() {
        engine.drawFrame(canvas, null);
        engine.updateFrame();
    }

    /** Steps until the throw in the air has ended. */
    private void finishThrow() {
        // At most 100 frames, after which the assert below fails instead of the loop running on.
        for (int i = 0; i < 100 && !engine.advance; i++)
            step();
        assertTrue(engine.advance);
    }

    @Test
    public void computerThrowsFromItsRowsAtAFreeTarget() {
        Throw plan = engine.plan;
        // The computer starts from rows 0 to 2, aims at rows 6 to 8, and aims only at a target not
        // already hit.
        assertTrue(plan.startRow >= 0 && plan.startRow <= 2);
        assertTrue(plan.endRow >= 6 && plan.endRow <= 8);
        assertFalse(view.cells[plan.endRow][plan.endCol].isOccupied());
        finishThrow();
        assertTrue(view.cells[plan.startRow][plan.startCol].isUsed());
        assertTrue(view.cells[plan.endRow][plan.endCol].isOccupied());
        // The flyers were cleared and the board was empty, so exactly one hit lands in rows 6 to
        // 8.
        assertEquals(1, game.occupied(6, 8));
    }

    /** Steps until the dart is about to meet a flyer at y 350, and puts one in its way there. */
    private void throwThrough(int variant) {
        // State 1 with y past 270 is the dart in flight moving down towards y 350; the flyer then
        // goes 72 px left of the dart's x so the dart meets it.
        for (int i = 0; i < 100 && !(engine.sprite.state == 1 && engine.sprite.y > 270); i++)
            step();
        view.pigManager.getFlyers().add(Flyers.at(GameConfig.dartRunNormal, variant, (int) engine.sprite.x - 72, 350));
        finishThrow();
        assertEquals(1, engine.hitCount);
    }

    @Test
    public void computerAimsOnlyAtAFreeTargetAndHoldsWhenNoneIsLeft() {
        finishThrow();
        for (int row = 6; row < 9; row++)
            for (int col = 0; col < 6; col++)
                view.cells[row][col].setOccupied(row < 8 || col < 4);
        engine.updateFrame();
        // Both free cells are candidates, so the new plan targets row 8.
        assertEquals(2, engine.endCells.size());
        assertEquals(8, engine.plan.endRow);
        // the player's dart takes the other free cell while the computer's flies
        view.cells[8][9 - engine.plan.endCol].setOccupied(true);
        finishThrow();
        engine.updateFrame();
        // With no free target, the computer does not start another throw.
        assertFalse(engine.flying);
    }

    @Test
    public void flyersPastEitherEdgeLeaveTheList() {
        ArrayList flyers = view.pigManager.getFlyers();
        // Each outer flyer starts one pixel more than a big flyer's width past an edge, fully off
        // screen, while the inner one stays.
        Flyer right = Flyers.at(GameConfig.dartRunNormal, 0, GameConfig.screenWidth + GameConfig.bigPigWidth + 1, 350);
        Flyer left = Flyers.at(GameConfig.dartRunNormal, 0, -GameConfig.bigPigWidth - 1, 350);
        Flyer inside = Flyers.at(GameConfig.dartRunNormal, 0, 100, 350);
        flyers.add(right);
        flyers.add(left);
        flyers.add(inside);
        view.pigManager.update();
        view.pigManager.update();
        assertFalse(flyers.contains(right) || flyers.contains(left));
        assertTrue(flyers.contains(inside));
    }

    @Test
    public void dartHittingMiddleOfBigFlyerLandsInPlayerRows() {
        // The computer's dart meets a big flyer's middle and lands in rows 3 to 5; none reaches
        // rows 6 to 8.
        throwThrough(0);
        assertEquals(1, game.occupied(3, 5));
        assertEquals(0, game.occupied(6, 8));
    }

    @Test
    public void dartHittingSmallFlyerFliesOffTheSide() {
        throwThrough(1);
        // A small flyer sends the dart off the side: no cell in rows 3 to 8 is hit, yet the start
        // cell is still spent.
        assertEquals(0, game.occupied(3, 8));
        assertTrue(view.cells[engine.plan.startRow][engine.plan.startCol].isUsed());
    }

    @Test
    public void everyFourthFlyerHitArmsASpeedBoostOrARing() {
        finishThrow();
        // Four hits is the trigger count: updateFrame spends them and arms one of two power-ups,
        // and the test accepts either.
        engine.hitCount = 4;
        engine.updateFrame();
        assertEquals(0, engine.hitCount);
        assertTrue(engine.specialState == 2 && engine.sprite.type == 1
                || engine.speedBoostState == 2 && engine.sprite.speed == 50);
    }

    @Test
    public void fewFlyerHitsArmAFreezeThatClearsAPlayerHit() {
        finishThrow();
        // (4, 1) stands for a hit in rows 3 to 5 for the freeze to clear.
        view.cells[4][1].setOccupied(true);
        engine.hitCount = 2;
        engine.updateFrame();
        assertEquals(2, engine.freezeState);
        assertEquals(1, engine.markerState);
        // The hit survives 14 drawn frames and is gone on the 15th, the same count as the player's
        // knife in GameTest.
        for (int i = 0; i < 14; i++)
            engine.drawFrame(canvas, null);
        assertTrue(view.cells[4][1].isOccupied());
        engine.drawFrame(canvas, null);
        assertFalse(view.cells[4][1].isOccupied());
        engine.updateFrame();
        assertEquals(0, engine.markerState);
        // After the freeze, the computer carries on, either planning or already throwing.
        assertTrue(engine.aiming || engine.flying);
    }

    @Test
    public void computerIsSilentWhenSoundIsOff() {
        ShadowSoundPool pool = shadowOf(GameSurfaceView.soundPool);
        finishThrow();
        // With soundMode 0 from GameScreen the launch sound plays; after clearPlayed, only later
        // plays count.
        assertTrue(pool.wasResourcePlayed(R.raw.startrun));
        pool.clearPlayed();
        // 2 means off, so neither the launch nor the landing sound may play on the next throw.
        GameConfig.soundMode = 2;
        engine.updateFrame();
        finishThrow();
        assertFalse(pool.wasResourcePlayed(R.raw.startrun));
        assertFalse(pool.wasResourcePlayed(R.raw.inground));
    }
}
