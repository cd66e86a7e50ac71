/*
 * Plays the game screen through a fresh GameScreen per test, destroyed afterwards. Tests of the
 * real threads' timing or drawing wait with waitFor and sample pixels of the shown frame. Tests of
 * throws, props and board cells call freeze first and then drive frames with touch and step, so
 * their results depend neither on thread timing nor on random flyers. Fields such as fireState,
 * tickCounter and the prop start times are read or shifted directly to check the cooldowns and the
 * clock or to skip them.
 */
package com.it2388.dartwar.view;

import static com.it2388.dartwar.view.GameScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.it2388.dartwar.R;
import com.it2388.dartwar.ShadowFrameSurfaceView;
import com.it2388.dartwar.activity.DartWarActivity;
import com.it2388.dartwar.config.GameConfig;
import com.it2388.dartwar.engine.Flyer;
import com.it2388.dartwar.engine.Flyers;
import com.nd.diandong.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFrameSurfaceView.class, qualifiers = "w480dp-h800dp")
public class GameTest {
    private GameScreen game;
    private GameSurfaceView view;

    @Before
    public void openGame() {
        game = new GameScreen();
        view = game.view;
    }

    @After
    public void closeGame() {
        game.destroy();
    }

    private int center(int row, int col, boolean x) {
        // Pixel centre of a cell along x or y; for example, a cell at x 160 with cellSize 80 gives
        // 200.
        return (x ? view.cells[row][col].getX() : view.cells[row][col].getY()) + GameConfig.cellSize / 2;
    }

    @Test
    public void roundStartsWithBoardPropsTimerAndFlyers() throws Exception {
        ArrayList flyers = view.pigManager.getFlyers();
        // Up to 8 s of real time for two flyers to come into view, the first past hiddenX and the
        // second short of fullWidth.
        assertTrue(waitFor(() -> flyers.size() >= 2 && ((Flyer) flyers.get(0)).getPosX() > GameConfig.hiddenX
                && ((Flyer) flyers.get(1)).getPosX() < GameConfig.fullWidth, 8000));
        for (Object flyer : flyers) {
            // Flyers travel between the top of row 5 and the top of row 6, the line every throw
            // has to cross.
            int y = ((Flyer) flyer).getPosY();
            assertTrue(y > GameConfig.rowYs[5] && y < GameConfig.rowYs[6]);
        }
        assertEquals(2, view.minutesLeft);

        game.freeze();
        // Row 10, a player start row, is drawn grey and row 5 near white; the frozen frame stays
        // as it was last drawn.
        assertEquals(0xc0c0c0, game.frameColor(center(10, 0, true), center(10, 0, false)));
        assertEquals(0xf5f5f5, game.frameColor(center(5, 0, true), center(5, 0, false)));
        // The options button and each prop are sampled a few pixels below their top edge, where
        // their own colours show.
        assertEquals(0xffd700, game.frameColor(GameConfig.optionsX + GameConfig.optionsWidth / 2, GameConfig.optionsY + 4));
        assertEquals(0xff7f00, game.frameColor(GameConfig.firePropX + GameConfig.cellSize / 2, GameConfig.firePropY + 3));
        assertEquals(0xb0b0b0, game.frameColor(GameConfig.knifePropX + GameConfig.cellSize / 2, GameConfig.knifePropY + 3));
        assertEquals(0x00c8ff, game.frameColor(GameConfig.speedPropX + GameConfig.cellSize / 2, GameConfig.speedPropY + 3));
        // screenHeight / 20 * 3 divides first: 800 gives 40 and then 120, so the sample lies 123
        // px right of timerX, where the timer is drawn dark.
        assertEquals(0x202020, game.frameColor(GameConfig.timerX + GameConfig.screenHeight / 20 * 3 + 3, 20));
    }

    @Test
    public void playerSelectsStartCellAndThrowsAtTarget() throws Exception {
        game.touchCell(10, 2);
        // The thread redraws the chosen start cell with blue 80 px below its top.
        assertTrue(waitFor(() -> game.frameColor(center(10, 2, true), view.cells[10][2].getY() + 80) == 0x1e64c8, 2000));
        game.touchCell(4, 2);
        // The throw has ended once the start cell is spent, and by then the target is already
        // marked hit.
        assertTrue(waitFor(() -> view.cells[10][2].isUsed(), 3000));
        assertTrue(view.cells[4][2].isOccupied());
        // The hit cell's centre turns red once the thread draws it.
        assertTrue(waitFor(() -> game.frameColor(center(4, 2, true), center(4, 2, false)) == 0xe02020, 2000));
    }

    private void throwThrough(int variant, int col) throws Exception {
        game.freeze();
        view.pigManager.getFlyers().clear();
        // 72 px left of the column's x puts the dart over the flyer's middle, the same offset
        // ComputerTest uses.
        int x = view.cells[10][col].getX() - 72;
        view.pigManager.getFlyers().add(Flyers.at(view.bigPigBitmaps, variant, x, 350));
        game.touchCell(10, col);
        game.touchCell(4, col);
        // The test relies on 60 frames being enough for a normal throw from row 10 to row 4.
        game.step(60);
        assertTrue(view.cells[10][col].isUsed());
    }

    @Test
    public void dartHittingMiddleOfBigFlyerLandsInComputerRows() throws Exception {
        throwThrough(0, 2);
        assertEquals(0, game.occupied(3, 5));
        assertEquals(1, game.occupied(6, 8));
    }

    @Test
    public void dartHittingSmallFlyerFliesOffTheSide() throws Exception {
        throwThrough(1, 2);
        assertEquals(0, game.occupied(3, 8));
        int x = (int) view.dart.getX();
        // Off the side means the dart ends at or past the left edge, or within one cell of the
        // right edge.
        assertTrue(x <= 0 || x >= GameConfig.screenWidth - GameConfig.cellSize);
    }

    @Test
    public void fireRingFliesThroughFlyersToItsTarget() throws Exception {
        // Touching the fire prop before the throw arms the ring, so the dart passes the same big
        // flyer that redirects a normal dart.
        game.touch(GameConfig.firePropX + 5, GameConfig.firePropY + 5);
        throwThrough(0, 2);
        assertTrue(view.cells[4][2].isOccupied());
        assertEquals(0, game.occupied(6, 8));
        // The tests expect 1 right after a prop is touched, 2 once its armed throw or cut has been
        // used, and 0 when it is ready again.
        assertEquals(2, view.fireState);
    }

    private int framesToLand(int col) {
        game.touchCell(10, col);
        game.touchCell(4, col);
        int frames = 0;
        // Counts frames until the start cell is spent, at most 100, so a throw that never lands
        // returns 100.
        while (!view.cells[10][col].isUsed() && frames < 100) {
            game.step(1);
            frames++;
        }
        return frames;
    }

    @Test
    public void speedMakesTheNextThrowFaster() throws Exception {
        game.freeze();
        view.pigManager.getFlyers().clear();
        // The two throws use different columns, so the second start and target cells are still
        // free.
        int normal = framesToLand(1);
        game.touch(GameConfig.speedPropX + 5, GameConfig.speedPropY + 5);
        int fast = framesToLand(3);
        assertTrue("normal " + normal + " fast " + fast, fast < normal);
        assertTrue(view.cells[4][3].isOccupied());
        assertEquals(2, view.speedState);
    }

    @Test
    public void knifeClearsAComputerHitOnlyWhenArmed() throws Exception {
        game.freeze();
        // Sets up a computer hit directly: the cell is marked hit and given the dart-in-target
        // bitmap.
        view.cells[7][3].setOccupied(true);
        view.cells[7][3].setBitmap(view.dartInTargetBitmap);
        game.touchCell(7, 3);
        // Without the knife, a touch on a hit cell does nothing, even after 20 frames.
        game.step(20);
        assertTrue(view.cells[7][3].isOccupied());

        game.touch(GameConfig.knifePropX + 5, GameConfig.knifePropY + 5);
        game.touchCell(7, 3);
        game.step(14);
        assertTrue(view.cells[7][3].isOccupied());
        // The knife takes 15 frames: the hit is still there after 14 and gone after one more.
        game.step(1);
        assertFalse(view.cells[7][3].isOccupied());
        assertEquals(2, view.knifeState);
    }

    @Test
    public void propsCoolDownForTenSecondsThenCanBeUsedAgain() throws Exception {
        game.freeze();
        // Bottom-left corner of the fire icon, read before use, where the cooldown's shading will
        // appear.
        int fireColor = game.frameColor(GameConfig.firePropX + 3, GameConfig.firePropY + GameConfig.cellSize - 3);
        game.touch(GameConfig.firePropX + 5, GameConfig.firePropY + 5);
        game.touch(GameConfig.knifePropX + 5, GameConfig.knifePropY + 5);
        game.touch(GameConfig.speedPropX + 5, GameConfig.speedPropY + 5);
        game.step(1);
        assertEquals(1, view.fireState);
        assertEquals(1, view.knifeState);
        assertEquals(1, view.speedState);
        // the shaded sector covers the prop while it cools down
        view.drawGame(new android.graphics.Canvas(game.surface.frameHolder.frame), null);
        assertNotEquals(fireColor, game.frameColor(GameConfig.firePropX + 3, GameConfig.firePropY + GameConfig.cellSize - 3));

        // Moving each start time 11 s into the past passes the 10 s cooldown without waiting.
        view.fireStartTime -= 11000;
        view.knifeStartTime -= 11000;
        view.upSpeedStartTime -= 11000;
        // The next frame finds the cooldowns over and sets each state back to 0.
        game.step(1);
        assertEquals(0, view.fireState);
        assertEquals(0, view.knifeState);
        assertEquals(0, view.speedState);
        game.touch(GameConfig.firePropX + 5, GameConfig.firePropY + 5);
        assertEquals(1, view.fireState);
    }

    @Test
    public void cooldownsStandStillWhileTheOptionsAreOpen() throws Exception {
        game.freeze();
        game.touch(GameConfig.firePropX + 5, GameConfig.firePropY + 5);
        game.touch(GameConfig.knifePropX + 5, GameConfig.knifePropY + 5);
        game.touch(GameConfig.speedPropX + 5, GameConfig.speedPropY + 5);
        // 5 s of the 10 s cooldown have gone before the options stay open for 1 s of real time.
        view.fireStartTime -= 5000;
        view.knifeStartTime -= 5000;
        view.upSpeedStartTime -= 5000;
        game.step(1);
        game.touch(GameConfig.optionsX + 5, GameConfig.optionsY + 5);
        Thread.sleep(1000);
        game.touch(GameConfig.backGameX + 5, GameConfig.backGameY + 5);
        game.step(1);
        // If a sector sweeps 360 degrees over 10 s, 5 s gives 180; counting the second spent in
        // the options would give about 216, so the range leaves only slack for frame timing.
        for (float angle : new float[] {view.fireAngle, view.knifeAngle, view.upSpeedAngle})
            assertTrue("angle " + angle, angle >= 180 && angle < 200);
    }

    private boolean ticking() throws InterruptedException {
        // tickCounter has to move within 400 ms of real time for the clock to count as running.
        int ticks = view.tickCounter;
        Thread.sleep(400);
        return view.tickCounter != ticks;
    }

    @Test
    public void optionsPauseShowAdAndResumeOnBackToGame() throws Exception {
        AdView ad = GameScreen.find(game.activity.getWindow().getDecorView(), AdView.class);
        game.touch(GameConfig.optionsX + 5, GameConfig.optionsY + 5);
        assertEquals(1, GameConfig.gameState);
        // The ad shows while the options are open, with its bottom at the game view's bottom.
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(view.getHeight(), ad.getBottom());
        assertFalse(view.backgroundMusic.isPlaying());
        // The menu thread draws the options window, with the game-setting button in blue.
        assertTrue(waitFor(() -> game.frameColor(GameConfig.gameSettingX + 5,
                GameConfig.gameSettingY + GameConfig.gameSettingHeight / 2) == 0x1e64c8, 2000));
        // The clock stands still while the game is paused.
        assertFalse(ticking());

        game.touch(GameConfig.backGameX + 5, GameConfig.backGameY + 5);
        assertEquals(2, GameConfig.gameState);
        assertEquals(View.GONE, ad.getVisibility());
        assertTrue(view.backgroundMusic.isPlaying());
        assertTrue(ticking());
    }

    @Test
    public void playAndMenuThreadRunAgainWhenTheSurfaceComesBack() throws Exception {
        // The surface goes away and comes back as on a device; afterwards the play thread has to
        // tick and the menu thread has to be running.
        for (SurfaceHolder.Callback callback : game.surface.frameHolder.getCallbacks())
            callback.surfaceDestroyed(game.surface.frameHolder);
        game.surface.showSurface();
        assertTrue(ticking());
        assertTrue(view.menuThread.isAlive());
    }

    @Test
    public void optionsSettingsApplyOnOkAndKeepOnCancel() throws Exception {
        game.touch(GameConfig.optionsX + 5, GameConfig.optionsY + 5);
        game.touch(GameConfig.gameSettingX + 5, GameConfig.gameSettingY + 5);
        int toggleX = view.barXs[1] + 5;
        game.touch(toggleX, view.musicIconY + 5);
        game.touch(toggleX, view.musicYinY + 5);
        game.touch(view.settingCancelX + 5, view.settingCancelY + 5);
        // Cancel keeps neither toggle; both settings read 1, on, though GameScreen set them to 0.
        assertEquals(1, GameConfig.musicMode);
        assertEquals(1, GameConfig.soundMode);

        game.touch(GameConfig.gameSettingX + 5, GameConfig.gameSettingY + 5);
        game.touch(toggleX, view.musicIconY + 5);
        game.touch(toggleX, view.musicYinY + 5);
        game.touch(view.settingOkX + 5, view.settingOkY + 5);
        // OK keeps both toggles (2 is off), and the music stays silent once play resumes.
        assertEquals(2, GameConfig.musicMode);
        assertEquals(2, GameConfig.soundMode);
        game.touch(GameConfig.backGameX + 5, GameConfig.backGameY + 5);
        assertFalse(view.backgroundMusic.isPlaying());

        // music off and on again in one visit to the options; a wrong-state call fails as on a device
        game.touch(GameConfig.optionsX + 5, GameConfig.optionsY + 5);
        shadowOf(view.backgroundMusic).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // From off, three kept toggles go on, off, on, so musicMode ends at 1 and the music has to
        // play again on return.
        for (int i = 0; i < 3; i++) {
            game.touch(GameConfig.gameSettingX + 5, GameConfig.gameSettingY + 5);
            game.touch(toggleX, view.musicIconY + 5);
            game.touch(view.settingOkX + 5, view.settingOkY + 5);
        }
        assertEquals(1, GameConfig.musicMode);
        game.touch(GameConfig.backGameX + 5, GameConfig.backGameY + 5);
        assertTrue(view.backgroundMusic.isPlaying());

        game.touch(GameConfig.optionsX + 5, GameConfig.optionsY + 5);
        game.touch(GameConfig.quitX + 5, GameConfig.quitY + 5);
        // Quit in the options asks first with a dialog instead of leaving at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void soundOffSilencesEveryEffect() throws Exception {
        game.freeze();
        view.pigManager.getFlyers().clear();
        ShadowSoundPool pool = shadowOf(GameSurfaceView.soundPool);
        framesToLand(1);
        // Either the launch sound or the landing sound counts, as long as one played with
        // soundMode 0.
        assertTrue(pool.getResourcePlaybacks(R.raw.startrun).size() + pool.getResourcePlaybacks(R.raw.inground).size() > 0);
        pool.clearPlayed();
        GameConfig.soundMode = 2;
        framesToLand(2);
        assertFalse(pool.wasResourcePlayed(R.raw.startrun));
        assertFalse(pool.wasResourcePlayed(R.raw.inground));
    }

    @Test
    public void backKeyPausesAndAsksBeforeLeaving() {
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameScreen.idle();
        // Back pauses the game (state 1) and shows the leave dialog; goback closes it without
        // finishing, and goexit closes it and finishes the activity.
        assertEquals(1, GameConfig.gameState);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.goback).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.activity.isFinishing());

        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameScreen.idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.goexit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void roundEndsWhenTimeRunsOutAndScoreLeadsToMenu() throws Exception {
        // One hit on each side with one second left; the round must end within 3 s of real time as
        // won, state 3.
        view.cells[4][0].setOccupied(true);
        view.cells[7][0].setOccupied(true);
        view.minutesLeft = 0;
        view.secondTensLeft = 0;
        view.secondOnesLeft = 1;
        assertTrue(waitFor(() -> GameConfig.gameState == 3, 3000));
        assertTrue(waitFor(() -> game.frameColor(GameConfig.successX + 10, GameConfig.successY + GameConfig.cellSize / 2 + 10) == 0xffd700, 2000));
        game.touch(GameConfig.dialogOkX + 5, GameConfig.dialogOkY + 5);
        // The first OK shows the score with both counts; the second opens the menu and finishes
        // the game activity.
        assertTrue(view.scoreShown);
        assertEquals(1, view.playerHitCount);
        assertEquals(1, view.computerHitCount);
        game.touch(GameConfig.dialogOkX + 5, GameConfig.dialogOkY + 5);
        assertEquals(DartWarActivity.class.getName(),
                shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void roundEndsLostWhenEveryStartCellIsUsed() throws Exception {
        view.cells[7][0].setOccupied(true);
        // With every start cell in rows 0 to 2 and 9 to 11 spent and one hit at (7, 0), the round
        // must end lost, state 4.
        for (int row : new int[] {0, 1, 2, 9, 10, 11})
            for (int col = 0; col < 6; col++)
                view.cells[row][col].markUsed();
        assertTrue(waitFor(() -> GameConfig.gameState == 4, 3000));
        assertTrue(waitFor(() -> game.frameColor(GameConfig.failX + 10, GameConfig.failY + GameConfig.cellSize + 10) == 0x505050, 2000));
    }

    @Test
    public void leavingPausesAndDestroyStopsEveryThread() throws Exception {
        ShadowLog.clear();
        // Pausing the activity stops the clock and resuming starts it again, with one log line
        // under the checked tag for each.
        game.controller.pause();
        assertFalse(ticking());
        game.controller.resume();
        assertTrue(ticking());
        assertEquals(2, ShadowLog.getLogsForTag("GFAgent").size());

        ArrayList<Thread> threads = new ArrayList<>();
        // Collects the game's own threads by the package of their class; at least three are
        // expected to be running.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getClass().getPackage().getName().equals("com.it2388.dartwar.thread"))
                threads.add(thread);
        assertTrue(threads.size() >= 3);
        Bitmap background = view.backgroundBitmap;
        // leaving from the options menu, while the menu thread draws
        game.touch(GameConfig.optionsX + 5, GameConfig.optionsY + 5);
        Thread.sleep(300);
        ArrayList<Throwable> errors = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Errors thrown on other threads during shutdown are collected rather than lost, and the
        // earlier handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
        try {
            game.destroy();
            for (Thread thread : threads) {
                // Each thread gets up to 4 s to end after destroy.
                thread.join(4000);
                assertFalse(thread.getClass().getSimpleName(), thread.isAlive());
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(errors.toString(), errors.isEmpty());
        // Destroying the activity must also free the background bitmap.
        assertTrue(background.isRecycled());
    }
}
