/*
 * Runs dart throws on a grid of Tile cells held by GameSurfaceView. A launch cell is chosen from
 * unused cells in rows 0–2 and a target from free cells in rows 6–8. The thrower animates, then
 * the dart moves one step per update until it lands, hits a flyer or flies off. updateFrame holds
 * the logic and drawFrame the rendering, and they share the Throw plan, the cell lists, the
 * sprites and the state flags. drawFrame hands the dart to updateFrame by setting its state to 1,
 * and it ends the knife marker by setting markerState to 2.
 */
package com.it2388.dartwar.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;

import com.it2388.dartwar.activity.GameActivity;
import com.it2388.dartwar.config.GameConfig;
import com.it2388.dartwar.thread.ComputerThread;
import com.it2388.dartwar.view.GameSurfaceView;

import java.util.ArrayList;
import java.util.Random;

public final class GameEngine {

    GameSurfaceView surfaceView;
    SurfaceHolder holder;
    GameActivity activity;
    /**
     * Created and started in the constructor; the engine's pause, resume, stop, terminate and
     * start methods only pass through to it.
     */
    ComputerThread computerThread;
    Random random;

    /**
     * The throw in progress. A bounce or random shot rewrites its start and end pixels, and a
     * bounce also rewrites its end cell. No path rewrites startRow and startCol after launch, so
     * finishThrow still marks the cell the dart was launched from.
     */
    Throw plan;
    int startIndex, endIndex;
    /**
     * Launch and target corners copied from plan for drawing. A bounce does not change them, so
     * the thrower and the selection boxes stay on the original cells.
     */
    int startX, startY;
    int endX, endY;
    int lastIndex = -1;

    /**
     * Pixel position of the knife marker; it is off-screen at -10 until selectMarkerCell places
     * it.
     */
    int markerX, markerY;
    /**
     * 0 means idle, 1 means animating in drawFrame, and 2 means finished and waiting for
     * updateFrame to start the next throw and reset it to 0.
     */
    int markerState;
    /**
     * markerFrame indexes personEnemyUseKnife from 0 to 2, and markerTick counts draw calls, 5 per
     * frame.
     */
    int markerFrame;
    int markerTick;

    /**
     * Millisecond times at which each state was armed (set to 1). updateFrame clears a state that
     * is at 2 once 10 s (special, boost) or 8 s (freeze) have passed since then, so time spent
     * armed before launch also counts.
     */
    long specialTime;
    long speedBoostTime;
    long freezeTime;

    /**
     * aiming draws the selection box on the launch cell and flying draws it on the target cell;
     * beginAim and launchDart switch between the two.
     */
    boolean aiming;
    boolean flying;
    /**
     * True from construction until the first phase-0 update, which builds the start and target
     * lists and launches the first throw.
     */
    boolean firstFrame;
    /**
     * Lets drawFrame draw the thrower; it is cleared when the dart takes over.
     */
    boolean throwerVisible;
    /**
     * Set when a throw ends in a way that must pass the hitCount and freeze check at the top of
     * the next update; the branch that handles it clears it.
     */
    boolean advance;
    /**
     * Once a flyer is hit, further collision tests are skipped until the throw ends and clears
     * this flag.
     */
    boolean collided;
    boolean hitCenter;
    /**
     * Launch candidates. The list is filled once, in the first frame, from unused cells in rows
     * 0–2, then shrinks as throws finish. pickTargets draws from it but never refills it.
     */
    ArrayList startCells;
    /**
     * Target candidates, rebuilt from the free cells in rows 6–8 each time pickTargets reaches
     * that step.
     */
    ArrayList endCells;
    /**
     * Scratch list for selectMarkerCell, emptied after each use.
     */
    ArrayList freezeCells;

    /**
     * Reassigned on every normal-dart update to pigManager.flyers, so it refers to that same list
     * rather than holding its own items.
     */
    ArrayList obstacles;
    DartSprite sprite;
    AnimatedSprite thrower;
    /**
     * Working dart position, stepped by updateFrame and copied into the sprite; finishThrow parks
     * it at -10.
     */
    float dartX, dartY;

    /**
     * Each of these three states moves 0 → 1 → 2 → 0: 1 means armed, 2 means active, and
     * updateFrame returns it to 0 on timeout.
     */
    int freezeState;
    int specialState;
    int speedBoostState;

    /**
     * Sprite corner at the moment of a collision; it becomes the start point of the bounce or
     * random shot.
     */
    int hitX, hitY;
    /**
     * Variant of the flyer last hit, or -1 before any hit.
     */
    int hitType;

    /**
     * True while a hit that is not a centre hit sends the dart toward a screen edge.
     */
    boolean randomShot = false;
    Random xRandom, yRandom;
    /**
     * Collisions since the last reset. At the next advance, a count of 1 to 3 with no freeze
     * running starts a freeze. A count of 4 or more resets it to 0 and rolls for a boost or a
     * special dart. A freeze does not reset it.
     */
    int hitCount;
    /**
     * Scratch list of bounce targets in rows 3–5, emptied after each pick.
     */
    ArrayList bounceCells;
    /**
     * Grid cell that the knife marker clears when its animation ends.
     */
    int cellRow, cellCol;
    final String TAG = "GameFrame";
    /**
     * 0 throws and moves the dart; 1 waits for the knife marker. pickTargets sets it back to 0.
     */
    int phase;

    /**
     * Each sound plays once per throw of its dart type. Playing it sets the flag to its played
     * value, and resetSoundFlag restores the idle value when that throw ends.
     */
    int runStartSoundFlag, upSoundFlag, knifeSoundFlag;

    /**
     * The context must be a GameActivity because it is cast. firstFrame set to true makes the
     * first phase-0 update pick and launch the first throw. The dart sprite is built with variant
     * 1, so fire darts draw from computerDartRunFire.
     */
    public GameEngine(SurfaceHolder holder, Context activity, GameSurfaceView surfaceView) {
        random = new Random();
        startCells = new ArrayList();
        endCells = new ArrayList();
        freezeCells = new ArrayList();

        aiming = false;
        flying = false;
        throwerVisible = false;
        specialState = 0;
        freezeState = 0;
        speedBoostState = 0;

        collided = false;

        obstacles = new ArrayList();

        hitType = -1;
        hitCenter = false;
        markerX = -10;
        markerY = -10;
        markerState = 0;
        markerFrame = 0;
        markerTick = 0;
        firstFrame = false;


        runStartSoundFlag = GameConfig.runStartIdle;
        upSoundFlag = GameConfig.upIdle;
        knifeSoundFlag = GameConfig.knifeIdle;
        bounceCells = new ArrayList();

        phase = 0;
        advance = false;

        computerThread = new ComputerThread(holder, activity, this);
        computerThread.hold();
        computerThread.start();

        this.surfaceView = surfaceView;
        this.activity = (GameActivity) activity;
        this.holder = holder;

        this.plan = new Throw();
        this.sprite = new DartSprite(1);
        this.thrower = new AnimatedSprite(1);
        this.firstFrame = true;
    }

    /**
     * Rearms only the flag for the current sprite type, and only if that flag was played. For
     * example, after a type-0 throw runStartSoundFlag goes back to runStartIdle, so the next
     * type-0 launch plays its sound again.
     */
    private void resetSoundFlag() {
        if ((sprite.type == 0) && (runStartSoundFlag == GameConfig.runStartPlayed))
            runStartSoundFlag = GameConfig.runStartIdle;

        if ((sprite.type == 1) && (upSoundFlag == GameConfig.upPlayed))
            upSoundFlag = GameConfig.upIdle;

        if ((sprite.type == 2) && (knifeSoundFlag == GameConfig.knifePlayed))
            knifeSoundFlag = GameConfig.knifeIdle;
    }


    public final void pause() {
        this.computerThread.pause();
    }


    /**
     * Draws one frame from the shared state. Besides the sprite counters, the only state it
     * changes is the hand-off: dart state 1, thrower visibility, and markerState together with its
     * cell.
     */
    public final void drawFrame(Canvas canvas, Paint paint) {

        // The thrower is drawn a quarter cell left of and half a cell above the start cell's
        // corner.
        if (throwerVisible) {
            thrower.posX = (startX - GameConfig.cellSize / 4);
            thrower.posY = (startY - GameConfig.cellSize / 2);
            thrower.draw(canvas, paint);
        }

        // Once the thrower's animation reports state 2, the flying sprite takes over. State 1
        // lets DartSprite.draw render it and updateFrame move it, and the thrower is hidden.
        if (thrower.state == 2) {
            sprite.state = 1;
            throwerVisible = false;
            sprite.draw(canvas, paint);
        }

        // The boxes follow aiming and flying. Only beginAim clears flying, so the target box stays
        // drawn after a landing until the next aim.
        if (aiming) canvas.drawBitmap(surfaceView.chooseRectBitmap, startX, startY, paint);

        if (flying) canvas.drawBitmap(surfaceView.chooseRectBitmap, endX, endY, paint);

        // The marker draws frame markerFrame and moves to the next frame every 5 calls, so its
        // three frames take 15 calls. On the 15th call markerFrame reaches 3, the animation stops
        // at state 2, and the chosen cell reverts to the empty bitmap and is freed; updateFrame
        // then picks the next throw.
        if (markerState == 1) {
            canvas.drawBitmap(GameConfig.personEnemyUseKnife[markerFrame], markerX, markerY, paint);
            markerTick += 1;
            if (markerTick == 5) {
                markerFrame += 1;
                markerTick = 0;
            }
            if (markerFrame >= 3) {
                markerFrame = 0;
                markerState = 2;
                surfaceView.cells[cellRow][cellCol].bitmap = surfaceView.dartNotInTargetBitmap;
                surfaceView.cells[cellRow][cellCol].occupied = false;

            }
        }
    }

    public final void resume() {
        this.computerThread.unpause();
    }

    public final void stop() {
        this.computerThread.freeze();
    }

    public final void terminate() {
        this.computerThread.terminate();
    }


    /**
     * Picks the next throw and returns unchanged if either list is empty. The target list is
     * rebuilt from the free cells of rows 6–8; with none free, the dart stays aimed and is not
     * launched. The two-second sleep blocks the calling thread between aiming and launch.
     */
    private void pickTargets() {
        if ((startCells.size() == 0) || (endCells.size() == 0)) {
            return;
        }
        this.phase = 0;

        // Math.abs of the remainder gives an index from 0 to size − 1, because the remainder takes
        // the sign of nextInt. For example, −7 % 5 is −2, which gives index 2.
        this.startIndex = Math.abs(this.random.nextInt() % this.startCells.size());
        this.plan.startX = ((Tile) this.startCells.get(this.startIndex)).x;
        this.plan.startY = ((Tile) this.startCells.get(this.startIndex)).y;
        this.plan.startRow = ((Tile) this.startCells.get(this.startIndex)).row;
        this.plan.startCol = ((Tile) this.startCells.get(this.startIndex)).col;

        // beginAim runs before the sleep, so the aim box and thrower are set while this thread
        // waits.
        beginAim();

        this.startX = this.plan.startX;
        this.startY = this.plan.startY;
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // Rebuilt on each pick so the list matches the current occupied flags.
        this.endCells.clear();
        for (int ii = 6; ii < 9; ii++) {
            for (int i = 0; i < 6; i++) {
                if (!this.surfaceView.cells[ii][i].occupied) {
                    this.endCells.add(this.surfaceView.cells[ii][i]);
                }
            }

        }
        if (this.endCells.size() == 0) {
            return;
        }

        this.endIndex = Math.abs(this.random.nextInt() % this.endCells.size());
        this.plan.endX = ((Tile) this.endCells.get(this.endIndex)).x;
        this.plan.endY = ((Tile) this.endCells.get(this.endIndex)).y;
        this.plan.endRow = ((Tile) this.endCells.get(this.endIndex)).row;
        this.plan.endCol = ((Tile) this.endCells.get(this.endIndex)).col;

        this.endX = this.plan.endX;
        this.endY = this.plan.endY;
        launchDart();
    }

    /**
     * Shows the selection box and the thrower on the start cell. The thrower's animation is reset
     * in mode 0 until launchDart switches it to mode 1.
     */
    private void beginAim() {
        this.aiming = true;
        this.flying = false;
        this.throwerVisible = true;
        this.thrower.reset();
        this.thrower.mode = 0;
    }


    /**
     * Ends aiming and starts the throw from plan's launch cell. An armed special state (1) is
     * consumed into a type-1 fire dart, and an armed boost into speed 50; otherwise the dart is
     * type 0 at speed 30. The launch cell's bitmap is reset to its grid tile. The sprite's state
     * is left alone, and drawFrame sets it to 1 once the thrower's state is 2.
     */
    private void launchDart() {
        this.flying = true;
        this.aiming = false;

        this.thrower.mode = 1;
        this.thrower.trigger();

        if (this.specialState == 1) {
            this.specialState = 2;
            this.sprite.x = this.plan.startX;
            this.sprite.y = this.plan.startY;
            this.sprite.type = 1;
        } else {
            this.sprite.x = this.plan.startX;
            this.sprite.y = this.plan.startY;
            this.sprite.type = 0;
        }

        if (this.speedBoostState == 1) {
            this.speedBoostState = 2;
            this.sprite.speed = 50;
        } else {

            this.sprite.speed = 30;
        }
        this.surfaceView.cells[this.plan.startRow][this.plan.startCol].bitmap = this.surfaceView.gridTiles[this.plan.startRow][this.plan.startCol];
    }


    /**
     * Does work only while a freeze is armed (1). It gathers the occupied cells in rows 3–5, picks
     * one at random and starts the knife marker with its sound; if none is occupied, it goes
     * straight to the next throw. Either way freezeState becomes 2, so the 8-second timeout runs
     * from the freezeTime set when the freeze was armed, and later calls do nothing.
     */
    private void selectMarkerCell() {
        if (freezeState == 1) {
            int j;
            for (j = 3; j < 6; j++) {
                for (int k = 0; k < 6; k++) {
                    if (this.surfaceView.cells[j][k].occupied) {
                        this.freezeCells.add(this.surfaceView.cells[j][k]);
                    }
                }
            }
            if (this.freezeCells.size() == 0) {
                pickTargets();
            } else {
                j = Math.abs(this.random.nextInt() % this.freezeCells.size());

                this.markerX = ((Tile) this.freezeCells.get(j)).x;
                // The marker sits cellSize pixels above the chosen cell.
                this.markerY = (((Tile) this.freezeCells.get(j)).y - GameConfig.cellSize);
                this.cellRow = ((Tile) this.freezeCells.get(j)).row;
                this.cellCol = ((Tile) this.freezeCells.get(j)).col;

                this.markerState = 1;
                // soundMode 2 turns off effect sounds here and at every other play call in this
                // class.
                if (GameConfig.soundMode != 2) {
                    GameSurfaceView.soundPool.play(GameSurfaceView.knifeSoundId, GameSurfaceView.effectVolume, GameSurfaceView.effectVolume, 0, 0, 1.0F);
                }
            }
            this.advance = false;
            this.freezeState = 2;
            this.freezeCells.clear();
        }
    }


    /**
     * Ends any throw. Sprite state 2 stops its drawing, and thrower state 0 stops drawFrame from
     * handing over again. Marking the launch cell used keeps it out of later start lists.
     */
    private void finishThrow() {
        this.sprite.state = 2;
        this.thrower.state = 0;
        this.surfaceView.cells[this.plan.startRow][this.plan.startCol].used = true;
        this.dartX = -10;
        this.dartY = -10;
    }


    /**
     * Advances the game by one step when gameState is 0 or 2, and does nothing in any other state.
     * The order matters: timeouts expire first, then a finished marker or an advance request may
     * start the next throw, and only then does the current phase act. Its 2 s sleeps (first frame
     * and pickTargets) and 1 s sleep (phase 1) block the calling thread.
     */
    public final void updateFrame() {
        int i, k, j;
        double theta;
        boolean flagCollide;
        switch (GameConfig.gameState) {
            case 2:
            case 0:
                // Each timeout counts from the moment the state was armed. For example, a
                // speedBoostTime of 0 ends an active boost on the first update at or after 10000
                // ms.
                if ((this.freezeState == 2) && (System.currentTimeMillis() >= this.freezeTime + 8000L)) {
                    this.freezeState = 0;
                }

                if ((this.specialState == 2) && (System.currentTimeMillis() >= this.specialTime + 10000L)) {
                    this.specialState = 0;
                }

                if ((this.speedBoostState == 2) && (System.currentTimeMillis() >= this.speedBoostTime + 10000L)) {
                    this.speedBoostState = 0;
                }
                // The marker finished in drawFrame. pickTargets returns phase to 0, but only when
                // both candidate lists are non-empty.
                if (this.markerState == 2) {
                    pickTargets();
                    this.markerState = 0;
                    this.advance = false;
                }

                if (this.advance) {
                    // Example: a hitCount of 2 with no freeze running arms a freeze and enters
                    // phase 1. A hitCount of 0, or any count while a freeze is running, goes
                    // straight to the next throw. A hitCount of 4 is first reset to 0 and then
                    // rolls.
                    if ((this.hitCount <= 0) || (this.hitCount >= 4) || (this.freezeState != 0)) {
                        if (this.hitCount >= 4) {
                            this.hitCount = 0;
                            // One roll decides both outcomes: roll % 10 from 0 to 4 arms a speed
                            // boost, and 5 to 9 arms a special dart. Nothing is armed if the
                            // chosen state is not idle.
                            int roll = Math.abs(this.random.nextInt());
                            if ((roll % 10 < 5) && (this.speedBoostState == 0)) {
                                this.speedBoostState = 1;
                                this.speedBoostTime = System.currentTimeMillis();
                            }

                            if ((roll % 10 >= 5) && (this.specialState == 0)) {
                                this.specialState = 1;
                                this.specialTime = System.currentTimeMillis();
                            }
                        }
                        pickTargets();
                    } else {
                        this.freezeState = 1;
                        this.freezeTime = System.currentTimeMillis();
                        this.phase = 1;
                    }
                    this.advance = false;
                }
                switch (this.phase) {
                    case 0:
                        Log.d("go", "go!");
                        // The first frame builds startCells from unused cells in rows 0–2 and
                        // endCells from free cells in rows 6–8. It then aims, sleeps and launches
                        // as pickTargets does, and returns without moving the dart. The sleep runs
                        // even if no launch cell was found.
                        if (firstFrame) {

                            this.phase = 0;
                            for (k = 0; k < 3; k++) {
                                for (j = 0; j < 6; j++) {
                                    if (!surfaceView.cells[k][j].used) {
                                        startCells.add(surfaceView.cells[k][j]);
                                    }
                                }
                            }

                            if (startCells.size() != 0) {
                                startIndex = Math.abs(random.nextInt() % this.startCells.size());

                                this.plan.startX = ((Tile) this.startCells.get(this.startIndex)).x;
                                this.plan.startY = ((Tile) this.startCells.get(this.startIndex)).y;
                                this.plan.startRow = ((Tile) this.startCells.get(this.startIndex)).row;
                                this.plan.startCol = ((Tile) this.startCells.get(this.startIndex)).col;

                                beginAim();

                                this.startX = this.plan.startX;
                                this.startY = this.plan.startY;
                            }
                            try {
                                Thread.sleep(2000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            for (int kk = 6; kk < 9; kk++) {
                                for (int jj = 0; jj < 6; jj++) {
                                    if (!this.surfaceView.cells[kk][jj].occupied) {
                                        this.endCells.add(this.surfaceView.cells[kk][jj]);
                                    }
                                }
                            }

                            if (this.endCells.size() != 0) {
                                this.endIndex = Math.abs(this.random.nextInt() % this.endCells.size());
                                this.plan.endX = ((Tile) this.endCells.get(this.endIndex)).x;
                                this.plan.endY = ((Tile) this.endCells.get(this.endIndex)).y;
                                this.plan.endRow = ((Tile) this.endCells.get(this.endIndex)).row;
                                this.plan.endCol = ((Tile) this.endCells.get(this.endIndex)).col;

                                this.endX = this.plan.endX;
                                this.endY = this.plan.endY;
                                launchDart();
                            }
                            this.firstFrame = false;
                            return;
                        }
                        // The dart moves only after drawFrame has set its state to 1. Before that,
                        // and after finishThrow sets it to 2, this phase does nothing.
                        if (this.sprite.state == 1) {
                            this.dartX = this.sprite.x;
                            this.dartY = this.sprite.y;

                            if (GameConfig.soundMode != 2) {
                                if ((this.sprite.type == 0) && (this.runStartSoundFlag == GameConfig.runStartIdle)) {
                                    GameSurfaceView.soundPool.play(GameSurfaceView.startRunSoundId, GameSurfaceView.effectVolume, GameSurfaceView.effectVolume, 0, 0, 1.0F);
                                    this.runStartSoundFlag = GameConfig.runStartPlayed;
                                }

                                if ((this.sprite.type == 1) && (this.upSoundFlag == GameConfig.upIdle)) {
                                    GameSurfaceView.soundPool.play(GameSurfaceView.fireSoundId, GameSurfaceView.effectVolume, GameSurfaceView.effectVolume, 0, 0, 1.0F);
                                    this.upSoundFlag = GameConfig.upPlayed;
                                }
                                if ((this.sprite.type == 2) && (this.knifeSoundFlag == GameConfig.knifeIdle)) {
                                    GameSurfaceView.soundPool.play(GameSurfaceView.upSpeedSoundId, GameSurfaceView.effectVolume, GameSurfaceView.effectVolume, 0, 0, 1.0F);
                                    this.knifeSoundFlag = GameConfig.knifePlayed;
                                }
                            }

                            // A fire dart (type 1) skips the flyer checks and flies straight to
                            // its target. On landing it calls pickTargets at once instead of
                            // setting advance, so its throw never reaches the hitCount check.
                            if (this.sprite.type == 1) {
                                if (this.dartY <= this.plan.endY) {

                                    // Each update moves the dart by speed pixels along the
                                    // start-to-end angle. Start (0,0), end (30,40) and speed 30
                                    // give a step of (18,24). The endY test assumes the target
                                    // lies below the start, so the dart can pass it by up to one
                                    // step.
                                    theta = Math.atan2(this.plan.endY - this.plan.startY, this.plan.endX - this.plan.startX);
                                    this.dartX = (float) (this.dartX + this.sprite.speed * Math.cos(theta));
                                    this.dartY = (float) (this.dartY + this.sprite.speed * Math.sin(theta));
                                    this.sprite.x = this.dartX;
                                    this.sprite.y = this.dartY;
                                } else {
                                    // Landing marks the target cell occupied with the dart bitmap
                                    // and removes both cells from the candidate lists before the
                                    // next pick.
                                    finishThrow();

                                    this.surfaceView.cells[this.plan.endRow][this.plan.endCol].bitmap = this.surfaceView.dartInTargetBitmap;
                                    this.surfaceView.cells[this.plan.endRow][this.plan.endCol].occupied = true;

                                    this.startCells.remove(this.surfaceView.cells[this.plan.startRow][this.plan.startCol]);
                                    this.endCells.remove(this.surfaceView.cells[this.plan.endRow][this.plan.endCol]);

                                    resetSoundFlag();

                                    pickTargets();
                                    this.advance = false;
                                    if (GameConfig.soundMode != 2) {
                                        GameSurfaceView.soundPool.play(GameSurfaceView.inGroundSoundId, GameSurfaceView.effectVolume, GameSurfaceView.effectVolume, 0, 0, 1.0F);
                                    }
                                }
                            } else {

                                // A normal dart is tested against the current flyers. Only the
                                // update that finds a hit sets flagCollide; later updates follow
                                // hitCenter or randomShot, and with neither set the dart flies on
                                // to its target.
                                this.obstacles = surfaceView.pigManager.flyers;
                                flagCollide = false;
                                if (!collided) {

                                    for (j = 0; j < this.obstacles.size(); j++) {
                                        Flyer flyer = (Flyer) this.obstacles.get(j);

                                        float fx = this.sprite.x;
                                        float fy = this.sprite.y;
                                        int ax = GameConfig.pigRunWidth;
                                        int ay = GameConfig.pigRunHeight;
                                        int ox = flyer.posX;
                                        int oy = flyer.posY;
                                        int ow = 0;
                                        int oh = 0;
                                        // The dart's box is pigRunWidth by pigRunHeight from
                                        // the sprite corner. The flyer's size depends on variant;
                                        // other variants keep a 0×0 box.
                                        switch (flyer.variant) {
                                            case 0:
                                                ow = GameConfig.bigPigWidth;
                                                oh = GameConfig.bigPigHeight;
                                                break;
                                            case 1:
                                                ow = GameConfig.smallPigWidth;
                                                oh = GameConfig.smallPigHeight;
                                                break;
                                        }


                                        // the dart's box overlaps the flyer's box
                                        if (((fx + ax > ox) && (fy + ay > oy))
                                                && ((ox + ow > fx) && (fy + ay > oy))
                                                && ((ox + ow > fx) && (oy + oh > fy))
                                                && ((fx + ax > ox) && (oh + oy > fy))) {
                                            flagCollide = true;
                                        }
                                        // The first overlapping flyer in list order wins, and the
                                        // break ends the search, so one update counts at most one
                                        // hit.
                                        if (flagCollide) {
                                            this.hitX = ((int) this.sprite.x);
                                            this.hitY = ((int) this.sprite.y);
                                            this.hitType = flyer.variant;
                                            collided = true;
                                            this.hitCount += 1;
                                            Log.d(TAG, ("collisionTimes=" + this.hitCount));

                                            if (this.hitType == 0) {
                                                // A centre hit needs the dart corner within the
                                                // middle third of a big flyer's width, using integer
                                                // division. For example, ox 100 and ow 90 accept fx
                                                // from 130 to 160.
                                                if ((fx >= ox + ow / 3)
                                                        && (fx <= ox + ow * 2 / 3)) {
                                                    hitCenter = true;
                                                }
                                            }

                                            if (GameConfig.soundMode != 2) {
                                                GameSurfaceView.soundPool.play(GameSurfaceView.collisionSoundId, GameSurfaceView.effectVolume, GameSurfaceView.effectVolume, 0, 0, 1.0F);
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (flagCollide) {

                                    // A centre hit bounces the dart toward a random free cell in
                                    // rows 3–5, or toward any of those 18 cells if none is free.
                                    // The new plan starts at the hit point, so the following steps
                                    // head from there to that cell; the dart does not move in this
                                    // update.
                                    if ((this.hitType == 0) && (this.hitCenter)) {

                                        for (j = 3; j < 6; j++) {
                                            for (k = 0; k < 6; k++) {
                                                if (!this.surfaceView.cells[j][k].occupied) {
                                                    this.bounceCells.add(this.surfaceView.cells[j][k]);
                                                }
                                            }
                                        }
                                        if (this.bounceCells.size() == 0) {

                                            for (j = 3; j < 6; j++) {
                                                for (k = 0; k < 6; k++) {
                                                    this.bounceCells.add(this.surfaceView.cells[j][k]);
                                                }
                                            }
                                        }
                                        i = Math.abs(this.random.nextInt() % this.bounceCells.size());
                                        this.plan.startX = this.hitX;
                                        this.plan.startY = this.hitY;
                                        this.plan.endX = ((Tile) this.bounceCells.get(i)).x;
                                        this.plan.endY = ((Tile) this.bounceCells.get(i)).y;
                                        this.plan.endRow = ((Tile) this.bounceCells.get(i)).row;
                                        this.plan.endCol = ((Tile) this.bounceCells.get(i)).col;

                                        this.bounceCells.clear();
                                    } else {

                                        // Any other hit sends the dart to the left edge (0) or to
                                        // fullWidth at random, with y in [0, screenHeight / 6 + 3 *
                                        // unitY). A screenHeight of 600 and unitY of 10
                                        // give 0 to 129.
                                        this.randomShot = true;

                                        // plan.startRow and startCol keep the launch cell and only
                                        // the pixel endpoints change, because this shot marks no
                                        // cell when it ends.
                                        this.yRandom = new Random();
                                        this.xRandom = new Random();
                                        this.plan.startX = this.hitX;
                                        this.plan.startY = this.hitY;
                                        if (this.xRandom.nextDouble() >= 0.5D) {
                                            this.plan.endX = 0;
                                        } else {
                                            this.plan.endX = GameConfig.fullWidth;
                                        }
                                        this.plan.endY = this.yRandom.nextInt(GameConfig.screenHeight / 6 + GameConfig.unitY * 3);
                                    }
                                } else if (this.hitCenter) {

                                    // The bounce keeps stepping while the dart is at or below
                                    // endY, so the test expects the target above the hit point.
                                    // The dart stops within one step past it.
                                    if (this.dartY >= this.plan.endY) {

                                        theta = Math.atan2(this.plan.endY - this.plan.startY, this.plan.endX - this.plan.startX);
                                        this.dartX = (float) (this.dartX + this.sprite.speed * Math.cos(theta));
                                        this.dartY = (float) (this.dartY + this.sprite.speed * Math.sin(theta));

                                        this.sprite.x = this.dartX;
                                        this.sprite.y = this.dartY;
                                    } else {
                                        // A bounce landing marks its cell as a plain landing does,
                                        // and sets advance so the next update runs the hitCount
                                        // check.
                                        finishThrow();
                                        hitCenter = false;
                                        collided = false;

                                        this.surfaceView.cells[this.plan.endRow][this.plan.endCol].bitmap = this.surfaceView.dartInTargetBitmap;
                                        this.surfaceView.cells[this.plan.endRow][this.plan.endCol].occupied = true;

                                        this.startCells.remove(this.surfaceView.cells[this.plan.startRow][this.plan.startCol]);
                                        this.endCells.remove(this.surfaceView.cells[this.plan.endRow][this.plan.endCol]);

                                        resetSoundFlag();
                                        if (GameConfig.soundMode != 2) {
                                            GameSurfaceView.soundPool.play(GameSurfaceView.inGroundSoundId, GameSurfaceView.effectVolume, GameSurfaceView.effectVolume, 0, 0, 1.0F);
                                        }
                                        this.advance = true;
                                    }
                                } else if (this.randomShot) {
                                    // The random shot flies on until it passes above endY, then
                                    // ends without marking any cell; only the launch cell leaves
                                    // startCells.
                                    if (this.dartY >= this.plan.endY) {
                                        theta = Math.atan2(this.plan.endY - this.plan.startY, this.plan.endX - this.plan.startX);

                                        this.dartX = (float) (this.dartX + this.sprite.speed * Math.cos(theta));
                                        this.dartY = (float) (this.dartY + this.sprite.speed * Math.sin(theta));

                                        this.sprite.x = this.dartX;
                                        this.sprite.y = this.dartY;
                                    } else {
                                        finishThrow();
                                        collided = false;
                                        randomShot = false;
                                        this.startCells.remove(this.surfaceView.cells[this.plan.startRow][this.plan.startCol]);
                                        resetSoundFlag();
                                        this.advance = true;
                                    }
                                } else if (this.dartY <= this.plan.endY) {
                                    theta = Math.atan2(this.plan.endY - this.plan.startY, this.plan.endX - this.plan.startX);
                                    this.dartX = (float) (this.dartX + this.sprite.speed * Math.cos(theta));
                                    this.dartY = (float) (this.dartY + this.sprite.speed * Math.sin(theta));
                                    this.sprite.x = this.dartX;
                                    this.sprite.y = this.dartY;
                                } else {
                                    // A plain landing matches the fire-dart landing, except that
                                    // it sets advance instead of picking the next throw directly.
                                    finishThrow();

                                    this.surfaceView.cells[this.plan.endRow][this.plan.endCol].bitmap = this.surfaceView.dartInTargetBitmap;
                                    this.surfaceView.cells[this.plan.endRow][this.plan.endCol].occupied = true;
                                    if (GameConfig.soundMode != 2) {
                                        GameSurfaceView.soundPool.play(GameSurfaceView.inGroundSoundId, GameSurfaceView.effectVolume, GameSurfaceView.effectVolume, 0, 0, 1.0F);
                                    }
                                    this.startCells.remove(this.surfaceView.cells[this.plan.startRow][this.plan.startCol]);
                                    this.endCells.remove(this.surfaceView.cells[this.plan.endRow][this.plan.endCol]);
                                    resetSoundFlag();
                                    collided = false;
                                    this.advance = true;
                                }
                            }
                        }
                        return;
                    // Phase 1 sleeps a second on every update. Only the first call after a freeze
                    // is armed starts the marker, and the phase stays 1 until pickTargets runs.
                    case 1:
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        selectMarkerCell();
                }

                break;
        }


    }

    /**
     * Like pause, resume, stop and terminate, this only passes through to computerThread.
     */
    public final void start() {
        this.computerThread.restart();
    }
}
