/*
 * Plain public static fields: the views write them during layout and play, and the views, threads,
 * engine and sprites read them. Their values last for the whole process, so the tests reset
 * gameState, musicMode and soundMode before each screen they open. Nothing here computes a value;
 * each field holds whatever the code that last set it wrote.
 */
package com.it2388.dartwar.config;

import android.graphics.Bitmap;

/**
 * Values shared by the views, threads and sprites. Sizes and positions are in pixels.
 */
public final class GameConfig {
    // Game state (0, 2 play, 1 menu, 3 won, 4 lost) and the music and sound settings (1 on, 2 off)
    public static int gameState, musicMode, soundMode;

    // Screen and board layout, set in GameSurfaceView.surfaceChanged
    public static int screenWidth, screenHeight, topWidth, topHeight, unitX, unitY, cellSize,
            spareHeight, bgOffsetX, hiddenX, midHeight, fullWidth, midHeightOffset, timerX;
    public static int personWidth, personHeight, bigPigWidth, bigPigHeight, smallPigWidth,
            smallPigHeight, pigRunWidth, pigRunHeight, fireRunWidth, fireRunHeight;
    public static int dialogX, dialogY, dialogWidth, dialogHeight, successX, successY,
            successWidth, successHeight, failX, failY, failWidth, failHeight;
    public static int dialogOkX, dialogOkY, dialogOkWidth, dialogOkHeight, dialogBackX,
            dialogBackY, dialogBackWidth, dialogBackHeight;
    public static int optionsX, optionsY, optionsWidth, optionsHeight, optionsWindowX,
            optionsWindowY, optionsWindowWidth, optionsWindowHeight;
    public static int backGameX, backGameY, backGameWidth, backGameHeight, gameSettingX,
            gameSettingY, gameSettingWidth, gameSettingHeight, quitX, quitY, quitWidth, quitHeight;
    /**
     * Top-left corners of the three prop icons; the tests touch at x + 5, y + 5 and sample pixels
     * within one cellSize of them.
     */
    public static int firePropX, firePropY, knifePropX, knifePropY, speedPropX, speedPropY;

    // Menu screens (MainMenuView, SettingsView)
    public static int leftX, bottomY, buttonWidth, buttonHeight, rightX, rightY, cancelWidth,
            cancelHeight;
    /**
     * musicY and soundY are the tops of the two toggle rows; the settings screens find each
     * toggle's middle from them using musicHeight and musicYinHeight.
     */
    public static int musicX, musicY, musicWidth, musicHeight, soundX, soundY, musicYinWidth,
            musicYinHeight, processBackWidth, processBackHeight, processWidth, processHeight;

    // Column x and row y of the 6 x 12 board
    public static int[] columnXs, rowYs;

    // Animation frames, three each
    public static Bitmap[] dartRunNormal, dartRunFire, computerDartRunFire;
    public static Bitmap[] personMyStand, personMyShoot, personMyUseKnife;
    public static Bitmap[] personEnemyStand, personEnemyShoot, personEnemyUseKnife;

    // Launch sound flags of GameSurfaceView and GameEngine: ready or idle 0, played 1
    public static final int fireSoundReady = 0, fireSoundPlayed = 1;
    public static final int upSpeedSoundReady = 0, upSpeedSoundPlayed = 1;
    public static final int knifeSoundReady = 0, knifeSoundPlayed = 1;
    public static final int runStartIdle = 0, runStartPlayed = 1;
    public static final int upIdle = 0, upPlayed = 1;
    public static final int knifeIdle = 0, knifePlayed = 1;
}
