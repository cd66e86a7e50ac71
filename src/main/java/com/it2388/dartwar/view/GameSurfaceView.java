/*
 * Runs the screen side of a grid dart game. It lays out the board from the surface size, loads and
 * frees its pictures and sounds, draws each frame, moves the player's dart and turns taps into
 * game actions. surfaceChanged computes the shared layout in GameConfig, loads the assets, starts
 * or wakes the game and menu threads and, for a fresh round, a GameEngine. GameConfig.gameState is
 * read and written throughout and picks the mode: 0 and 2 are live play, 1 is the pause menu, and
 * 3 and 4 are the two result screens. A throw starts in onTouchEvent (a start cell, then a target
 * cell), passes through the cursor animation into drawGame, which launches the dart, and ends in
 * updateThrow, which flies the dart and scores the cell it lands in. pauseGame, resumeGame and
 * releaseGame keep the threads, the music player and the prop cooldown clocks in step with each
 * other.
 */
package com.it2388.dartwar.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.it2388.dartwar.R;
import com.it2388.dartwar.activity.DartWarActivity;
import com.it2388.dartwar.activity.GameActivity;
import com.it2388.dartwar.config.GameConfig;
import com.it2388.dartwar.engine.AnimatedSprite;
import com.it2388.dartwar.engine.DartSprite;
import com.it2388.dartwar.engine.Flyer;
import com.it2388.dartwar.engine.GameEngine;
import com.it2388.dartwar.engine.SpriteManager;
import com.it2388.dartwar.engine.Throw;
import com.it2388.dartwar.engine.Tile;
import com.it2388.dartwar.thread.GameThread;
import com.it2388.dartwar.thread.MenuThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Registers itself as its own SurfaceHolder callback, so the surface events drive setup
 * (surfaceChanged) and teardown (surfaceDestroyed). drawGame, updateThrow and checkLevelEnd are
 * the public per-frame entry points, and the rest of the class reacts to touch, focus and key
 * events.
 */
public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The hosting activity. The constructor casts the context to it, so this view only works
     * inside a GameActivity.
     */
    GameActivity gameActivity;
    SurfaceHolder holder;
    private GameThread gameThread;
    MenuThread menuThread;
    /**
     * Set once in the constructor from the music stream's maximum, and used by updateVolume as the
     * scale.
     */
    public static int maxVolume;
    /**
     * Both are written by updateVolume with the same value, and effectVolume is passed as the left
     * and right volume to every soundPool.play call here.
     */
    public static int musicVolume;
    public static int effectVolume;
    /**
     * One pool held in a static field. The constructor replaces it and releaseGame releases it,
     * and the static sound IDs below hold what surfaceChanged gets back when it loads each sound
     * into it.
     */
    public static SoundPool soundPool;
    public static int fireSoundId;
    public static int upSpeedSoundId;
    public static int knifeSoundId;
    public static int gameOverSoundId;
    public static int collisionSoundId;
    public static int startRunSoundId;
    public static int inGroundSoundId;
    TextView scoreView;
    Context context;
    GameEngine gameEngine;
    public SpriteManager pigManager;
    Paint paint;
    Bitmap backgroundBitmap;
    Bitmap topBitmap;
    Bitmap bottomBitmap;
    Bitmap optionsBitmap;
    Bitmap optionsWindowBitmap;
    Bitmap optionsBackGameBitmap;
    Bitmap optionsGameSettingBitmap;
    Bitmap optionsQuitBitmap;
    /**
     * The 12 by 6 board, indexed row first. Rows 0-2 and 9-11 start with the in-ground dart
     * picture and are the throw start rows. countHits scores rows 3-5 for the player and rows 6-8
     * for the computer. loadBitmaps builds the board only once, so its cells survive a surface
     * change.
     */
    public Tile[][] cells;
    /**
     * Slices of the background at each cell's position, indexed like cells. When a throw starts,
     * its start cell is given its slice, so it shows plain background while the dart is away.
     */
    public Bitmap[][] gridTiles;
    Bitmap dartInGroundBitmap;
    public Bitmap dartInTargetBitmap;
    public Bitmap dartNotInTargetBitmap;
    public Bitmap chooseRectBitmap;
    AnimatedSprite cursor;
    /**
     * Start and end of the current throw. The start comes from a tap in rows 9-11 and the end from
     * a tap in rows 3-5, and updateThrow rewrites both when a collision redirects the dart.
     */
    Throw target;
    /**
     * The single player dart. Its state 0 means idle and 1 means in flight, and its type picks the
     * flight rules in updateThrow.
     */
    DartSprite dart;
    /**
     * drawGame advances and draws the countdown only while this is true.
     */
    public boolean gameRunning;
    /**
     * Set by drawGame when the countdown runs past 0:00, and acted on by checkLevelEnd.
     */
    public boolean gameOver;
    /**
     * Counts drawGame calls made in live play (states 0 and 2). Every 12th call takes one second
     * off the countdown.
     */
    int tickCounter;
    /**
     * Countdown digits, starting at 3:00. Each digit also indexes its own bitmap array: minutes
     * 0-3, tens 0-5, ones 0-9.
     */
    int minutesLeft;
    int secondTensLeft;
    int secondOnesLeft;
    Bitmap minuteBitmaps[];
    Bitmap secondTensBitmaps[];
    Bitmap secondOnesBitmaps[];
    Bitmap colonBitmap;
    Bitmap digit0Bitmap;
    Bitmap digit1Bitmap;
    Bitmap digit2Bitmap;
    Bitmap digit3Bitmap;
    Bitmap digit4Bitmap;
    Bitmap digit5Bitmap;
    Bitmap digit6Bitmap;
    Bitmap digit7Bitmap;
    Bitmap digit8Bitmap;
    Bitmap digit9Bitmap;
    Bitmap firePropBitmap;
    Bitmap knifePropBitmap;
    Bitmap speedPropBitmap;
    /**
     * Launch-sound flags, one per dart type. Ready lets updateThrow play the sound once. Played
     * blocks it until resetSoundStates sets it back after that dart lands or is deflected away.
     */
    int fireSoundState;
    int upSpeedSoundState;
    int knifeSoundState;
    /**
     * Within the pause state, picks the settings dialog over the options menu, both for drawing
     * and for touch handling.
     */
    boolean settingsShown;
    /**
     * In states 3 and 4, picks the score table over the win or lose picture.
     */
    boolean scoreShown;
    /**
     * Occupied-cell counts for rows 3-5 and rows 6-8, filled in by countHits and shown in the
     * score table.
     */
    int playerHitCount;
    int computerHitCount;
    Bitmap settingOkBitmap;
    Bitmap settingCancelBitmap;
    Bitmap settingMusicBitmap;
    Bitmap musicYinBitmap;
    Bitmap processBackBitmap;
    Bitmap processBitmap;
    Bitmap dialogWindowBitmap;
    Bitmap dialogSuccessBitmap;
    Bitmap dialogFailBitmap;
    Bitmap dialogOkBitmap;
    Bitmap dialogBackBitmap;
    Rect fireRect;
    Rect knifeRect;
    Rect speedRect;
    Rect settingOkRect;
    Rect settingCancelRect;
    Rect quitRect;
    Rect optionsRect;
    Rect backGameRect;
    Rect dialogOkRect;
    Rect dialogBackRect;
    Rect gameSettingRect;
    Rect musicLeftRect;
    Rect musicToggleRect;
    Rect musicRightRect;
    Rect soundLeftRect;
    Rect soundToggleRect;
    Rect soundRightRect;
    Matrix flipMatrix;
    Paint textPaint;
    Bitmap[] smallPigMirroredBitmaps;
    Bitmap[] bigPigMirroredBitmaps;
    Bitmap[] smallPigBitmaps;
    Bitmap[] bigPigBitmaps;
    /**
     * Top-left corner of the chosen start cell, where the start highlight and the cursor sprite
     * are drawn.
     */
    int hoverX;
    int hoverY;
    /**
     * Top-left corner of the chosen target cell, where the second highlight is drawn.
     */
    int pickX;
    int pickY;
    /**
     * Drawing switches read by drawGame: the start highlight, the target highlight and the cursor
     * sprite.
     */
    boolean showChooseRect;
    boolean showPickRect;
    boolean showHoverCursor;
    /**
     * Working copy of the dart position inside updateThrow. resetDart parks it at (-10, -10), off
     * the board.
     */
    float dartX;
    float dartY;
    /**
     * Dart position at the moment of a collision, used as the start of the redirected path.
     */
    int throwStartX;
    int throwStartY;
    /**
     * Heading in radians of an unhit type 0 or 2 dart, from the throw start toward its end.
     */
    double flightAngle;
    /**
     * Prop states: 0 idle, 1 armed by a tap, 2 spent on a throw or, for the knife, on a cell.
     * drawGame shows the cooldown overlay for any non-zero state, and drawCooldownSector sets the
     * state back to 0 once the sweep passes 360 degrees.
     */
    int fireState;
    int knifeState;
    int speedState;
    /**
     * Wall-clock start of each prop's cooldown. resumeGame moves these to the resume time, so the
     * sweep continues from the saved base angle.
     */
    long fireStartTime;
    long knifeStartTime;
    long upSpeedStartTime;
    /**
     * Cooldown sweep in degrees, per prop. The plain angle is the last value drawn, and the base
     * angle is the value frozen during a pause and added back after resuming.
     */
    float knifeBaseAngle;
    float knifeAngle;
    float fireBaseAngle;
    float fireAngle;
    float upSpeedBaseAngle;
    float upSpeedAngle;
    /**
     * Cell that the knife animation empties when it ends.
     */
    int selectedRow;
    int selectedCol;
    /**
     * True from a collision until the redirected dart lands or leaves the board. It stops further
     * collision tests for that throw.
     */
    boolean collided;
    ArrayList pigs;
    int hitPigType;
    /**
     * Set when the dart hits the middle third of a big flyer. That dart is then sent into a cell
     * in rows 6-8.
     */
    boolean aimedAtMiddle;
    /**
     * Scratch list that is filled and cleared within a single retarget.
     */
    ArrayList freeCells;
    Random random;
    Random randomY;
    Random randomSide;
    /**
     * Set when a hit is not in the middle of a big flyer. The dart then flies toward a screen edge
     * and lands in no cell.
     */
    boolean deflected;
    /**
     * Knife animation data: the draw position, the phase (0 idle, 1 playing, 2 finished), the
     * frame (0-2) and the number of calls already spent on the current frame.
     */
    int hitX;
    int hitY;
    int hitAnimState;
    int hitFrame;
    int hitFrameTicks;
    long menuStartTime;
    long resumeTime;
    AudioManager audioManager;
    /**
     * Values pending in the settings dialog, 1 for on and 2 for off. OK copies them into
     * GameConfig, and Cancel copies GameConfig back into them.
     */
    int musicOn;
    int soundOn;
    MediaPlayer backgroundMusic;
    /**
     * Settings dialog layout. surfaceChanged computes these before calling loadBitmaps, which
     * scales the dialog bitmaps to these sizes and builds the OK and Cancel rects from them.
     */
    int settingOkX;
    int settingOkY;
    int settingOkWidth;
    int settingOkHeight;
    int settingCancelX;
    int settingCancelY;
    int settingCancelWidth;
    int settingCancelHeight;
    int musicIconX;
    int musicIconY;
    int musicIconWidth;
    int musicIconHeight;
    int musicYinX;
    int musicYinY;
    int musicYinWidth;
    int musicYinHeight;
    int processBackWidth;
    int processBackHeight;
    int processWidth;
    int processHeight;
    /**
     * Three x positions for the settings bars. Only index 1 is drawn, and both toggle rects start
     * at it.
     */
    int[] barXs;

    /**
     * Sets the starting game state and creates everything that needs no surface size: both threads
     * (built but not started), the throw and the dart, the audio handles and a sound pool. Layout,
     * bitmaps and sounds wait for surfaceChanged.
     */
    public GameSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        logTag = "GameFrame";
        showChooseRect = false;
        showPickRect = false;
        showHoverCursor = false;
        fireState = 0;
        knifeState = 0;
        speedState = 0;
        knifeBaseAngle = 0.0F;
        knifeAngle = 0.0F;
        fireBaseAngle = 0.0F;
        fireAngle = 0.0F;
        upSpeedBaseAngle = 0.0F;
        upSpeedAngle = 0.0F;
        collided = false;
        pigs = new ArrayList();
        hitPigType = -1;
        aimedAtMiddle = false;
        freeCells = new ArrayList();
        random = new Random();
        hitX = -10;
        hitY = -10;
        hitAnimState = 0;
        hitFrame = 0;
        hitFrameTicks = 0;
        gameRunning = false;
        gameOver = false;
        tickCounter = 0;
        minutesLeft = 3;
        secondTensLeft = 0;
        secondOnesLeft = 0;
        fireSoundState = GameConfig.fireSoundReady;
        upSpeedSoundState = GameConfig.upSpeedSoundReady;
        knifeSoundState = GameConfig.knifeSoundReady;
        settingsShown = false;
        scoreShown = false;
        deflected = false;
        // The cast requires the context to be a GameActivity; any other context throws
        // ClassCastException here.
        gameActivity = (GameActivity) context;
        this.context = context;
        holder = getHolder();
        // Registering the callback routes surfaceCreated, surfaceChanged and surfaceDestroyed to
        // this view.
        holder.addCallback(this);
        // The game thread is built now but only started in surfaceChanged. It is handed a
        // TextHandler that wraps this view.
        gameThread = new GameThread(holder, getContext(), new TextHandler(this), this);
        // A mode of 0 is treated as on, because the rest of this class reads 1 as on and 2 as off.
        if (GameConfig.musicMode == 0)
            GameConfig.musicMode = 1;
        if (GameConfig.soundMode == 0)
            GameConfig.soundMode = 1;
        musicOn = GameConfig.musicMode;
        soundOn = GameConfig.soundMode;
        // Only created here. surfaceChanged or pauseGame starts it.
        menuThread = new MenuThread(holder, getContext(), this);
        target = new Throw();
        dart = new DartSprite(0);
        // Focus is needed for key events to reach onKeyDown and onKeyUp.
        setFocusable(true);
        // The hardware volume keys adjust the music stream, and the sound pool plays on it too.
        gameActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) gameActivity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Up to 6 sounds can play at once, all on the music stream.
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 100);
        Log.d("GameFrame", "GameSurfaceView()");
    }

    /**
     * Sets the picture, pixel position and grid coordinates of one board cell. Only loadBitmaps
     * calls it, while building the board.
     */
    private static void initCell(Bitmap bitmap, int x, int y, int row, int col, Tile cell) {
        cell.setBitmap(bitmap);
        cell.setX(x);
        cell.setY(y);
        cell.setRow(row);
        cell.setCol(col);
    }

    /**
     * Shades a prop cell with a clockwise clock-hand sweep that takes 10 seconds: the angle is
     * elapsed milliseconds / 10000 * 360, so 2.5 s gives 90 degrees. In state 0 the angle is
     * measured from the tap and is also stored as the base. In state 1 it freezes at the last
     * value drawn, which becomes the base. In state 2 it is the time since resuming plus that
     * base. In any other state the angle stays 0, and the whole cell is shaded.
     */
    private void drawCooldownSector(Canvas canvas, float x, float y, int propIndex) {
        long now = System.currentTimeMillis();
        float angle = 0.0F;
        switch (propIndex) {
            case 0:
                if (GameConfig.gameState == 0) {
                    angle = (float) (now - fireStartTime) / 10000F * 360F;
                    fireBaseAngle = angle;
                    fireAngle = angle;
                } else if (GameConfig.gameState == 1) {
                    angle = fireAngle;
                    fireBaseAngle = fireAngle;
                } else if (GameConfig.gameState == 2) {
                    angle = (float) (now - fireStartTime) / 10000F * 360F + fireBaseAngle;
                    fireAngle = angle;
                }
                break;

            case 1:
                if (GameConfig.gameState == 0) {
                    angle = (float) (now - knifeStartTime) / 10000F * 360F;
                    knifeBaseAngle = angle;
                    knifeAngle = angle;
                } else if (GameConfig.gameState == 1) {
                    angle = knifeAngle;
                    knifeBaseAngle = knifeAngle;
                } else if (GameConfig.gameState == 2) {
                    angle = (float) (now - knifeStartTime) / 10000F * 360F + knifeBaseAngle;
                    knifeAngle = angle;
                }
                break;

            case 2:
                if (GameConfig.gameState == 0) {
                    angle = (float) (now - upSpeedStartTime) / 10000F * 360F;
                    upSpeedBaseAngle = angle;
                    upSpeedAngle = angle;
                } else if (GameConfig.gameState == 1) {
                    angle = upSpeedAngle;
                    upSpeedBaseAngle = upSpeedAngle;
                } else if (GameConfig.gameState == 2) {
                    angle = (float) (now - upSpeedStartTime) / 10000F * 360F + upSpeedBaseAngle;
                    upSpeedAngle = angle;
                }
                break;
        }
        // Shade the part of the cell that the cooldown has not swept yet
        Path path = new Path();
        // Each branch traces the polygon that is not yet swept, from the hand at top centre,
        // through the cell centre, to the hand at the current angle. Example with cellSize 48 and
        // angle 30: offset = tan(30°) * 24 ≈ 13.9, and the polygon runs (0,0), (24,0), (24,24),
        // (37.9,0), (48,0), (48,48), (0,48), leaving a 30-degree wedge clear.
        if (!(angle < 0.0F) && !(angle > 45F)) {
            float offset = (float) (Math.tan((angle * Math.PI) / 180D) * GameConfig.cellSize / 2.0);
            path.moveTo(0.0F, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.lineTo(GameConfig.cellSize / 2 + offset, 0.0F);
            path.lineTo(GameConfig.cellSize, 0.0F);
            path.lineTo(GameConfig.cellSize, GameConfig.cellSize);
            path.lineTo(0.0F, GameConfig.cellSize);
            path.close();
        } else if (angle < 90F && angle > 45F) {
            // Between 45 and 90 degrees the hand meets the right edge, cellSize/2 / tan(angle)
            // above the middle. For example, 60 degrees with cell 48 gives 24 - 13.9 = 10.1 from
            // the top.
            float offset = (float) ((GameConfig.cellSize / 2) / Math.tan((angle * Math.PI) / 180D));
            path.moveTo(0.0F, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.lineTo(GameConfig.cellSize, GameConfig.cellSize / 2 - offset);
            path.lineTo(GameConfig.cellSize, GameConfig.cellSize);
            path.lineTo(0.0F, GameConfig.cellSize);
            path.close();
        } else if (angle == 90F) {
            // Exactly 90 and 270 degrees get their own fixed polygons, so no tangent is taken at
            // those angles.
            path.moveTo(0.0F, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.lineTo(GameConfig.cellSize, GameConfig.cellSize);
            path.lineTo(GameConfig.cellSize, GameConfig.cellSize);
            path.lineTo(0.0F, GameConfig.cellSize);
            path.close();
        } else if (angle <= 135F && angle > 90F) {
            // From 90 to 135 degrees the hand meets the right edge below the middle. Math.abs
            // turns the negative tangent into a positive offset downward.
            float offset = (float) Math.abs((GameConfig.cellSize / 2) / Math.tan((angle * Math.PI) / 180D));
            path.moveTo(0.0F, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.lineTo(GameConfig.cellSize, GameConfig.cellSize / 2 + offset);
            path.lineTo(GameConfig.cellSize, GameConfig.cellSize);
            path.lineTo(0.0F, GameConfig.cellSize);
            path.close();
        } else if (angle <= 180F && angle > 135F) {
            // From 135 to 180 degrees the hand meets the bottom edge, so the right half of the
            // cell is clear. At 180 the offset is about 0, and the hand points straight down at
            // (24, 48).
            float offset = (float) Math.abs((GameConfig.cellSize / 2) * Math.tan((angle * Math.PI) / 180D));
            path.moveTo(0.0F, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.lineTo(GameConfig.cellSize / 2 + offset, GameConfig.cellSize);
            path.lineTo(0.0F, GameConfig.cellSize);
            path.close();
        } else if (angle <= 225F && angle > 180F) {
            // From 180 to 225 degrees the tangent is positive, so subtracting the offset moves the
            // hit point left along the bottom edge. For example, 210 degrees with cell 48 gives 24
            // - 13.9 = 10.1.
            float offset = (float) ((GameConfig.cellSize / 2) * Math.tan((angle * Math.PI) / 180D));
            path.moveTo(0.0F, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.lineTo(GameConfig.cellSize / 2 - offset, GameConfig.cellSize);
            path.lineTo(0.0F, GameConfig.cellSize);
            path.close();
        } else if (angle < 270F && angle > 225F) {
            // From 225 to 270 degrees the hand meets the left edge below the middle. Only the
            // triangle between the top-left corner, top centre, the centre and that point stays
            // shaded.
            float offset = (float) ((GameConfig.cellSize / 2) / Math.tan((angle * Math.PI) / 180D));
            path.moveTo(0.0F, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.lineTo(0.0F, GameConfig.cellSize / 2 + offset);
            path.close();
        } else if (angle == 270F) {
            path.moveTo(0.0F, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.lineTo(0.0F, GameConfig.cellSize / 2);
            path.close();
        } else if (angle <= 315F && angle > 270F) {
            // From 270 to 315 degrees the hand meets the left edge above the middle, and the
            // shaded part shrinks toward the top-left corner.
            float offset = (float) Math.abs((GameConfig.cellSize / 2) / Math.tan((angle * Math.PI) / 180D));
            path.moveTo(0.0F, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.lineTo(0.0F, GameConfig.cellSize / 2 - offset);
            path.close();
        } else if (angle <= 360F && angle > 315F) {
            // In the last 45 degrees only a sliver stays shaded, between the hand on the top edge
            // and top centre. At 360 the offset is about 0, and the shape has almost no area.
            float offset = (float) Math.abs((GameConfig.cellSize / 2) * Math.tan((angle * Math.PI) / 180D));
            path.moveTo(GameConfig.cellSize / 2 - offset, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, 0.0F);
            path.lineTo(GameConfig.cellSize / 2, GameConfig.cellSize / 2);
            path.close();
        } else if (angle > 360F) {
            switch (propIndex) {
                case 0:
                    fireStartTime = 0L;
                    fireState = 0;
                    fireAngle = 0.0F;
                    fireBaseAngle = 0.0F;
                    break;

                case 1:
                    knifeStartTime = 0L;
                    knifeState = 0;
                    knifeAngle = 0.0F;
                    knifeBaseAngle = 0.0F;
                    break;

                case 2:
                    upSpeedStartTime = 0L;
                    speedState = 0;
                    upSpeedAngle = 0.0F;
                    upSpeedBaseAngle = 0.0F;
                    break;
            }
        }
        // The shape and its bounds are both cellSize by cellSize, so the path draws unscaled at
        // (x, y). The fill is a tiled 1x2 bitmap of one translucent dark grey (alpha 200), which
        // darkens the prop picture evenly.
        ShapeDrawable shapedrawable = new ShapeDrawable(new PathShape(path, GameConfig.cellSize, GameConfig.cellSize));
        int pixels[] = {
                Color.argb(200, 20, 20, 20), Color.argb(200, 20, 20, 20), Color.argb(200, 20, 20, 20)
        };
        Bitmap bitmap = Bitmap.createBitmap(pixels, 1, 2, Bitmap.Config.ARGB_8888);
        shapedrawable.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT));
        shapedrawable.setBounds((int) x, (int) y, (int) (GameConfig.cellSize + x), (int) (GameConfig.cellSize + y));
        shapedrawable.draw(canvas);
    }

    public static void saveState() {
    }

    public static void restoreState() {
    }

    /**
     * Returns from the pause menu to live play (state 2). Music restarts only when music is on
     * (mode 1). Moving each active prop's start time to now makes the state-2 angle in
     * drawCooldownSector (time since resuming plus the base frozen during the pause) continue
     * where the sweep stopped. For example, paused at 90 degrees and resumed 2.5 s ago gives 180.
     */
    private void resumeGame() {
        Log.d("Unpause", "unpause");
        GameConfig.gameState = 2;
        menuThread.stopDrawing();
        gameThread.unpause();
        gameEngine.resume();
        if (backgroundMusic != null && GameConfig.musicMode == 1)
            backgroundMusic.start();
        resumeTime = System.currentTimeMillis();
        if (fireState != 0)
            fireStartTime = resumeTime;
        if (knifeState != 0)
            knifeStartTime = resumeTime;
        if (speedState != 0)
            upSpeedStartTime = resumeTime;
    }

    /**
     * Sets back only the flag for the type of the dart that just finished, so the next throw of
     * that type plays its launch sound again. updateThrow calls it after every landing or
     * deflection.
     */
    private void resetSoundStates() {
        if (dart.getType() == 0 && fireSoundState == GameConfig.fireSoundPlayed)
            fireSoundState = GameConfig.fireSoundReady;
        if (dart.getType() == 1 && upSpeedSoundState == GameConfig.upSpeedSoundPlayed)
            upSpeedSoundState = GameConfig.upSpeedSoundReady;
        if (dart.getType() == 2 && knifeSoundState == GameConfig.knifeSoundPlayed)
            knifeSoundState = GameConfig.knifeSoundReady;
    }

    /**
     * Ends a throw. It idles the dart, which stops updateThrow from moving it and lets
     * onTouchEvent accept a new start cell. It stops the cursor and marks the start cell used,
     * which checkLevelEnd counts. It parks the position off the board and hides the target
     * highlight.
     */
    private void resetDart() {
        dart.setState(0);
        cursor.stop();
        cells[target.getStartRow()][target.getStartCol()].markUsed();
        dartX = -10F;
        dartY = -10F;
        showPickRect = false;
    }

    /**
     * Decodes every picture and scales it to the sizes surfaceChanged has just written into
     * GameConfig and the settings fields, so it has to run after that layout code. It also builds
     * the board, the touch rects and the paints. The board and the background slices are built
     * only while still null, so dart positions survive a surface change. Several animation arrays
     * go into GameConfig's static fields rather than into this view.
     */
    private void loadBitmaps() {
        Resources resources = getResources();
        // Horizontal mirror
        flipMatrix = new Matrix();
        // The values are row-major 3x3: x becomes -x and y stays the same, so createBitmap with
        // this matrix gives each flyer frame facing the other way.
        flipMatrix.setValues(new float[]{
                -1F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F
        });
        backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.game_background),
                GameConfig.screenWidth, GameConfig.screenHeight, true);
        topBitmap = Bitmap
                .createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.game_background_top), GameConfig.topWidth, GameConfig.topHeight, true);
        bottomBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.game_background_bottom),
                GameConfig.topWidth, GameConfig.topHeight, true);
        bigPigBitmaps = new Bitmap[4];
        bigPigBitmaps[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.bigpig_action1),
                GameConfig.bigPigWidth, GameConfig.bigPigHeight, true);
        bigPigBitmaps[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.bigpig_action2),
                GameConfig.bigPigWidth, GameConfig.bigPigHeight, true);
        bigPigBitmaps[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.bigpig_action3),
                GameConfig.bigPigWidth, GameConfig.bigPigHeight, true);
        bigPigBitmaps[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.bigpig_action4),
                GameConfig.bigPigWidth, GameConfig.bigPigHeight, true);
        bigPigMirroredBitmaps = new Bitmap[4];
        bigPigMirroredBitmaps[0] = Bitmap
                .createBitmap(bigPigBitmaps[0], 0, 0, GameConfig.bigPigWidth, GameConfig.bigPigHeight, flipMatrix, true);
        bigPigMirroredBitmaps[1] = Bitmap
                .createBitmap(bigPigBitmaps[1], 0, 0, GameConfig.bigPigWidth, GameConfig.bigPigHeight, flipMatrix, true);
        bigPigMirroredBitmaps[2] = Bitmap
                .createBitmap(bigPigBitmaps[2], 0, 0, GameConfig.bigPigWidth, GameConfig.bigPigHeight, flipMatrix, true);
        bigPigMirroredBitmaps[3] = Bitmap
                .createBitmap(bigPigBitmaps[3], 0, 0, GameConfig.bigPigWidth, GameConfig.bigPigHeight, flipMatrix, true);
        smallPigBitmaps = new Bitmap[4];
        smallPigBitmaps[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.smallpig_action1),
                GameConfig.smallPigWidth, GameConfig.smallPigHeight, true);
        smallPigBitmaps[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.smallpig_action2),
                GameConfig.smallPigWidth, GameConfig.smallPigHeight, true);
        smallPigBitmaps[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.smallpig_action3),
                GameConfig.smallPigWidth, GameConfig.smallPigHeight, true);
        smallPigBitmaps[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.smallpig_action4),
                GameConfig.smallPigWidth, GameConfig.smallPigHeight, true);
        smallPigMirroredBitmaps = new Bitmap[4];
        smallPigMirroredBitmaps[0] = Bitmap.createBitmap(smallPigBitmaps[0], 0, 0, GameConfig.smallPigWidth, GameConfig.smallPigHeight,
                flipMatrix, true);
        smallPigMirroredBitmaps[1] = Bitmap.createBitmap(smallPigBitmaps[1], 0, 0, GameConfig.smallPigWidth, GameConfig.smallPigHeight,
                flipMatrix, true);
        smallPigMirroredBitmaps[2] = Bitmap.createBitmap(smallPigBitmaps[2], 0, 0, GameConfig.smallPigWidth, GameConfig.smallPigHeight,
                flipMatrix, true);
        smallPigMirroredBitmaps[3] = Bitmap.createBitmap(smallPigBitmaps[3], 0, 0, GameConfig.smallPigWidth, GameConfig.smallPigHeight,
                flipMatrix, true);
        optionsBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.options), GameConfig.optionsWidth,
                GameConfig.optionsHeight, true);
        optionsWindowBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.options_window),
                GameConfig.optionsWindowWidth, GameConfig.optionsWindowHeight, true);
        optionsBackGameBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.options_backgame),
                GameConfig.backGameWidth, GameConfig.backGameHeight, true);
        optionsGameSettingBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.options_gamesetting),
                GameConfig.gameSettingWidth, GameConfig.gameSettingHeight, true);
        optionsQuitBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.options_quitgame),
                GameConfig.quitWidth, GameConfig.quitHeight, true);
        // Each slice is cut from the scaled background at its cell's column and row position. For
        // example, width 480 and height 800 give cell (3, 0) at (96, 181), 48 pixels square.
        if (gridTiles == null) {
            gridTiles = new Bitmap[12][6];
            for (int k = 0; k < 6; k++) {
                for (int l = 0; l < 12; l++)
                    gridTiles[l][k] = Bitmap.createBitmap(backgroundBitmap, GameConfig.columnXs[k], GameConfig.rowYs[l], GameConfig.cellSize,
                            GameConfig.cellSize);

            }

        }
        dartInGroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_in_ground),
                GameConfig.cellSize, GameConfig.cellSize, true);
        dartNotInTargetBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_not_in_target),
                GameConfig.cellSize, GameConfig.cellSize, true);
        dartInTargetBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_in_target),
                GameConfig.cellSize, GameConfig.cellSize, true);
        chooseRectBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.chooserect), GameConfig.cellSize,
                GameConfig.cellSize, true);
        GameConfig.dartRunNormal = new Bitmap[3];
        GameConfig.dartRunNormal[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_run_normal1),
                GameConfig.pigRunWidth, GameConfig.pigRunHeight, true);
        GameConfig.dartRunNormal[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_run_normal2),
                GameConfig.pigRunWidth, GameConfig.pigRunHeight, true);
        GameConfig.dartRunNormal[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_run_normal3),
                GameConfig.pigRunWidth, GameConfig.pigRunHeight, true);
        GameConfig.dartRunFire = new Bitmap[3];
        GameConfig.dartRunFire[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_run_fire1),
                GameConfig.fireRunWidth, GameConfig.fireRunHeight, true);
        GameConfig.dartRunFire[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_run_fire2),
                GameConfig.fireRunWidth, GameConfig.fireRunHeight, true);
        GameConfig.dartRunFire[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_run_fire3),
                GameConfig.fireRunWidth, GameConfig.fireRunHeight, true);
        GameConfig.computerDartRunFire = new Bitmap[3];
        GameConfig.computerDartRunFire[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.computer_dart_run_fire1),
                GameConfig.fireRunWidth, GameConfig.fireRunHeight, true);
        GameConfig.computerDartRunFire[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.computer_dart_run_fire2),
                GameConfig.fireRunWidth, GameConfig.fireRunHeight, true);
        GameConfig.computerDartRunFire[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.computer_dart_run_fire3),
                GameConfig.fireRunWidth, GameConfig.fireRunHeight, true);
        GameConfig.personMyStand = new Bitmap[3];
        GameConfig.personMyStand[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_my_stand1),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personMyStand[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_my_stand2),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personMyStand[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_my_stand3),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personMyShoot = new Bitmap[3];
        GameConfig.personMyShoot[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_my_shoot1),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personMyShoot[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_my_shoot2),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personMyShoot[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_my_shoot3),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personMyUseKnife = new Bitmap[3];
        GameConfig.personMyUseKnife[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_my_usenife1),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personMyUseKnife[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_my_usenife2),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personMyUseKnife[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_my_usenife3),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personEnemyStand = new Bitmap[3];
        GameConfig.personEnemyStand[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_enemy_stand1),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personEnemyStand[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_enemy_stand2),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personEnemyStand[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_enemy_stand3),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personEnemyShoot = new Bitmap[3];
        GameConfig.personEnemyShoot[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_enemy_shoot1),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personEnemyShoot[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_enemy_shoot2),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personEnemyShoot[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_enemy_shoot3),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personEnemyUseKnife = new Bitmap[3];
        GameConfig.personEnemyUseKnife[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_enemy_usenife1),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personEnemyUseKnife[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_enemy_usenife2),
                GameConfig.personWidth, GameConfig.personHeight, true);
        GameConfig.personEnemyUseKnife[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.person_enemy_usenife3),
                GameConfig.personWidth, GameConfig.personHeight, true);
        firePropBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_props_fire), GameConfig.cellSize,
                GameConfig.cellSize, true);
        speedPropBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_props_upspeed), GameConfig.cellSize,
                GameConfig.cellSize, true);
        knifePropBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dart_props_usenife), GameConfig.cellSize,
                GameConfig.cellSize, true);
        dialogWindowBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dialog_window),
                GameConfig.dialogWidth, GameConfig.dialogHeight, true);
        dialogSuccessBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dialog_success),
                GameConfig.successWidth, GameConfig.successHeight, true);
        dialogFailBitmap = Bitmap
                .createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dialog_fail), GameConfig.failWidth, GameConfig.failHeight, true);
        dialogOkBitmap = Bitmap
                .createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dialog_ok), GameConfig.dialogOkWidth, GameConfig.dialogOkHeight,
                        true);
        dialogBackBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.dialog_back), GameConfig.dialogBackWidth,
                GameConfig.dialogBackHeight, true);
        // Rows 0-2 and 9-11 start with the in-ground dart picture, and rows 3-8 with the
        // empty-target picture. All cells start neither used nor occupied, unless Tile sets that
        // itself.
        if (cells == null) {
            cells = new Tile[12][6];
            for (int i1 = 0; i1 < 3; i1++) {
                for (int j2 = 0; j2 < 6; j2++) {
                    cells[i1][j2] = new Tile();
                    initCell(dartInGroundBitmap, GameConfig.columnXs[j2], GameConfig.rowYs[i1], i1, j2, cells[i1][j2]);
                }

            }

            for (int j1 = 3; j1 < 6; j1++) {
                for (int k2 = 0; k2 < 6; k2++) {
                    cells[j1][k2] = new Tile();
                    initCell(dartNotInTargetBitmap, GameConfig.columnXs[k2], GameConfig.rowYs[j1], j1, k2, cells[j1][k2]);
                }

            }

            for (int k1 = 6; k1 < 9; k1++) {
                for (int l2 = 0; l2 < 6; l2++) {
                    cells[k1][l2] = new Tile();
                    initCell(dartNotInTargetBitmap, GameConfig.columnXs[l2], GameConfig.rowYs[k1], k1, l2, cells[k1][l2]);
                }

            }

            for (int l1 = 9; l1 < 12; l1++) {
                for (int i3 = 0; i3 < 6; i3++) {
                    cells[l1][i3] = new Tile();
                    initCell(dartInGroundBitmap, GameConfig.columnXs[i3], GameConfig.rowYs[l1], l1, i3, cells[l1][i3]);
                }

            }

        }
        // Each touch rect covers the spot where drawGame draws the matching bitmap, with the same
        // GameConfig values, so a layout change has to keep both in step.
        optionsRect = new Rect(GameConfig.optionsX, GameConfig.optionsY, GameConfig.optionsX + GameConfig.optionsWidth,
                GameConfig.optionsY + GameConfig.optionsHeight);
        backGameRect = new Rect(GameConfig.backGameX, GameConfig.backGameY, GameConfig.backGameX + GameConfig.backGameWidth,
                GameConfig.backGameY + GameConfig.backGameHeight);
        fireRect = new Rect(GameConfig.firePropX, GameConfig.firePropY, GameConfig.firePropX + GameConfig.cellSize, GameConfig.firePropY +
                GameConfig.cellSize);
        knifeRect = new Rect(GameConfig.knifePropX, GameConfig.knifePropY, GameConfig.knifePropX + GameConfig.cellSize, GameConfig.knifePropY +
                GameConfig.cellSize);
        speedRect = new Rect(GameConfig.speedPropX, GameConfig.speedPropY, GameConfig.speedPropX + GameConfig.cellSize, GameConfig.speedPropY +
                GameConfig.cellSize);
        dialogOkRect = new Rect(GameConfig.dialogOkX, GameConfig.dialogOkY, GameConfig.dialogOkX + GameConfig.dialogOkWidth,
                GameConfig.dialogOkY + GameConfig.dialogOkHeight);
        dialogBackRect = new Rect(GameConfig.dialogBackX, GameConfig.dialogBackY, GameConfig.dialogBackX + GameConfig.dialogBackWidth,
                GameConfig.dialogBackY + GameConfig.dialogBackHeight);
        gameSettingRect = new Rect(GameConfig.gameSettingX, GameConfig.gameSettingY, GameConfig.gameSettingX + GameConfig.gameSettingWidth,
                GameConfig.gameSettingY + GameConfig.gameSettingHeight);
        quitRect = new Rect(GameConfig.quitX, GameConfig.quitY, GameConfig.quitX + GameConfig.quitWidth, GameConfig.quitY + GameConfig.quitHeight);
        // These two use the instance fields that surfaceChanged fills just before it calls this
        // method.
        settingOkRect = new Rect(settingOkX, settingOkY, settingOkX + settingOkWidth, settingOkY + settingOkHeight);
        settingCancelRect = new Rect(settingCancelX, settingCancelY, settingCancelX + settingCancelWidth, settingCancelY + settingCancelHeight);
        digit0Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time0);
        digit1Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time1);
        digit2Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time2);
        digit3Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time3);
        digit4Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time4);
        digit5Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time5);
        digit6Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time6);
        digit7Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time7);
        digit8Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time8);
        digit9Bitmap = BitmapFactory.decodeResource(resources, R.drawable.time9);
        colonBitmap = BitmapFactory.decodeResource(resources, R.drawable.b);
        // The three digit arrays share the same ten bitmaps as the digit fields. This is why
        // recycleBitmaps checks isRecycled before each recycle.
        minuteBitmaps = new Bitmap[4];
        minuteBitmaps[0] = digit0Bitmap;
        minuteBitmaps[1] = digit1Bitmap;
        minuteBitmaps[2] = digit2Bitmap;
        minuteBitmaps[3] = digit3Bitmap;
        secondTensBitmaps = new Bitmap[6];
        secondTensBitmaps[0] = digit0Bitmap;
        secondTensBitmaps[1] = digit1Bitmap;
        secondTensBitmaps[2] = digit2Bitmap;
        secondTensBitmaps[3] = digit3Bitmap;
        secondTensBitmaps[4] = digit4Bitmap;
        secondTensBitmaps[5] = digit5Bitmap;
        secondOnesBitmaps = new Bitmap[10];
        secondOnesBitmaps[0] = digit0Bitmap;
        secondOnesBitmaps[1] = digit1Bitmap;
        secondOnesBitmaps[2] = digit2Bitmap;
        secondOnesBitmaps[3] = digit3Bitmap;
        secondOnesBitmaps[4] = digit4Bitmap;
        secondOnesBitmaps[5] = digit5Bitmap;
        secondOnesBitmaps[6] = digit6Bitmap;
        secondOnesBitmaps[7] = digit7Bitmap;
        secondOnesBitmaps[8] = digit8Bitmap;
        secondOnesBitmaps[9] = digit9Bitmap;
        settingOkBitmap = Bitmap
                .createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.setting_ok), settingOkWidth, settingOkHeight, true);
        settingCancelBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.setting_cancel), settingCancelWidth,
                settingCancelHeight, true);
        settingMusicBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.setting_music), musicIconWidth,
                musicIconHeight, true);
        musicYinBitmap = Bitmap
                .createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.music_yin), musicYinWidth, musicYinHeight, true);
        processBackBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.setting_process_back), processBackWidth,
                processBackHeight, true);
        processBitmap = Bitmap
                .createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.setting_process), processWidth, processHeight, true);
        // paint is anti-aliased. textPaint draws the black 40-pixel score table text.
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40F);
        textPaint.setColor(Color.BLACK);
    }

    /**
     * Counts occupied cells in rows 3-5 (player) and rows 6-8 (computer), then picks the result.
     * Fewer player hits gives state 4, and anything else, ties included, gives state 3; for
     * example, 7 against 7 gives state 3. It overwrites gameState, so callers run it after
     * pauseGame, which sets state 1.
     */
    private void countHits() {
        int playerHits = 0;
        int computerHits = 0;
        for (int col = 0; col < 6; col++) {
            for (int row = 3; row < 6; row++) {
                if (cells[row][col].isOccupied())
                    playerHits++;
            }

            for (int row = 6; row < 9; row++)
                if (cells[row][col].isOccupied())
                    computerHits++;

        }

        playerHitCount = playerHits;
        computerHitCount = computerHits;
        if (playerHits < computerHits)
            GameConfig.gameState = 4;
        else
            GameConfig.gameState = 3;
    }

    /**
     * Scales the current music-stream volume as volume / 10 * maxVolume, truncated. For example,
     * volume 5 with maxVolume 15 gives 7.
     */
    public final void updateVolume() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        musicVolume = (int) (volume / 10D * maxVolume);
        effectVolume = (int) (volume / 10D * maxVolume);
    }

    /**
     * Draws one frame, back to front: background, options button, all 72 cells, top and bottom
     * bars, countdown, highlights and cursor, the dart, the knife animation, the three props with
     * their overlays, the flyers, the engine's frame, and last the dialog for the current state.
     * Besides drawing, it advances the countdown, launches the dart and ends the knife animation,
     * so those move only as often as it is called.
     */
    public final void drawGame(Canvas canvas, Paint paint1) {
        canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, paint1);
        canvas.drawBitmap(optionsBitmap, GameConfig.optionsX, GameConfig.optionsY, paint1);
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 6; j++)
                cells[i][j].draw(canvas, paint1);

        }

        // The bars are drawn after the cells, and so over them.
        canvas.drawBitmap(topBitmap, GameConfig.bgOffsetX, 0.0F, paint1);
        canvas.drawBitmap(bottomBitmap, GameConfig.bgOffsetX, GameConfig.screenHeight - GameConfig.topHeight, paint1);
        if (gameRunning) {
            switch (GameConfig.gameState) {
                case 0:
                case 2:
                    tickCounter++;
                    break;

                default:
                    break;
            }
            // The countdown's last digit goes down once every 12 frames
            if (tickCounter % 12 == 0) {
                // While paused, tickCounter does not change. If it rests on a multiple of 12, this
                // check passes every frame, but the state switch keeps the ones digit from
                // dropping.
                switch (GameConfig.gameState) {
                    case 0:
                    case 2:
                        secondOnesLeft--;
                        break;

                    default:
                        break;
                }
                // The borrow runs from ones to tens to minutes. From 3:00 the first decrement
                // gives ones -1, then tens -1, then minutes 2, showing 2:59. Going below 0:00 pins
                // the digits at 0:00 and sets gameOver, which checkLevelEnd acts on.
                if (secondOnesLeft < 0) {
                    secondOnesLeft = 9;
                    secondTensLeft--;
                    if (secondTensLeft < 0) {
                        minutesLeft--;
                        secondTensLeft = 5;
                        if (minutesLeft < 0) {
                            minutesLeft = 0;
                            secondTensLeft = 0;
                            secondOnesLeft = 0;
                            gameOver = true;
                        }
                    }
                }
            }
            // The digits sit screenHeight/20 apart from timerX: minutes, colon, tens, ones. For
            // example, height 800 and timerX 320 give x 320, 360, 400 and 440.
            canvas.drawBitmap(minuteBitmaps[minutesLeft], GameConfig.timerX, 0.0F, paint1);
            canvas.drawBitmap(colonBitmap, GameConfig.timerX + GameConfig.screenHeight / 20, 0.0F, paint1);
            canvas.drawBitmap(secondTensBitmaps[secondTensLeft], GameConfig.timerX + (GameConfig.screenHeight / 20) * 2, 0.0F, paint1);
            canvas.drawBitmap(secondOnesBitmaps[secondOnesLeft], GameConfig.timerX + (GameConfig.screenHeight / 20) * 3, 0.0F, paint1);
        }
        if (showChooseRect)
            canvas.drawBitmap(chooseRectBitmap, hoverX, hoverY, paint1);
        if (showPickRect)
            canvas.drawBitmap(chooseRectBitmap, pickX, pickY, paint1);
        // The cursor sprite is drawn a quarter of a person's width left of the start cell.
        if (showHoverCursor) {
            cursor.setPosX(hoverX - GameConfig.personWidth / 4);
            cursor.setPosY(hoverY);
            cursor.draw(canvas, paint1);
        }
        // Cursor state 2 is the hand-off point. The dart goes into flight (state 1), which is what
        // updateThrow waits for, and the cursor is hidden. The dart is drawn on every later frame
        // while the cursor stays in state 2.
        if (cursor.getState() == 2) {
            dart.setState(1);
            showHoverCursor = false;
            dart.draw(canvas, paint1);
        }
        // Each of the three knife frames shows for 5 calls, 15 calls in all. After that the chosen
        // cell goes back to the empty picture and stops being occupied, so countHits no longer
        // counts it.
        if (hitAnimState == 1) {
            canvas.drawBitmap(GameConfig.personMyUseKnife[hitFrame], hitX, hitY, paint1);
            hitFrameTicks++;
            if (hitFrameTicks == 5) {
                hitFrame++;
                hitFrameTicks = 0;
            }
            if (hitFrame >= 3) {
                hitFrame = 0;
                hitAnimState = 2;
                cells[selectedRow][selectedCol].setBitmap(dartNotInTargetBitmap);
                cells[selectedRow][selectedCol].setOccupied(false);
            }
        }
        // The props are always drawn. Any non-zero state adds the cooldown shade over the prop.
        canvas.drawBitmap(firePropBitmap, GameConfig.firePropX, GameConfig.firePropY, paint1);
        if (fireState != 0)
            drawCooldownSector(canvas, GameConfig.firePropX, GameConfig.firePropY, 0);
        canvas.drawBitmap(knifePropBitmap, GameConfig.knifePropX, GameConfig.knifePropY, paint1);
        if (knifeState != 0)
            drawCooldownSector(canvas, GameConfig.knifePropX, GameConfig.knifePropY, 1);
        canvas.drawBitmap(speedPropBitmap, GameConfig.speedPropX, GameConfig.speedPropY, paint1);
        if (speedState != 0)
            drawCooldownSector(canvas, GameConfig.speedPropX, GameConfig.speedPropY, 2);
        pigManager.draw(canvas, paint1);
        // The engine is null until surfaceChanged creates one for a fresh round, and null again
        // after releaseGame.
        if (gameEngine != null)
            gameEngine.drawFrame(canvas, paint1);
        // State 1 draws the settings dialog or the options menu. States 3 and 4 draw the success
        // or fail picture, or the score table after OK is tapped. States 0 and 2 draw no dialog.
        switch (GameConfig.gameState) {
            case 1:
                if (settingsShown) {
                    canvas.drawBitmap(dialogWindowBitmap, GameConfig.dialogX, GameConfig.dialogY, paint1);
                    canvas.drawBitmap(settingOkBitmap, settingOkX, settingOkY, paint1);
                    canvas.drawBitmap(settingCancelBitmap, settingCancelX, settingCancelY, paint1);
                    canvas.drawBitmap(settingMusicBitmap, musicIconX, musicIconY, paint1);
                    canvas.drawBitmap(musicYinBitmap, musicYinX, musicYinY, paint1);
                    canvas.drawBitmap(processBackBitmap, barXs[1], musicIconY + musicIconHeight / 4, paint1);
                    canvas.drawBitmap(processBackBitmap, barXs[1], musicYinY + musicYinHeight / 4, paint1);
                    // A filled bar means on, and 2 means off. The bars show the pending musicOn
                    // and soundOn, not GameConfig, so a toggle shows before OK.
                    if (musicOn != 2)
                        canvas.drawBitmap(processBitmap, barXs[1] + 5, musicIconY + musicIconHeight / 4 + 5, paint1);
                    if (soundOn != 2)
                        canvas.drawBitmap(processBitmap, barXs[1] + 5, musicYinY + musicYinHeight / 4 + 5, paint1);
                } else {
                    canvas.drawBitmap(optionsWindowBitmap, GameConfig.optionsWindowX, GameConfig.optionsWindowY, paint1);
                    canvas.drawBitmap(optionsBackGameBitmap, GameConfig.backGameX, GameConfig.backGameY, paint1);
                    canvas.drawBitmap(optionsGameSettingBitmap, GameConfig.gameSettingX, GameConfig.gameSettingY, paint1);
                    canvas.drawBitmap(optionsQuitBitmap, GameConfig.quitX, GameConfig.quitY, paint1);
                }
                break;

            case 3:
                if (scoreShown) {
                    canvas.drawBitmap(dialogWindowBitmap, GameConfig.dialogX, GameConfig.dialogY, paint1);
                    canvas.drawBitmap(dialogOkBitmap, GameConfig.dialogOkX, GameConfig.dialogOkY, paint1);
                    canvas.drawBitmap(dialogBackBitmap, GameConfig.dialogBackX, GameConfig.dialogBackY, paint1);
                    // Text labels at fixed cell offsets inside the dialog: column headers 4 and 6
                    // cells in, a row label, and the two counts under their headers 3 cells down.
                    canvas.drawText("\u73A9\u5BB6", GameConfig.dialogX + GameConfig.cellSize * 4, GameConfig.dialogY + GameConfig.cellSize,
                            textPaint);
                    canvas.drawText("\u7535\u8111", GameConfig.dialogX + GameConfig.cellSize * 6, GameConfig.dialogY + GameConfig.cellSize,
                            textPaint);
                    canvas.drawText("\u98DE\u9556\u6570\uFF1A", GameConfig.dialogX + GameConfig.cellSize / 2,
                            GameConfig.dialogY + GameConfig.cellSize * 3, textPaint);
                    canvas.drawText(Integer.toString(playerHitCount), GameConfig.dialogX + GameConfig.cellSize * 4,
                            GameConfig.dialogY + GameConfig.cellSize * 3, textPaint);
                    canvas.drawText(Integer.toString(computerHitCount), GameConfig.dialogX + GameConfig.cellSize * 6,
                            GameConfig.dialogY + GameConfig.cellSize * 3, textPaint);
                } else {
                    canvas.drawBitmap(dialogWindowBitmap, GameConfig.dialogX, GameConfig.dialogY, paint1);
                    canvas.drawBitmap(dialogSuccessBitmap, GameConfig.successX, GameConfig.successY + GameConfig.cellSize / 2, paint1);
                    canvas.drawBitmap(dialogOkBitmap, GameConfig.dialogOkX, GameConfig.dialogOkY, paint1);
                    canvas.drawBitmap(dialogBackBitmap, GameConfig.dialogBackX, GameConfig.dialogBackY, paint1);
                }
                break;

            case 4:
                if (scoreShown) {
                    canvas.drawBitmap(dialogWindowBitmap, GameConfig.dialogX, GameConfig.dialogY, paint1);
                    canvas.drawBitmap(dialogOkBitmap, GameConfig.dialogOkX, GameConfig.dialogOkY, paint1);
                    canvas.drawBitmap(dialogBackBitmap, GameConfig.dialogBackX, GameConfig.dialogBackY, paint1);
                    canvas.drawText("\u73A9\u5BB6", GameConfig.dialogX + GameConfig.cellSize * 4, GameConfig.dialogY + GameConfig.cellSize,
                            textPaint);
                    canvas.drawText("\u7535\u8111", GameConfig.dialogX + GameConfig.cellSize * 6, GameConfig.dialogY + GameConfig.cellSize,
                            textPaint);
                    canvas.drawText("\u98DE\u9556\u6570\uFF1A", GameConfig.dialogX + GameConfig.cellSize / 2,
                            GameConfig.dialogY + GameConfig.cellSize * 3, textPaint);
                    canvas.drawText(Integer.toString(playerHitCount), GameConfig.dialogX + GameConfig.cellSize * 4,
                            GameConfig.dialogY + GameConfig.cellSize * 3, textPaint);
                    canvas.drawText(Integer.toString(computerHitCount), GameConfig.dialogX + GameConfig.cellSize * 6,
                            GameConfig.dialogY + GameConfig.cellSize * 3, textPaint);
                } else {
                    canvas.drawBitmap(dialogWindowBitmap, GameConfig.dialogX, GameConfig.dialogY, paint1);
                    canvas.drawBitmap(dialogFailBitmap, GameConfig.failX, GameConfig.failY + GameConfig.cellSize, paint1);
                    canvas.drawBitmap(dialogOkBitmap, GameConfig.dialogOkX, GameConfig.dialogOkY, paint1);
                    canvas.drawBitmap(dialogBackBitmap, GameConfig.dialogBackX, GameConfig.dialogBackY, paint1);
                }
                break;
        }
    }

    public final void setScoreView(TextView textview) {
        scoreView = textview;
    }

    public final GameThread getGameThread() {
        return gameThread;
    }

    /**
     * Enters the pause menu (state 1) and stops play: music, game thread and engine. It is reached
     * from the options button, focus loss, surfaceChanged in state 1 and checkLevelEnd. A live
     * menu thread is woken with begin(), otherwise a new one is started, since a finished Thread
     * cannot be started again. The engine must already exist, because pausing it comes last.
     */
    public final void pauseGame() {
        Log.d("Pause", "pause");
        GameConfig.gameState = 1;
        try {
            if (backgroundMusic != null && backgroundMusic.isPlaying())
                backgroundMusic.pause();
            else {
                // If no player is playing, the old one is released and a fresh looping one is
                // created, so resumeGame has something to start. An IllegalStateException from
                // the player is ignored, and pausing continues.
                if (backgroundMusic != null)
                    backgroundMusic.release();
                backgroundMusic = MediaPlayer.create(gameActivity, R.raw.back);
                backgroundMusic.setLooping(true);
            }
        } catch (IllegalStateException ignored) {
        }
        gameThread.pause();
        if (menuThread.isAlive()) {
            menuThread.begin();
        } else {
            menuThread = new MenuThread(holder, getContext(), this);
            menuThread.begin();
            menuThread.start();
            menuStartTime = System.currentTimeMillis();
        }
        gameEngine.pause();
    }

    /**
     * Shuts down everything the view started: game thread, flyers, menu thread, engine, music and
     * sound pool. Then it drops the references. With these fields null, any later call that uses
     * them, surfaceChanged included, throws NullPointerException.
     */
    public final void releaseGame() {
        gameThread.halt();
        pigManager.clear();
        menuThread.shutdown();
        // Waits out a frame in progress, so no drawing meets the bitmaps recycled after this.
        try {
            menuThread.join();
        } catch (InterruptedException ignored) {
        }
        gameEngine.terminate();
        if (backgroundMusic != null) {
            backgroundMusic.stop();
            backgroundMusic.release();
        }
        soundPool.release();
        gameThread = null;
        pigManager = null;
        menuThread = null;
        gameEngine = null;
    }

    /**
     * Frees the memory of the listed bitmaps. Each one is checked for null and for being recycled
     * already, because the digit arrays and the digit fields point at the same bitmaps. Drawing a
     * recycled bitmap throws, so all drawing with them must have stopped before this runs.
     */
    public final void recycleBitmaps() {
        if (backgroundBitmap != null && backgroundBitmap.isRecycled() == false)
            backgroundBitmap.recycle();
        if (topBitmap != null && topBitmap.isRecycled() == false)
            topBitmap.recycle();
        if (bottomBitmap != null && bottomBitmap.isRecycled() == false)
            bottomBitmap.recycle();
        for (int i = 0; i < 4; i++)
            if (bigPigBitmaps[i] != null && bigPigBitmaps[i].isRecycled() == false)
                bigPigBitmaps[i].recycle();

        for (int j = 0; j < 4; j++)
            if (bigPigMirroredBitmaps[j] != null && bigPigMirroredBitmaps[j].isRecycled() == false)
                bigPigMirroredBitmaps[j].recycle();

        for (int k = 0; k < 4; k++)
            if (smallPigBitmaps[k] != null && smallPigBitmaps[k].isRecycled() == false)
                smallPigBitmaps[k].recycle();

        for (int l = 0; l < 4; l++)
            if (smallPigMirroredBitmaps[l] != null && smallPigMirroredBitmaps[l].isRecycled() == false)
                smallPigMirroredBitmaps[l].recycle();

        if (optionsBitmap != null && optionsBitmap.isRecycled() == false)
            optionsBitmap.recycle();
        if (optionsWindowBitmap != null && optionsWindowBitmap.isRecycled() == false)
            optionsWindowBitmap.recycle();
        if (optionsBackGameBitmap != null && optionsBackGameBitmap.isRecycled() == false)
            optionsBackGameBitmap.recycle();
        if (optionsGameSettingBitmap != null && optionsGameSettingBitmap.isRecycled() == false)
            optionsGameSettingBitmap.recycle();
        if (optionsQuitBitmap != null && optionsQuitBitmap.isRecycled() == false)
            optionsQuitBitmap.recycle();
        for (int i1 = 0; i1 < 6; i1++) {
            for (int j2 = 0; j2 < 12; j2++)
                if (gridTiles[j2][i1] != null && gridTiles[j2][i1].isRecycled() == false)
                    gridTiles[j2][i1].recycle();

        }

        if (dartInGroundBitmap != null && dartInGroundBitmap.isRecycled() == false)
            dartInGroundBitmap.recycle();
        if (dartInTargetBitmap != null && dartInTargetBitmap.isRecycled() == false)
            dartInTargetBitmap.recycle();
        if (dartNotInTargetBitmap != null && dartNotInTargetBitmap.isRecycled() == false)
            dartNotInTargetBitmap.recycle();
        if (chooseRectBitmap != null && chooseRectBitmap.isRecycled() == false)
            chooseRectBitmap.recycle();
        for (int k1 = 0; k1 < 3; k1++)
            if (GameConfig.dartRunNormal[k1] != null && GameConfig.dartRunNormal[k1].isRecycled() == false)
                GameConfig.dartRunNormal[k1].recycle();

        for (int l1 = 0; l1 < 3; l1++)
            if (GameConfig.dartRunFire[l1] != null && GameConfig.dartRunFire[l1].isRecycled() == false)
                GameConfig.dartRunFire[l1].recycle();

        for (int i2 = 0; i2 < 3; i2++)
            if (GameConfig.personMyStand[i2] != null && GameConfig.personMyStand[i2].isRecycled() == false)
                GameConfig.personMyStand[i2].recycle();

        for (int j3 = 0; j3 < 3; j3++)
            if (GameConfig.personMyShoot[j3] != null && GameConfig.personMyShoot[j3].isRecycled() == false)
                GameConfig.personMyShoot[j3].recycle();

        for (int k3 = 0; k3 < 3; k3++)
            if (GameConfig.personEnemyStand[k3] != null && GameConfig.personEnemyStand[k3].isRecycled() == false)
                GameConfig.personEnemyStand[k3].recycle();

        for (int l3 = 0; l3 < 3; l3++)
            if (GameConfig.personEnemyShoot[l3] != null && GameConfig.personEnemyShoot[l3].isRecycled() == false)
                GameConfig.personEnemyShoot[l3].recycle();

        if (firePropBitmap != null && firePropBitmap.isRecycled() == false)
            firePropBitmap.recycle();
        if (speedPropBitmap != null && speedPropBitmap.isRecycled() == false)
            speedPropBitmap.recycle();
        if (knifePropBitmap != null && knifePropBitmap.isRecycled() == false)
            knifePropBitmap.recycle();
        // These arrays hold the digit bitmaps, so the digit fields checked below are already
        // recycled by then and are skipped.
        for (int i3 = 0; i3 < 4; i3++)
            if (minuteBitmaps[i3] != null && minuteBitmaps[i3].isRecycled() == false)
                minuteBitmaps[i3].recycle();

        for (int j4 = 0; j4 < 6; j4++)
            if (secondTensBitmaps[j4] != null && secondTensBitmaps[j4].isRecycled() == false)
                secondTensBitmaps[j4].recycle();

        for (int k4 = 0; k4 < 10; k4++)
            if (secondOnesBitmaps[k4] != null && secondOnesBitmaps[k4].isRecycled() == false)
                secondOnesBitmaps[k4].recycle();

        if (colonBitmap != null && colonBitmap.isRecycled() == false)
            colonBitmap.recycle();
        if (digit0Bitmap != null && digit0Bitmap.isRecycled() == false)
            digit0Bitmap.recycle();
        if (digit1Bitmap != null && digit1Bitmap.isRecycled() == false)
            digit1Bitmap.recycle();
        if (digit2Bitmap != null && digit2Bitmap.isRecycled() == false)
            digit2Bitmap.recycle();
        if (digit3Bitmap != null && digit3Bitmap.isRecycled() == false)
            digit3Bitmap.recycle();
        if (digit4Bitmap != null && digit4Bitmap.isRecycled() == false)
            digit4Bitmap.recycle();
        if (digit5Bitmap != null && digit5Bitmap.isRecycled() == false)
            digit5Bitmap.recycle();
        if (digit6Bitmap != null && digit6Bitmap.isRecycled() == false)
            digit6Bitmap.recycle();
        if (digit7Bitmap != null && digit7Bitmap.isRecycled() == false)
            digit7Bitmap.recycle();
        if (digit8Bitmap != null && digit8Bitmap.isRecycled() == false)
            digit8Bitmap.recycle();
        if (digit9Bitmap != null && digit9Bitmap.isRecycled() == false)
            digit9Bitmap.recycle();
        if (dialogWindowBitmap != null && dialogWindowBitmap.isRecycled() == false)
            dialogWindowBitmap.recycle();
        if (dialogSuccessBitmap != null && dialogSuccessBitmap.isRecycled() == false)
            dialogSuccessBitmap.recycle();
        if (dialogFailBitmap != null && dialogFailBitmap.isRecycled() == false)
            dialogFailBitmap.recycle();
        if (dialogOkBitmap != null && dialogOkBitmap.isRecycled() == false)
            dialogOkBitmap.recycle();
        if (dialogBackBitmap != null && dialogBackBitmap.isRecycled() == false)
            dialogBackBitmap.recycle();
    }

    /**
     * Moves the active dart one step per call, by dart.getSpeed() pixels along the line from the
     * throw start to its target, and settles it when it passes the target y. Types: 1 flies
     * straight to its cell, while 0 and 2 can collide with a flyer and be redirected.
     */
    public final void updateThrow() {
        // Only a dart in flight moves. drawGame sets state 1 once the cursor reaches its state 2.
        if (dart.getState() == 1) {
            dartX = dart.getX();
            dartY = dart.getY();
            // Each type plays its launch sound once per throw, guarded by its own ready or played
            // flag. Sound mode 2 (off) skips them all.
            if (GameConfig.soundMode != 2) {
                if (dart.getType() == 2 && knifeSoundState == GameConfig.knifeSoundReady) {
                    soundPool.play(upSpeedSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
                    knifeSoundState = GameConfig.knifeSoundPlayed;
                }
                if (dart.getType() == 0 && fireSoundState == GameConfig.fireSoundReady) {
                    soundPool.play(startRunSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
                    fireSoundState = GameConfig.fireSoundPlayed;
                }
                if (dart.getType() == 1 && upSpeedSoundState == GameConfig.upSpeedSoundReady) {
                    soundPool.play(fireSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
                    upSpeedSoundState = GameConfig.upSpeedSoundPlayed;
                }
            }
            // Type 1, set when the fire prop was armed, skips the collision tests. The dart steps
            // while y >= end y. Example: start (240, 640), end (240, 280), speed 30. atan2(-360,
            // 0) is -90 degrees, so each step is (0, -30); 13 steps reach y 250, and the next call
            // lands it.
            if (dart.getType() == 1) {
                if (dartY >= target.getEndY()) {
                    double angle = Math.atan2(target.getEndY() - target.getStartY(), target.getEndX() - target.getStartX());
                    dartX = (float) (dartX + dart.getSpeed() * Math.cos(angle));
                    dartY = (float) (dartY + dart.getSpeed() * Math.sin(angle));
                    dart.setX(dartX);
                    dart.setY(dartY);
                } else {
                    // resetDart runs first and marks the start cell used. The target cell then
                    // shows a dart and counts as occupied for countHits.
                    resetDart();
                    cells[target.getEndRow()][target.getEndCol()].setBitmap(dartInTargetBitmap);
                    cells[target.getEndRow()][target.getEndCol()].setOccupied(true);
                    resetSoundStates();
                    if (GameConfig.soundMode != 2)
                        soundPool.play(inGroundSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
                }
            } else {
                int hit = 0;
                pigs = pigManager.getFlyers();
                // Collision is tested only until the first hit. After that, collided keeps hit
                // at 0, so the later calls go to the redirected-flight branches below.
                if (!collided) {
                    hit = 0;
                    for (int k = 0; k < pigs.size(); k++) {
                        Flyer flyer = (Flyer) pigs.get(k);
                        int dartWidth = GameConfig.pigRunWidth;
                        int dartHeight = GameConfig.pigRunHeight;
                        int pigX = flyer.getPosX();
                        int pigY = flyer.getPosY();
                        int pigWidth = 0;
                        int pigHeight = 0;
                        switch (flyer.getVariant()) {
                            case 0:
                                pigWidth = GameConfig.bigPigWidth;
                                pigHeight = GameConfig.bigPigHeight;
                                break;

                            case 1:
                                pigWidth = GameConfig.smallPigWidth;
                                pigHeight = GameConfig.smallPigHeight;
                                break;
                        }
                        // Box overlap between the dart (pigRunWidth by pigRunHeight at dartX,
                        // dartY) and the flyer, sized by variant: 0 big, 1 small. Example: an
                        // 80x80 dart at (200, 300) and a 144x48 big flyer at (150, 350): 280 >
                        // 150, 380 > 350, 294 > 200 and 398 > 300, so it hits.
                        if (dartWidth + dartX > pigX && dartHeight + dartY > pigY && pigX + pigWidth > dartX
                                && dartHeight + dartY > pigY && pigX + pigWidth > dartX
                                && pigY + pigHeight > dartY && dartWidth + dartX > pigX
                                && pigHeight + pigY > dartY)
                            hit = 1;
                        if (hit != 0) {
                            throwStartX = (int) dart.getX();
                            throwStartY = (int) dart.getY();
                            hitPigType = flyer.getVariant();
                            collided = true;
                            // The middle third is judged by dart x only. For a 144-wide flyer at x
                            // 150, dartX from 198 to 246 counts, so the example dart at 200 does.
                            // A small flyer never counts as a middle hit.
                            if (hitPigType == 0 && dartX >= pigWidth / 3 + pigX && dartX <= pigWidth * 2 / 3 + pigX)
                                aimedAtMiddle = true;
                            if (GameConfig.soundMode != 2)
                                soundPool.play(collisionSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
                            break;
                        }
                    }

                }
                // Retarget on this tick only. From the next call the flight continues in the
                // aimedAtMiddle or deflected branch.
                if (hit != 0) {
                    // Picks a random unoccupied cell in rows 6-8, or any of those 18 cells if all
                    // are occupied, so the list is never empty. The dart does not move on this
                    // tick.
                    if (hitPigType == 0 && aimedAtMiddle) {
                        for (int row = 6; row < 9; row++) {
                            for (int col = 0; col < 6; col++)
                                if (!cells[row][col].isOccupied())
                                    freeCells.add(cells[row][col]);

                        }

                        if (freeCells.size() == 0) {
                            for (int row = 6; row < 9; row++) {
                                for (int col = 0; col < 6; col++)
                                    freeCells.add(cells[row][col]);

                            }

                        }
                        // Math.abs of nextInt() % size gives 0 to size-1. For example, -7 % 5 =
                        // -2, which becomes 2.
                        int index = Math.abs(random.nextInt() % freeCells.size());
                        target.setStartX(throwStartX);
                        target.setStartY(throwStartY);
                        target.setEndX(((Tile) freeCells.get(index)).getX());
                        target.setEndY(((Tile) freeCells.get(index)).getY());
                        target.setEndRow(((Tile) freeCells.get(index)).getRow());
                        target.setEndCol(((Tile) freeCells.get(index)).getCol());
                        freeCells.clear();
                    } else {
                        // New Random objects are made on each deflection. The end x is the left or
                        // right screen edge with even odds.
                        deflected = true;
                        randomY = new Random();
                        randomSide = new Random();
                        target.setStartX(throwStartX);
                        target.setStartY(throwStartY);
                        if (randomSide.nextDouble() >= 0.5D)
                            target.setEndX(0);
                        else
                            target.setEndX(GameConfig.screenWidth);
                        // The end y is in [H/2 + cellSize, H - 1]. For example, height 800 and
                        // cell 48 give nextInt(352) + 448, so 448 to 799. nextInt needs a positive
                        // bound, so this needs H/2 > cellSize.
                        target.setEndY(randomY.nextInt(GameConfig.screenHeight / 2 - GameConfig.cellSize) + GameConfig.screenHeight / 2 + GameConfig.cellSize);
                    }
                } else if (aimedAtMiddle) {
                    // Both redirected branches step while y <= end y, toward a lower end point,
                    // and finish once the dart passes below it.
                    if (dartY <= target.getEndY()) {
                        double angle = Math.atan2(target.getEndY() - target.getStartY(), target.getEndX() - target.getStartX());
                        dartX = (float) (dartX + dart.getSpeed() * Math.cos(angle));
                        dartY = (float) (dartY + dart.getSpeed() * Math.sin(angle));
                        dart.setX(dartX);
                        dart.setY(dartY);
                    } else {
                        // The dart lands in the chosen cell in rows 6-8, which counts for the
                        // computer in countHits. Both redirect flags are cleared for the next
                        // throw.
                        resetDart();
                        aimedAtMiddle = false;
                        collided = false;
                        cells[target.getEndRow()][target.getEndCol()].setBitmap(dartInTargetBitmap);
                        cells[target.getEndRow()][target.getEndCol()].setOccupied(true);
                        resetSoundStates();
                        if (GameConfig.soundMode != 2)
                            soundPool.play(inGroundSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
                    }
                } else if (deflected) {
                    if (dartY <= target.getEndY()) {
                        double angle = Math.atan2(target.getEndY() - target.getStartY(), target.getEndX() - target.getStartX());
                        dartX = (float) (dartX + dart.getSpeed() * Math.cos(angle));
                        dartY = (float) (dartY + dart.getSpeed() * Math.sin(angle));
                        dart.setX(dartX);
                        dart.setY(dartY);
                    } else {
                        // A deflected dart scores nowhere: no cell changes and no landing sound
                        // plays. Its start cell is still marked used.
                        resetDart();
                        collided = false;
                        deflected = false;
                        resetSoundStates();
                    }
                } else if (dartY >= target.getEndY()) {
                    // An unhit dart of type 0 or 2 flies the same way as type 1 and lands in the
                    // cell that was tapped.
                    flightAngle = Math.atan2(target.getEndY() - target.getStartY(), target.getEndX() - target.getStartX());
                    dartX = (float) (dartX + dart.getSpeed() * Math.cos(flightAngle));
                    dartY = (float) (dartY + dart.getSpeed() * Math.sin(flightAngle));
                    dart.setX(dartX);
                    dart.setY(dartY);
                } else {
                    resetDart();
                    cells[target.getEndRow()][target.getEndCol()].setBitmap(dartInTargetBitmap);
                    cells[target.getEndRow()][target.getEndCol()].setOccupied(true);
                    resetSoundStates();
                    if (GameConfig.soundMode != 2)
                        soundPool.play(inGroundSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
                }
            }
        }
    }

    /**
     * Ends the round when the timer has run out or when every cell in rows 0-2 and 9-11 is used.
     * It pauses, picks state 3 or 4 from the hit counts and plays the game-over sound unless sound
     * is off.
     */
    public final void checkLevelEnd() {
        if (gameOver) {
            // pauseGame goes first because it sets state 1; countHits then overwrites that with 3
            // or 4. In the reverse order the game would stay in the pause menu.
            pauseGame();
            countHits();
            if (GameConfig.soundMode != 2)
                soundPool.play(gameOverSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
        } else {
            // Counts cells not yet marked used (resetDart marks a throw's start cell). The round
            // ends here only when all 36 cells in rows 0-2 and 9-11 are used.
            int topUnused = 0;
            int bottomUnused = 0;
            for (int col = 0; col < 6; col++) {
                for (int row = 0; row < 3; row++)
                    if (!cells[row][col].isUsed())
                        topUnused++;

                for (int row = 9; row < 12; row++)
                    if (!cells[row][col].isUsed())
                        bottomUnused++;

            }

            boolean allUsed = topUnused == 0 && bottomUnused == 0;
            if (allUsed) {
                pauseGame();
                countHits();
                soundPool.play(gameOverSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key. Here that depends only on gameThread.isReady(), and the
        // key code is not read.
        return gameThread.isReady();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same as onKeyDown, but the answer comes from gameThread.isDrawing().
        return gameThread.isDrawing();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Acts only on ACTION_DOWN and always returns true, so the view keeps getting the rest of
        // the gesture. Within one state the checks are separate ifs, so a tap that lands in two
        // rects triggers both.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) motionevent.getX();
            int y = (int) motionevent.getY();
            switch (GameConfig.gameState) {
                case 0:
                case 2:
                    // The options button pauses play and makes the activity show its ad view. The
                    // pause menu then takes the touches.
                    if (optionsRect.contains(x, y)) {
                        pauseGame();
                        gameActivity.setAdVisible(true);
                    }
                    // Tapping an idle prop arms it (state 1) and starts its 10-second cooldown
                    // clock at once. If no throw or knife use spends it before the sweep passes
                    // 360 degrees, drawCooldownSector sets it back to idle.
                    if (fireRect.contains(x, y) && fireState == 0) {
                        fireState = 1;
                        fireStartTime = System.currentTimeMillis();
                    }
                    if (knifeRect.contains(x, y) && knifeState == 0) {
                        knifeState = 1;
                        knifeStartTime = System.currentTimeMillis();
                    }
                    if (speedRect.contains(x, y) && speedState == 0) {
                        speedState = 1;
                        upSpeedStartTime = System.currentTimeMillis();
                    }
                    // With width 480, columnXs[0] is 96 and the cell is 48, so x 200 gives (200 -
                    // 96) / 48 = 2. The inclusive right edge, 384, gives 6, which col < 6 rejects.
                    if (x >= GameConfig.columnXs[0] && x <= GameConfig.columnXs[5] + GameConfig.cellSize) {
                        int col = (x - GameConfig.columnXs[0]) / GameConfig.cellSize;
                        Log.d("Touch", ",j=" + col);
                        if (col < 6) {
                            if (y >= GameConfig.rowYs[3] && y <= GameConfig.rowYs[5] + GameConfig.cellSize) {
                                // Example: height 800 with rowYs[3] = 181, touch y = 300 gives
                                // (300-181)/48 + 3 = 5. The inclusive bottom edge can give row 6,
                                // which row < 6 rejects.
                                int row = (y - GameConfig.rowYs[3]) / GameConfig.cellSize + 3;
                                // A target is accepted only while the current start cell is
                                // unused, on an unoccupied cell, and when no target is already
                                // pending. The cursor switches to mode 1 and is triggered. When it
                                // later reaches state 2, drawGame launches the dart.
                                if (row >= 3 && row < 6 && !cells[target.getStartRow()][target.getStartCol()].isUsed() && !cells[row][col].isOccupied()
                                        && !showPickRect) {
                                    showPickRect = true;
                                    showChooseRect = false;
                                    cursor.setMode(1);
                                    cursor.trigger();
                                    pickX = cells[row][col].getX();
                                    pickY = cells[row][col].getY();
                                    // The start cell shows its background slice, so it looks empty
                                    // while the dart flies.
                                    cells[target.getStartRow()][target.getStartCol()].setBitmap(gridTiles[target.getStartRow()][target.getStartCol()]);
                                    target.setEndX(cells[row][col].getX());
                                    target.setEndY(cells[row][col].getY());
                                    target.setEndRow(row);
                                    target.setEndCol(col);
                                    // The speed is the step in pixels per update: 50 with the
                                    // armed speed prop, otherwise 30. Using an armed prop moves it
                                    // to state 2, which starts its cooldown overlay.
                                    if (speedState == 1) {
                                        speedState = 2;
                                        dart.setSpeed(50);
                                        dart.setType(2);
                                    } else {
                                        dart.setSpeed(30);
                                    }
                                    // Fire is checked after speed, so with both props armed the
                                    // dart ends up type 1 (fire) at speed 50, and both props are
                                    // spent. In every case the dart starts at the start cell's
                                    // top-left corner.
                                    if (fireState == 1) {
                                        fireState = 2;
                                        dart.setX(target.getStartX());
                                        dart.setY(target.getStartY());
                                        dart.setType(1);
                                    } else {
                                        dart.setX(target.getStartX());
                                        dart.setY(target.getStartY());
                                        dart.setType(0);
                                    }
                                }
                            }
                            // A start cell can be chosen only while no dart is in flight. This
                            // resets the cursor to mode 0 and records the start. Example with
                            // height 800: rowYs[9] is 592, so y 650 gives 58 / 48 + 9 = 10. The
                            // bottom edge, 736, gives 12, which startRow < 12 rejects.
                            if (y >= GameConfig.rowYs[9] && y <= GameConfig.rowYs[11] + GameConfig.cellSize) {
                                int startRow = (y - GameConfig.rowYs[9]) / GameConfig.cellSize + 9;
                                if (startRow < 12 && dart.getState() == 0) {
                                    showChooseRect = true;
                                    showPickRect = false;
                                    showHoverCursor = true;
                                    cursor.reset();
                                    cursor.setMode(0);
                                    hoverX = cells[startRow][col].getX();
                                    hoverY = cells[startRow][col].getY();
                                    target.setStartX(cells[startRow][col].getX());
                                    target.setStartY(cells[startRow][col].getY());
                                    target.setStartRow(startRow);
                                    target.setStartCol(col);
                                }
                                Log.d("Touch", "i=" + startRow + ",j=" + col);
                            }
                            // This range reaches down to rowYs[9] + cellSize, so the computed row
                            // can be 9 or 10. The knifeRow < 9 guard limits the knife to rows 6-8.
                            if (y >= GameConfig.rowYs[6] && y <= GameConfig.rowYs[9] + GameConfig.cellSize) {
                                int knifeRow = (y - GameConfig.rowYs[6]) / GameConfig.cellSize + 6;
                                // The armed knife works only on an occupied cell in rows 6-8. It
                                // spends the knife and starts the animation, and drawGame empties
                                // the cell when the animation ends.
                                if (knifeRow >= 6 && knifeRow < 9 && knifeState == 1 && cells[knifeRow][col].isOccupied()) {
                                    knifeState = 2;
                                    hitAnimState = 1;
                                    hitX = cells[knifeRow][col].getX();
                                    hitY = cells[knifeRow][col].getY();
                                    selectedRow = knifeRow;
                                    selectedCol = col;
                                    if (GameConfig.soundMode != 2)
                                        soundPool.play(knifeSoundId, effectVolume, effectVolume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    break;

                case 1:
                    if (settingsShown) {
                        // OK copies the pending toggles into GameConfig. Music is stopped at once
                        // when it has been switched off, and prepared again so that resumeGame can
                        // start it once it is switched back on.
                        if (settingOkRect.contains(x, y)) {
                            settingsShown = false;
                            GameConfig.musicMode = musicOn;
                            GameConfig.soundMode = soundOn;
                            if (GameConfig.musicMode == 2) {
                                backgroundMusic.stop();
                                try {
                                    backgroundMusic.prepare();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // Cancel throws away the pending toggles by copying GameConfig back into
                        // them.
                        if (settingCancelRect.contains(x, y)) {
                            settingsShown = false;
                            musicOn = GameConfig.musicMode;
                            soundOn = GameConfig.soundMode;
                        }
                        // Each toggle flips its pending value between 1 and 2, and any value other
                        // than 2 becomes 2. Nothing takes effect until OK is tapped.
                        if (musicToggleRect.contains(x, y)) {
                            if (musicOn == 2)
                                musicOn = 1;
                            else
                                musicOn = 2;
                        }
                        if (soundToggleRect.contains(x, y)) {
                            if (soundOn == 2)
                                soundOn = 1;
                            else
                                soundOn = 2;
                        }
                    } else {
                        // Back-to-game resumes play and hides the ad view again. The settings
                        // button only switches the dialog, and quit asks the activity for its exit
                        // dialog.
                        if (backGameRect.contains(x, y)) {
                            resumeGame();
                            gameActivity.setAdVisible(false);
                        }
                        if (gameSettingRect.contains(x, y))
                            settingsShown = true;
                        if (quitRect.contains(x, y))
                            gameActivity.showExitDialog();
                    }
                    break;

                case 3:
                case 4:
                    // The first OK shows the score table. Back on either screen, or OK on the
                    // table, opens DartWarActivity and closes the game activities through
                    // GameActivity.finishAll().
                    if (scoreShown) {
                        if (dialogOkRect.contains(x, y)) {
                            Intent intent = new Intent(gameActivity, DartWarActivity.class);
                            gameActivity.startActivity(intent);
                            GameActivity.finishAll();
                        }
                        if (dialogBackRect.contains(x, y)) {
                            Intent intent1 = new Intent(gameActivity, DartWarActivity.class);
                            gameActivity.startActivity(intent1);
                            GameActivity.finishAll();
                        }
                    } else {
                        if (dialogOkRect.contains(x, y))
                            scoreShown = true;
                        if (dialogBackRect.contains(x, y)) {
                            Intent intent2 = new Intent(gameActivity, DartWarActivity.class);
                            gameActivity.startActivity(intent2);
                            GameActivity.finishAll();
                        }
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("GameFrame", "onWindowFocusChanged");
        // Only losing focus matters here; regaining focus does nothing, and play resumes through
        // the back-to-game button.
        if (!hasFocus)
            switch (GameConfig.gameState) {
                case 0:
                case 1:
                case 2:
                    pauseGame();
                    break;

                // The result states stop the threads, engine and music directly, because pauseGame
                // would replace state 3 or 4 with 1 and the result dialog would be lost.
                case 3:
                case 4:
                    gameThread.pause();
                    gameEngine.pause();
                    backgroundMusic.pause();
                    break;
            }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
        Log.d("GameFrame", "surfaceChanged()");
        // Runs every time the surface gets a size. It derives the whole layout from the view size,
        // then loads assets and starts or wakes the threads. Everything below depends on these two
        // values.
        GameConfig.screenWidth = getWidth();
        GameConfig.screenHeight = getHeight();
        GameConfig.topWidth = GameConfig.screenWidth / 5 * 4;
        GameConfig.topHeight = GameConfig.screenHeight / 20;
        // unitY is also taken from the width, so units and cells are square. Width 480 gives 48
        // for unitX, unitY and cellSize.
        GameConfig.unitX = GameConfig.screenWidth / 10;
        GameConfig.unitY = GameConfig.screenWidth / 10;
        // For 480 by 800: person 96x160, big flyer 144x48, small flyer 96x48, dart box 80x80, fire
        // dart 80x160.
        GameConfig.personWidth = (GameConfig.screenWidth / 10) * 2;
        GameConfig.personHeight = (GameConfig.screenHeight / 10) * 2;
        GameConfig.bigPigWidth = 3 * GameConfig.unitX;
        GameConfig.bigPigHeight = GameConfig.unitY;
        GameConfig.smallPigWidth = 2 * GameConfig.unitX;
        GameConfig.smallPigHeight = GameConfig.unitY;
        GameConfig.pigRunWidth = GameConfig.screenHeight / 10;
        GameConfig.pigRunHeight = GameConfig.screenHeight / 10;
        GameConfig.fireRunWidth = GameConfig.screenHeight / 10;
        GameConfig.fireRunHeight = GameConfig.screenHeight / 5;
        GameConfig.cellSize = GameConfig.screenWidth / 10;
        GameConfig.spareHeight = GameConfig.screenHeight / 20;
        GameConfig.bgOffsetX = GameConfig.screenWidth / 10;
        GameConfig.hiddenX = 0 - 2 * GameConfig.unitX;
        GameConfig.midHeight = GameConfig.screenHeight / 2;
        GameConfig.fullWidth = GameConfig.screenWidth;
        GameConfig.midHeightOffset = GameConfig.screenHeight / 2 - 2 * GameConfig.unitX;
        GameConfig.dialogX = 0;
        GameConfig.dialogY = GameConfig.screenHeight / 3;
        GameConfig.dialogWidth = GameConfig.screenWidth;
        GameConfig.dialogHeight = GameConfig.screenHeight / 3;
        GameConfig.successX = GameConfig.screenWidth / 10;
        GameConfig.successY = GameConfig.screenHeight / 3;
        GameConfig.successWidth = (GameConfig.screenWidth / 4) * 3;
        GameConfig.successHeight = GameConfig.screenHeight / 6;
        GameConfig.failX = GameConfig.screenWidth / 10;
        GameConfig.failY = GameConfig.screenHeight / 3;
        GameConfig.failWidth = (GameConfig.screenWidth / 4) * 3;
        GameConfig.failHeight = GameConfig.screenHeight / 6;
        GameConfig.dialogOkX = GameConfig.dialogX;
        // The OK and back buttons sit along the bottom edge of the dialog, one cell high, at its
        // left and right ends. With height 800: dialog y 266, height 266, buttons at y 484.
        GameConfig.dialogOkY = GameConfig.dialogY + GameConfig.dialogHeight - GameConfig.cellSize;
        GameConfig.dialogOkWidth = 2 * GameConfig.cellSize;
        GameConfig.dialogOkHeight = GameConfig.cellSize;
        GameConfig.dialogBackX = (GameConfig.dialogX + GameConfig.dialogWidth) - 2 * GameConfig.cellSize;
        GameConfig.dialogBackY = GameConfig.dialogY + GameConfig.dialogHeight - GameConfig.cellSize;
        GameConfig.dialogBackWidth = 2 * GameConfig.cellSize;
        GameConfig.dialogBackHeight = GameConfig.cellSize;
        GameConfig.optionsX = GameConfig.screenWidth - 2 * GameConfig.unitX;
        GameConfig.optionsY = GameConfig.screenHeight - 2 * GameConfig.unitY;
        GameConfig.optionsWidth = 2 * GameConfig.unitX;
        GameConfig.optionsHeight = 2 * GameConfig.unitY;
        GameConfig.optionsWindowX = GameConfig.screenWidth / 10;
        GameConfig.optionsWindowY = GameConfig.screenHeight / 3;
        GameConfig.optionsWindowWidth = (GameConfig.screenWidth / 4) * 3;
        GameConfig.optionsWindowHeight = GameConfig.screenHeight / 3;
        GameConfig.backGameX = GameConfig.optionsWindowX + 2 * GameConfig.unitX;
        GameConfig.backGameY = GameConfig.optionsWindowY + GameConfig.unitY;
        GameConfig.backGameWidth = 4 * GameConfig.unitX;
        GameConfig.backGameHeight = GameConfig.unitY;
        GameConfig.gameSettingX = GameConfig.optionsWindowX + 2 * GameConfig.unitX;
        GameConfig.gameSettingY = GameConfig.backGameY + (GameConfig.unitY / 2) * 3;
        GameConfig.gameSettingWidth = 4 * GameConfig.unitX;
        GameConfig.gameSettingHeight = GameConfig.unitY;
        GameConfig.quitX = GameConfig.optionsWindowX + 2 * GameConfig.unitX;
        GameConfig.quitY = GameConfig.gameSettingY + (GameConfig.unitY / 2) * 3;
        GameConfig.quitWidth = 4 * GameConfig.unitX;
        GameConfig.quitHeight = GameConfig.unitY;
        // Six columns, one cell apart, starting at a fifth of the width: 96, 144, 192, 240, 288
        // and 336 for width 480.
        GameConfig.columnXs = new int[6];
        GameConfig.columnXs[0] = GameConfig.screenWidth / 5;
        GameConfig.columnXs[1] = (GameConfig.screenWidth / 10) * 3;
        GameConfig.columnXs[2] = (GameConfig.screenWidth / 10) * 4;
        GameConfig.columnXs[3] = (GameConfig.screenWidth / 10) * 5;
        GameConfig.columnXs[4] = (GameConfig.screenWidth / 10) * 6;
        GameConfig.columnXs[5] = (GameConfig.screenWidth / 10) * 7;
        // Rows 0-2 are fixed fractions of the height. Rows 3-5 start one unit below height/6, and
        // rows 6-11 step by one unit from height/2. Height 800 with unit 48 gives 26, 80, 133,
        // 181, 229, 277, 448, 496, 544, 592, 640, 688.
        GameConfig.rowYs = new int[12];
        GameConfig.rowYs[0] = GameConfig.screenHeight / 30;
        GameConfig.rowYs[1] = GameConfig.screenHeight / 10;
        GameConfig.rowYs[2] = GameConfig.screenHeight / 6;
        GameConfig.rowYs[3] = GameConfig.screenHeight / 6 + GameConfig.unitY;
        GameConfig.rowYs[4] = GameConfig.screenHeight / 6 + 2 * GameConfig.unitY;
        GameConfig.rowYs[5] = GameConfig.screenHeight / 6 + 3 * GameConfig.unitY;
        GameConfig.rowYs[6] = GameConfig.screenHeight / 2 + GameConfig.unitY;
        GameConfig.rowYs[7] = GameConfig.screenHeight / 2 + 2 * GameConfig.unitY;
        GameConfig.rowYs[8] = GameConfig.screenHeight / 2 + 3 * GameConfig.unitY;
        GameConfig.rowYs[9] = GameConfig.screenHeight / 2 + 4 * GameConfig.unitY;
        GameConfig.rowYs[10] = GameConfig.screenHeight / 2 + 5 * GameConfig.unitY;
        GameConfig.rowYs[11] = GameConfig.screenHeight / 2 + 6 * GameConfig.unitY;
        // The props form a column at the right edge, two cells apart. For 480 by 800 they sit at x
        // 432, with y 464 (fire), 560 (knife) and 656 (speed).
        GameConfig.firePropX = GameConfig.screenWidth - GameConfig.cellSize;
        GameConfig.firePropY = GameConfig.screenHeight - 7 * GameConfig.cellSize;
        GameConfig.knifePropX = GameConfig.screenWidth - GameConfig.cellSize;
        GameConfig.knifePropY = GameConfig.screenHeight - 5 * GameConfig.cellSize;
        GameConfig.speedPropX = GameConfig.screenWidth - GameConfig.cellSize;
        GameConfig.speedPropY = GameConfig.screenHeight - 3 * GameConfig.cellSize;
        // These instance fields are filled here, because loadBitmaps sizes the settings bitmaps
        // and rects from them.
        settingOkX = 0;
        settingOkY = GameConfig.dialogY + GameConfig.dialogHeight - GameConfig.cellSize;
        settingOkWidth = 2 * GameConfig.cellSize;
        settingOkHeight = GameConfig.cellSize;
        settingCancelX = GameConfig.screenWidth - (GameConfig.screenWidth / 10) * 2;
        settingCancelY = GameConfig.dialogY + GameConfig.dialogHeight - GameConfig.cellSize;
        settingCancelWidth = 2 * GameConfig.cellSize;
        settingCancelHeight = GameConfig.cellSize;
        musicIconX = GameConfig.dialogX + GameConfig.cellSize;
        musicIconY = GameConfig.dialogY + GameConfig.cellSize;
        musicIconWidth = GameConfig.screenHeight / 5;
        musicIconHeight = GameConfig.screenWidth / 10;
        musicYinX = GameConfig.dialogX + GameConfig.cellSize;
        musicYinY = GameConfig.dialogY + 3 * GameConfig.cellSize;
        musicYinWidth = GameConfig.screenHeight / 5;
        musicYinHeight = GameConfig.screenWidth / 10;
        processBackWidth = GameConfig.screenWidth / 8;
        processBackHeight = GameConfig.screenHeight / 24;
        processWidth = GameConfig.screenWidth / 10;
        processHeight = GameConfig.screenHeight / 30;
        // With width 480, processBackWidth is 60, so the bars sit at x 200, 250 and 440. The
        // toggle rects span x 250 to 370, one cell high, at the music and sound rows.
        barXs = new int[] {
                (GameConfig.screenWidth / 3) * 2 - 2 * processBackWidth, GameConfig.screenWidth / 2 + 10,
                (GameConfig.screenWidth / 3) * 2 + 2 * processBackWidth
        };
        musicLeftRect = new Rect(barXs[0] - processBackWidth / 2, musicIconY, barXs[0] + 2 * processBackWidth, musicIconY + GameConfig.cellSize);
        musicToggleRect = new Rect(barXs[1], musicIconY, barXs[1] + 2 * processBackWidth, musicIconY + GameConfig.cellSize);
        musicRightRect = new Rect(barXs[2], musicIconY, barXs[2] + 2 * processBackWidth, musicIconY + GameConfig.cellSize);
        soundLeftRect = new Rect(barXs[0] - processBackWidth / 2, musicYinY, barXs[0] + 2 * processBackWidth, musicYinY + GameConfig.cellSize);
        soundToggleRect = new Rect(barXs[1], musicYinY, barXs[1] + 2 * processBackWidth, musicYinY + GameConfig.cellSize);
        soundRightRect = new Rect(barXs[2], musicYinY, barXs[2] + 2 * processBackWidth, musicYinY + GameConfig.cellSize);
        // Only a pause survives a surface change. Every other state, results included, becomes 0,
        // and the switch below then starts a fresh engine.
        if (GameConfig.gameState != 1)
            GameConfig.gameState = 0;
        // Leaves room for four characters, each screenHeight/20 wide, at the right of the screen.
        GameConfig.timerX = GameConfig.screenWidth - (GameConfig.screenHeight / 20) * 4;
        // Must come after the layout above, because every bitmap is scaled to those sizes.
        loadBitmaps();
        // Each call loads all seven sounds again and stores the new IDs, which the play calls in
        // updateThrow, checkLevelEnd and the knife tap use.
        fireSoundId = soundPool.load(gameActivity, R.raw.fire, 0);
        upSpeedSoundId = soundPool.load(gameActivity, R.raw.upspeed, 0);
        knifeSoundId = soundPool.load(gameActivity, R.raw.usenife, 0);
        gameOverSoundId = soundPool.load(gameActivity, R.raw.gameover, 0);
        collisionSoundId = soundPool.load(gameActivity, R.raw.collision, 0);
        startRunSoundId = soundPool.load(gameActivity, R.raw.startrun, 0);
        inGroundSoundId = soundPool.load(gameActivity, R.raw.inground, 0);
        // The player is created only once. It starts at once unless music is off (mode 2).
        if (backgroundMusic == null) {
            backgroundMusic = MediaPlayer.create(gameActivity, R.raw.back);
            backgroundMusic.setLooping(true);
            if (GameConfig.musicMode != 2)
                backgroundMusic.start();
        }
        // A new cursor on every surface change. The flyer manager is built only the first time,
        // from the mirrored and plain frames loaded just above.
        cursor = new AnimatedSprite(0);
        if (pigManager == null)
            pigManager = new SpriteManager(smallPigMirroredBitmaps, smallPigBitmaps, bigPigBitmaps, bigPigMirroredBitmaps);
        // The running flag is set before a first start or a wake-up, so the thread's loop sees it.
        gameThread.setSurfaceSize(width, height);
        gameThread.setRunning(true);
        Log.d("GameFrame", "gameThread.isAlive()=" + gameThread.isAlive());
        if (gameThread.isAlive()) {
            Log.v(getClass().getName(), "unpause gameThread");
            gameThread.unpause();
        } else {
            Log.v(getClass().getName(), "start gameThread");
            gameThread.start();
        }
        Log.d("GameFrame", "menuThread is Run=" + menuThread.isAlive());
        if (menuThread.isAlive()) {
            Log.v(getClass().getName(), "unpause menuThread");
            menuThread.activate();
        } else {
            Log.v(getClass().getName(), "start menuThread");
            // start() throws IllegalThreadStateException on a thread that was already started
            // once, and a new thread takes the finished one's place, as in pauseGame.
            try {
                menuThread.activate();
                menuThread.start();
            } catch (IllegalThreadStateException ignored) {
                menuThread = new MenuThread(holder, getContext(), this);
                menuThread.activate();
                menuThread.start();
            }
        }
        // A new game engine is made only for a fresh round (state 0), and an earlier one's thread
        // is ended first. State 1 goes back through pauseGame to rebuild the menu.
        switch (GameConfig.gameState) {
            case 0:
                if (gameEngine != null)
                    gameEngine.terminate();
                gameEngine = new GameEngine(surfaceholder, context, this);
                gameEngine.start();
                break;

            case 1:
                pauseGame();
                break;

            case 2:
                resumeGame();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        Log.d("GameFrame", "surfaceCreated()");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.d("GameFrame", "surfaceDestroyed");
        // Holds the game thread, shuts down the menu thread and stops the engine and the music. A
        // stopped MediaPlayer cannot simply be started again. pauseGame finds it not playing and
        // builds a new player, so entering the menu afterwards gives working music.
        gameThread.hold();
        menuThread.shutdown();
        gameEngine.stop();
        if (backgroundMusic != null)
            backgroundMusic.stop();
    }

    final String logTag;
}
