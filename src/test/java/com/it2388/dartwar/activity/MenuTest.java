/*
 * Covers the menu activity, the intro and settings surface screens it swaps in, and the exit
 * paths. openMenu resets the sound settings and the shared activity list, then builds a fresh
 * menu. open clicks a menu button, idles the looper so the new view is installed, and shows its
 * surface so its drawing thread starts. touch and back send a down event only. assertMenuStarted
 * takes the next started intent off the queue, so each call checks a new start.
 */
package com.it2388.dartwar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.it2388.dartwar.R;
import com.it2388.dartwar.ShadowFrameSurfaceView;
import com.it2388.dartwar.config.GameConfig;
import com.it2388.dartwar.view.GameScreen;
import com.it2388.dartwar.view.MainMenuView;
import com.it2388.dartwar.view.SettingsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFrameSurfaceView.class, qualifiers = "w480dp-h800dp")
public class MenuTest {
    private DartWarActivity menu;

    @Before
    public void openMenu() {
        // Both statics outlive earlier tests and start each test at 0; the settings tests then
        // expect choices left untouched to read 1, on.
        GameConfig.musicMode = 0;
        GameConfig.soundMode = 0;
        // The static list of open activities would otherwise still hold activities from earlier
        // tests, and the exit test checks that it ends empty.
        BaseActivity.activities.clear();
        menu = Robolectric.buildActivity(DartWarActivity.class).setup().get();
    }

    private SurfaceView open(int buttonId) {
        menu.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView view = (SurfaceView) menu.currentView;
        ((ShadowFrameSurfaceView) Shadow.extract(view)).showSurface();
        return view;
    }

    private static void touch(SurfaceView view, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void back() {
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void assertMenuStarted() {
        // getNextStartedActivity removes the intent it returns and gives null when none is left,
        // which fails here with a NullPointerException.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(DartWarActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launchOpensMenuWithFourButtons() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // Waits up to 50 × 100 ms = 5 s of real time for the welcome screen's one-second timer to
        // start the menu.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertEquals(DartWarActivity.class.getName(), next.getComponent().getClassName());
        DartWarActivity opened = Robolectric.buildActivity(DartWarActivity.class, next).setup().get();
        assertEquals("开始游戏", ((Button) opened.findViewById(R.id.startgame)).getText().toString());
        assertEquals("游戏介绍", ((Button) opened.findViewById(R.id.introduce)).getText().toString());
        assertEquals("游戏设置", ((Button) opened.findViewById(R.id.gamesetting)).getText().toString());
        assertEquals("退出游戏", ((Button) opened.findViewById(R.id.gameover)).getText().toString());
    }

    @Test
    public void introGoesBackToMenuByOkAndByBack() {
        SurfaceView intro = open(R.id.introduce);
        assertTrue(intro instanceof MainMenuView);
        // The OK button's top-left corner is at leftX, bottomY, and +5 keeps the touch inside it;
        // OK and the back key each return to the menu with a new start.
        touch(intro, GameConfig.leftX + 5, GameConfig.bottomY + 5);
        assertMenuStarted();
        back();
        assertMenuStarted();
    }

    private static int barColor(SettingsView settings, int x, int y) {
        return ((ShadowFrameSurfaceView) Shadow.extract(settings)).frameHolder.frame.getPixel(x, y) & 0xffffff;
    }

    @Test
    public void settingsOkWritesTheToggledChoice() throws Exception {
        SettingsView settings = (SettingsView) open(R.id.gamesetting);
        // Integer steps: a 480-pixel-wide view gives 480 / 3 = 160, then 320, a point the test
        // uses on both toggle rows.
        int barX = settings.getWidth() / 3 * 2;
        // This point lies 8 px below a quarter of the music row's height; the bar there is green
        // while music is on and dark grey once it is off.
        int fillY = GameConfig.musicY + GameConfig.musicHeight / 4 + 8;
        assertTrue(GameScreen.waitFor(() -> barColor(settings, barX, fillY) == 0x32cd32, 2000));
        // drawing stops while the surface is gone and starts again when it returns
        ShadowFrameSurfaceView surface = Shadow.extract(settings);
        for (SurfaceHolder.Callback callback : surface.frameHolder.getCallbacks())
            callback.surfaceDestroyed(surface.frameHolder);
        Thread.sleep(300);
        // After the destroyed callback and 300 ms, the frame is wiped; the pixel still reading 0
        // another 300 ms later shows no thread drew into it.
        surface.frameHolder.frame.eraseColor(0);
        Thread.sleep(300);
        assertEquals(0, barColor(settings, barX, fillY));
        // showSurface hands over a new bitmap, so the green has to be drawn into it afresh.
        surface.showSurface();
        assertTrue(GameScreen.waitFor(() -> barColor(settings, barX, fillY) == 0x32cd32, 2000));
        touch(settings, barX, GameConfig.musicY + GameConfig.musicHeight / 2);
        assertTrue(GameScreen.waitFor(() -> barColor(settings, barX, fillY) == 0x303030, 2000));
        // Two taps on the sound row cancel out, while the single music tap stays.
        touch(settings, barX, GameConfig.soundY + GameConfig.musicYinHeight / 2);
        touch(settings, barX, GameConfig.soundY + GameConfig.musicYinHeight / 2);
        touch(settings, GameConfig.leftX + 5, GameConfig.bottomY + 5);
        assertMenuStarted();
        // OK keeps the toggles: music off reads 2, and sound, toggled twice from its unset 0,
        // reads 1.
        assertEquals(2, GameConfig.musicMode);
        assertEquals(1, GameConfig.soundMode);
    }

    @Test
    public void settingsCancelAndBackKeepTheOldChoice() {
        SettingsView settings = (SettingsView) open(R.id.gamesetting);
        int barX = settings.getWidth() / 3 * 2;
        touch(settings, barX, GameConfig.musicY + GameConfig.musicHeight / 2);
        // Cancel sits at rightX, rightY. The same view still takes touches after it, and the back
        // key drops the sound tap that follows.
        touch(settings, GameConfig.rightX + 5, GameConfig.rightY + 5);
        assertMenuStarted();
        touch(settings, barX, GameConfig.soundY + GameConfig.musicYinHeight / 2);
        back();
        assertMenuStarted();
        // Neither tap was kept; both settings began at 0 in openMenu and are expected as 1, on.
        assertEquals(1, GameConfig.musicMode);
        assertEquals(1, GameConfig.soundMode);
    }

    @Test
    public void exitButtonAndBackOnMenuCloseEveryActivity() {
        // A second tracked activity, so the exit has to close more than the one it was pressed in.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        menu.findViewById(R.id.gameover).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(menu.isFinishing());
        // Robolectric records the process kill instead of performing it, so the test can go on.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Clears that record so the back-key case below has to prove its own kill.
        ShadowProcess.clearKilledProcesses();
        DartWarActivity other = Robolectric.buildActivity(DartWarActivity.class).setup().get();
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(BaseActivity.activities.isEmpty());
    }
}
