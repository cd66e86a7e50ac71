package com.it2388.dartwar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void launchOpensMenuWithFourButtons() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertEquals(DartWarActivity.class.getName(), next.getComponent().getClassName());
        DartWarActivity menu = Robolectric.buildActivity(DartWarActivity.class, next).setup().get();
        assertEquals("开始游戏", ((Button) menu.findViewById(R.id.startgame)).getText().toString());
        assertEquals("游戏介绍", ((Button) menu.findViewById(R.id.introduce)).getText().toString());
        assertEquals("游戏设置", ((Button) menu.findViewById(R.id.gamesetting)).getText().toString());
        assertEquals("退出游戏", ((Button) menu.findViewById(R.id.gameover)).getText().toString());
    }
}
