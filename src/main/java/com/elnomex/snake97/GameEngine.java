/*
 * Runs the snake game inside a SurfaceView. It scales a phone-shaped background to the view,
 * places nine virtual buttons on it, and turns touches into queued Move objects. Stepping and
 * drawing go to one of two boards, picked by the game mode. The move list is locked on itself
 * whenever turn reads or writes it. onSizeChanged must run configureLayout before the first
 * onDraw, because the background and the drawing rectangles stay null until then. surfaceCreated
 * starts a GameThread for this view, and surfaceDestroyed stops that thread and joins it.
 * onGameOver saves the score and game count, captures a screenshot and hands the end-of-game
 * dialog to the UI thread.
 */
package com.elnomex.snake97;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class GameEngine extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Static, so it is shared by every instance. While true, onTouchEvent ignores all input; reset()
     * clears it, and so does GameOverTask when its dialog closes.
     */
    public static boolean gameOver = false;

    /**
     * Plays up to four streams at once on the music stream. Each sound id below is the handle
     * returned by load, and playSound takes it.
     */
    protected SoundPool soundPool;
    protected AudioManager audioManager;

    protected int soundGameOver;
    protected int soundScore;
    protected int soundKeyPress;
    protected int soundHighScore;
    protected int soundCoin;

    protected Vibrator vibrator;

    /**
     * loadSettings fills these from preferences. Sound and vibration default to on and the easter
     * egg to off.
     */
    protected boolean soundEnabled;
    protected boolean vibratorEnabled;
    protected boolean easterEggEnabled;
    protected GameThread gameThread = null;
    /**
     * Number of coming onDraw calls that paint the whole background instead of only the strip down
     * to the board's bottom edge. The constructor sets 3, reset sets 1 and forceRedraw sets 10.
     */
    protected int redrawFrames = 0;
    /**
     * configureLayout builds these four rectangles. The src rectangles are in scaled-background
     * pixels and the dst rectangles are in view pixels.
     */
    protected Rect gameAreaSrc = null;
    protected Rect gameAreaDst = null;
    protected Rect screenAreaSrc = null;
    protected Rect screenAreaClipped = null;

    // Layout config
    protected int gameMode;
    protected int width;
    protected int height;
    /**
     * Pixels cut from each side of the scaled background so it fits the view width. It is negative
     * when the scaled background is narrower than the view.
     */
    protected int xOffset;
    protected int backgroundWidth;
    protected int backgroundHeight;
    protected Random random;

    // Keep track of Virtual Button locations
    protected int menuX;
    /**
     * Button centres in view pixels, set by configureLayout and used as touch targets.
     */
    protected int menuY;
    protected int leftColumnX;
    protected int centerColumnX;
    protected int rightColumnX;
    protected int topRowY;
    protected int middleRowY;
    protected int bottomRowY;

    // Application states
    protected boolean started;
    /**
     * collided marks the first of the two onGameOver calls. restartPending makes the next touch
     * reset the game before starting it.
     */
    protected boolean collided;
    protected boolean restartPending;
    protected int score;
    protected int level;
    protected int labyrinth;
    protected int foodEaten;
    /**
     * Both counts are read from preferences. totalGames is written back after every game, and
     * lastReviewGames sets when a review prompt may appear again.
     */
    protected int totalGames;
    protected int lastReviewGames;
    protected Bitmap background;
    protected Bitmap background5110;
    protected Bitmap background3210;
    protected Bitmap background8210;
    protected Bitmap background8850;
    protected Bitmap background3310;

    /**
     * Heading set through setDirection. turn compares against it only when no move is queued.
     */
    protected Direction direction;
    protected int reserved1 = 0;
    protected int reserved2 = 0;
    protected long reservedLong = 0;
    protected Paint paint = new Paint();
    protected VirtualButton virtualButtons[];
    /**
     * Queue of Move objects appended by turn. Code that reads it through getMoves should lock on
     * the list the same way turn does.
     */
    protected ArrayList moves;

    // game engine
    protected Snake97Board snake97Board;
    protected Snake2kBoard snake2kBoard;
    /**
     * Picks which board step and onDraw use. It stays NONE until loadSettings first runs, and that
     * keeps loadSettings from resetting the game on its first call.
     */
    protected GameType gameType;

    // our main context
    protected Context context;

    public GameEngine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.random = new Random();

        // Initialize sound
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        soundGameOver = soundPool.load(context, R.raw.sound_gameover, 1);
        soundScore = soundPool.load(context, R.raw.sound_score, 1);
        soundKeyPress = soundPool.load(context, R.raw.sound_keypress, 1);
        soundHighScore = soundPool.load(context, R.raw.sound_highscore, 1);
        soundCoin = soundPool.load(context, R.raw.sound_coin_1x, 1);

        // Initialize vibrator
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Number of frames that draw the full background
        redrawFrames = 3;
        this.paint.setColor(Color.BLACK);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(20);

        // Initialize virtual buttons
        virtualButtons = new VirtualButton[9];
        virtualButtons[0] = new VirtualButton(-1);
        virtualButtons[1] = new VirtualButton(1);
        virtualButtons[2] = new VirtualButton(2);
        virtualButtons[3] = new VirtualButton(3);
        virtualButtons[4] = new VirtualButton(4);
        virtualButtons[5] = new VirtualButton(6);
        virtualButtons[6] = new VirtualButton(7);
        virtualButtons[7] = new VirtualButton(8);
        virtualButtons[8] = new VirtualButton(9);

        // Initialize backgrounds
        moves = new ArrayList<>();
        background5110 = null;
        background3210 = null;
        background8210 = null;
        background8850 = null;
        background3310 = null;
        background = null;

        snake97Board = new Snake97Board(this);
        snake2kBoard = new Snake2kBoard(this);
        gameType = GameType.NONE;

        // By adding callback, the surface created and destroyed events are handled by us
        getHolder().addCallback(this);
        // Make the view focusable
        setFocusable(true);
    }

    /**
     * Scales loudness by the ring volume, not the music volume. A ring volume of 5 out of 7 plays
     * at about 0.71 on both channels, with priority 1, no loop and normal rate.
     */
    private void playSound(int soundId) {
        if (this.soundEnabled) {
            float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            float volume = currentVolume / maxVolume;
            soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
        }
    }

    /**
     * Checks a requested turn against the last queued move, or the current heading if the queue is
     * empty. Two quick taps are therefore checked against each other: heading RIGHT with UP
     * queued, a LEFT tap is accepted.
     */
    private void turn(Direction dir) {
        Direction currentDirection = this.direction;

        // Locked because the move list is shared through getMoves.
        synchronized (moves) {
            int moveCount = moves.size();
            if (moveCount > 0) {
                Move lastMove = (Move) moves.get(moveCount - 1);
                currentDirection = lastMove.direction;
            }
        }

        boolean isValid = false;

        // A straight direction is refused when it is parallel to the current one, which blocks
        // both reversing and repeating. A diagonal is always accepted and becomes whichever of its
        // two axes is perpendicular.
        switch (dir) {
            case UP:
                if (currentDirection == Direction.DOWN || currentDirection == Direction.UP) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                break;

            // Example: heading UP or DOWN makes this RIGHT, and heading LEFT or RIGHT makes it UP.
            case UP_RIGHT:
                isValid = true;
                if (currentDirection == Direction.UP || currentDirection == Direction.DOWN) {
                    dir = Direction.RIGHT;
                } else {
                    dir = Direction.UP;
                }
                break;

            case RIGHT:
                if (currentDirection == Direction.LEFT || currentDirection == Direction.RIGHT) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                break;

            case DOWN_RIGHT:
                isValid = true;
                if (currentDirection == Direction.UP || currentDirection == Direction.DOWN) {
                    dir = Direction.RIGHT;
                } else {
                    dir = Direction.DOWN;
                }
                break;

            case DOWN:
                if (currentDirection == Direction.UP || currentDirection == Direction.DOWN) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                break;

            case DOWN_LEFT:
                isValid = true;
                if (currentDirection == Direction.UP || currentDirection == Direction.DOWN) {
                    dir = Direction.LEFT;
                } else {
                    dir = Direction.DOWN;
                }
                break;

            case LEFT:
                if (currentDirection == Direction.LEFT || currentDirection == Direction.RIGHT) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                break;

            case UP_LEFT:
                isValid = true;
                if (currentDirection == Direction.UP || currentDirection == Direction.DOWN) {
                    dir = Direction.LEFT;
                } else {
                    dir = Direction.UP;
                }
                break;

            // Any other value leaves isValid false, so nothing is queued and no feedback is given.
            default:
                break;
        }

        // Only accepted turns click and vibrate, so a refused tap gives no feedback.
        if (isValid) {
            this.playSound(this.soundKeyPress);
            this.vibrate(15);
            Move newMove = new Move(dir);
            // Add to list of moves
            synchronized (this.moves) {
                this.moves.add(newMove);
            }
        }
    }

    private void vibrate(int milliseconds) {
        if (this.vibratorEnabled) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Saves the count both in memory and in preferences. commit writes synchronously, so the value
     * is stored before the game goes on.
     */
    private void setLastReviewGames(int totalGamesPlayed) {
        this.lastReviewGames = totalGamesPlayed;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("totalGamesPlayedWhenLastAskedForReview", totalGamesPlayed);
        editor.commit();
    }

    // Based on the game mode and the view size, determine the background and the
    // positions of the board and the virtual buttons.
    private void configureLayout() {

        Log.d("Snake 97", "configureLayout: this.gameMode: " + this.gameMode);
        LayoutConfig layoutConfig;
        // Each LayoutConfig holds positions on the art's reference grid. The code below divides X
        // values by 1500 and Y values by 1920, so they are read as points on a 1500 by 1920
        // layout. An unknown mode falls back to the 5110 layout.
        switch (this.gameMode) {
            case 3210:
                layoutConfig = new LayoutConfig(3210, 751, 512, 372, 95, 387, 940, 418, 1329, 1579, 1089, 1787);
                break;
            case 3310:
                layoutConfig = new LayoutConfig(3310, 780, 434, 352, 233, 414, 1020, 372, 1338, 1554, 1089, 1761);
                break;
            case 8210:
                layoutConfig = new LayoutConfig(8210, 689, 491, 399, 195, 468, 903, 390, 1341, 1527, 1107, 1695);
                break;
            case 8850:
                layoutConfig = new LayoutConfig(8850, 688, 490, 404, 185, 414, 1006, 450, 1360, 1538, 1010, 1676);
                break;
            case 5110:
            default:
                layoutConfig = new LayoutConfig(5110, 753, 489, 368, 74, 412, 815, 390, 1322, 1560, 1116, 1794);
        } // end switch(this.gameMode)

        // Only snake97Board takes this flag.
        Boolean border = layoutConfig.hasBorder();
        switch (layoutConfig.getGameMode()) {
            case 3210:
                // Each original bitmap is decoded once and cached. background is replaced by a
                // scaled copy further down, but these caches keep the unscaled originals, so a
                // mode change rescales from the original.
                if (background3210 == null) {
                    background3210 = BitmapFactory.decodeResource(getResources(), R.drawable.background3210);
                }
                background = background3210;
                break;
            case 3310:
                if (background3310 == null) {
                    background3310 = BitmapFactory.decodeResource(getResources(), R.drawable.background3310);
                }
                background = background3310;
                break;
            case 8210:
                if (background8210 == null) {
                    background8210 = BitmapFactory.decodeResource(getResources(), R.drawable.background8210);
                }
                background = background8210;
                break;
            case 8850:
                if (background8850 == null) {
                    background8850 = BitmapFactory.decodeResource(getResources(), R.drawable.background8850);
                }
                background = background8850;
                break;
            case 5110:
            default:
                if (background5110 == null) {
                    background5110 = BitmapFactory.decodeResource(getResources(), R.drawable.background5110);
                }
                background = background5110;
        }

        // These locals hide the fields of the same name and hold the unscaled size. The fields are
        // set from the scaled bitmap at the end.
        int backgroundWidth = background.getWidth();
        int backgroundHeight = background.getHeight();

        // Scales so the background fills the view height, with width scaled by the same factor.
        // Example: a 1500x1920 image in a 1080x2160 view gives factor 1.125, scaleWidth 1687 and
        // xOffset (1687-1080)/2 = 303.
        double scaleFactor = (double) height / backgroundHeight;
        int scaleHeight = height;
        int scaleWidth = (int) (backgroundWidth * scaleFactor);

        xOffset = (scaleWidth - width) / 2;

        // Reference point to view pixels: x/1500 times scaled width, minus the crop. With the
        // numbers above, reference x 750 becomes 843 - 303 = 540, the centre of the view.
        int boardX = (int) (((double) layoutConfig.getBoardX() / 1500) * backgroundWidth * scaleFactor) - xOffset;
        int boardY = (int) (((double) layoutConfig.getBoardY() / 1920) * backgroundHeight * scaleFactor);
        int boardAreaW = (int) (((double) layoutConfig.getBoardWidth() / 1500) * backgroundWidth * scaleFactor);
        int boardAreaH = (int) (((double) layoutConfig.getBoardHeight() / 1920) * backgroundHeight * scaleFactor);
        // Bottom edge of the board. It limits the area redrawn on partial frames.
        int boardAreaB = boardY + boardAreaH;
        this.snake97Board.setBounds(boardX, boardY, boardAreaW, boardAreaH, border);
        // snake2kBoard gets the board's right edge as its last argument instead of the border
        // flag.
        this.snake2kBoard.setBounds(boardX, boardY, boardAreaW, boardAreaH, boardAreaW + boardX);

        this.menuX = (int) (((double) layoutConfig.getMenuX() / 1500) * backgroundWidth * scaleFactor) - xOffset;
        this.menuY = (int) (((double) layoutConfig.getMenuY() / 1920) * backgroundHeight * scaleFactor);

        this.leftColumnX = (int) (((double) layoutConfig.getLeftColumnX() / 1500) * backgroundWidth * scaleFactor) - xOffset;
        this.centerColumnX = (int) (((double) layoutConfig.getCenterColumnX() / 1500) * backgroundWidth * scaleFactor) - xOffset;
        this.rightColumnX = (int) (((double) layoutConfig.getRightColumnX() / 1500) * backgroundWidth * scaleFactor) - xOffset;

        this.topRowY = (int) (((double) layoutConfig.getTopRowY() / 1920) * backgroundHeight * scaleFactor);
        this.middleRowY = (int) (((double) layoutConfig.getMiddleRowY() / 1920) * backgroundHeight * scaleFactor);
        this.bottomRowY = (int) (((double) layoutConfig.getBottomRowY() / 1920) * backgroundHeight * scaleFactor);
        // Index order matches the keypad ids from the constructor: top row 1-3, middle row 4 and
        // 6, bottom row 7-9.
        this.virtualButtons[0].setPosition(this.menuX, this.menuY);
        this.virtualButtons[1].setPosition(this.leftColumnX, this.topRowY);
        this.virtualButtons[2].setPosition(this.centerColumnX, this.topRowY);
        this.virtualButtons[3].setPosition(this.rightColumnX, this.topRowY);
        this.virtualButtons[4].setPosition(this.leftColumnX, this.middleRowY);
        this.virtualButtons[5].setPosition(this.rightColumnX, this.middleRowY);
        this.virtualButtons[6].setPosition(this.leftColumnX, this.bottomRowY);
        this.virtualButtons[7].setPosition(this.centerColumnX, this.bottomRowY);
        this.virtualButtons[8].setPosition(this.rightColumnX, this.bottomRowY);

        // From here on, background is the view-height scaled copy that all four rectangles refer
        // to.
        background = Bitmap.createScaledBitmap(background, scaleWidth, scaleHeight, true);
        this.backgroundWidth = this.background.getWidth();
        this.backgroundHeight = this.background.getHeight();
        // Full-frame source cuts xOffset pixels from the left so the centre of the art shows. The
        // clipped pair covers only the rows from the top down to the board's bottom edge.
        this.gameAreaSrc = new Rect(xOffset, 0, width + xOffset, height);
        this.gameAreaDst = new Rect(0, 0, width, height);
        this.screenAreaSrc = new Rect(xOffset, 0, xOffset + width, boardAreaB);
        this.screenAreaClipped = new Rect(0, 0, width, boardAreaB);
    }

    /**
     * Returns to the pre-start state: empty queue, zero score, heading RIGHT, one full-background
     * frame and both boards reset. It also clears the static gameOver flag, which lets touches
     * through again.
     */
    private void reset() {
        // Reset moves
        if (moves != null) {
            moves.clear();
        }
        else {
            moves = new ArrayList();
        }

        // Reset game
        this.gameOver = false;
        this.started = false;
        this.collided = false;
        this.restartPending = false;
        this.score = 0;
        this.foodEaten = 0;
        this.redrawFrames = 1;
        this.moves.clear();
        this.direction = Direction.RIGHT;
        this.snake97Board.reset();
        this.snake2kBoard.reset();
    }

    /**
     * Counts food for the share and review checks in onGameOver. The easter egg setting only swaps
     * the sound.
     */
    public final void onFoodEaten() {
        this.foodEaten++;
        // Special case, easter egg mode.  haha.
        if (!this.easterEggEnabled) {
            this.playSound(this.soundScore);
        }
        else {
            this.playSound(this.soundCoin);
        }
    }

    public final void addScore(int points) {
        this.score += points;
    }

    public final void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Loads every setting. After the first call, a changed level, mode or labyrinth resets the
     * game. A mode change also rebuilds the layout first, so the new background and button
     * positions are ready. gameMode is stored as a string and must parse as an integer.
     */
    public final void loadSettings() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        this.soundEnabled = sp.getBoolean("enableSound", true);
        this.vibratorEnabled = sp.getBoolean("enableVibrator", true);
        this.easterEggEnabled = sp.getBoolean("enableEasterEgg", false);
        this.totalGames = sp.getInt("totalGamesPlayed", 0);
        this.lastReviewGames = sp.getInt("totalGamesPlayedWhenLastAskedForReview", 0);
        // Load current preferences
        String gameModeString = sp.getString("gameMode", "5110");
        int currentGameMode = Integer.parseInt(gameModeString);
        int currentLevel = sp.getInt("level", 7);
        int currentLabyrinth = sp.getInt("labyrinth", 0);

        // Reset game if necessary
        if (gameType != GameType.NONE) {
            if (currentLevel != this.level) {
                Log.d("Snake 97", "Resetting game due to change in level");
                this.reset();
            }

            if (currentGameMode != this.gameMode) {
                Log.d("Snake 97", "Resetting game due to change in game mode");
                this.gameMode = currentGameMode;
                this.configureLayout();
                this.reset();
            }

            if (currentLabyrinth != this.labyrinth) {
                this.labyrinth = currentLabyrinth;
                Log.d("Snake 97", "Resetting game due to change in labyrinth");
                this.reset();
            }
        }

        // Stored again without conditions so the first call, which skips the checks above, also
        // takes the values.
        this.labyrinth = currentLabyrinth;
        this.gameMode = currentGameMode;
        this.level = currentLevel;

        // Only mode 3310 uses the Snake2k board; every other mode, including unknown ones, uses
        // Snake97.
        if (this.gameMode != 3310) {
            this.gameType = GameType.SNAKE97;
        }
        else {
            this.gameType = GameType.SNAKE2K;
        }
    }

    /**
     * Ten full-background frames cover anything drawn over the view.
     */
    public final void forceRedraw() {
        Log.d("Snake 97", "GameEngine.forceRedraw() - forcing redraw of background");
        this.redrawFrames = 10;
    }

    /**
     * Milliseconds per step for levels 1 to 12, falling as the level rises. The default level 7
     * gives 130. Any level outside 1 to 12 gives 1000.
     */
    public final int getDelay() {
        int delay = 1000;

        switch (this.level) {
            case 1:
                delay = 660;
                break;
            case 2:
                delay = 490;
                break;
            case 3:
                delay = 380;
                break;
            case 4:
                delay = 300;
                break;
            case 5:
                delay = 230;
                break;
            case 6:
                delay = 190;
                break;
            case 7:
                delay = 130;
                break;
            case 8:
                delay = 109;
                break;
            case 9:
                delay = 85;
                break;
            case 10:
                delay = 60;
                break;
            case 11:
                delay = 45;
                break;
            case 12:
                delay = 30;
                break;
        }

        return delay;
    }

    public final boolean isCollided() {
        return this.collided;
    }

    public final void clearCollided() {
        this.collided = false;
    }

    /**
     * Does nothing until a touch sets started. While collided, it waits 125 ms before stepping,
     * which gives a longer window before the next step.
     */
    public final void step() {
        int sleepTime = 0;

        if (started) {
            if (collided) {
                Log.d("Snake 97", "Snake is about to die, we have some mercy but only for a limited time..!");
                sleepTime = 125;
            }

            if (sleepTime > 0) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (this.gameType == GameType.SNAKE97) {
                this.snake97Board.step();
            }
            else {
                this.snake2kBoard.step();
            }
        }
    }

    // Accessors
    public final ArrayList getMoves() {
        return this.moves;
    }

    public final Direction getDirection() {
        return this.direction;
    }

    public final int getScore() {
        return this.score;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getLabyrinth() {
        return this.labyrinth;
    }

    public final boolean isEasterEggEnabled() {
        return this.easterEggEnabled;
    }

    /**
     * Pushes the last-asked count 50 games ahead. The review check needs totalGames -
     * lastReviewGames > 3, so at least 54 more games must end before the next prompt.
     */
    protected final void postponeReview() {
        this.setLastReviewGames(this.totalGames + 50);
    }

    /**
     * Works in two phases. The first call only sets collided. A second call while collided is
     * still set ends the game, unless clearCollided has been called in between. Ending saves the
     * high score and game count, takes a screenshot and shows the dialog.
     */
    protected final void onGameOver() {
        String imageFile = null;

        if (collided) {
            this.gameOver = true;
            this.started = false;
            this.restartPending = true;
            Log.d("Snake 97", "Ahhhhh snake died!");
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Read before any update, so highScore keeps the previous record for the share check
            // below.
            int highScore = sp.getInt("highScore", 0);

            boolean isHighScore = false;
            if (score > highScore) {
                isHighScore = true;

                // Commit new high score to shared preferences
                sp = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("highScore", score);
                editor.commit();
            }

            this.totalGames = this.totalGames + 1;

            sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("totalGamesPlayed", totalGames);
            editor.commit();

            String endGameMessage = String.format(context.getString(R.string.score), this.score);
            String endGameTitle;

            if (isHighScore) {
                this.playSound(this.soundHighScore);
                endGameTitle = context.getString(R.string.high_score);
            }
            else {
                this.playSound(this.soundGameOver);
                endGameTitle = context.getString(R.string.game_over);
            }

            // Save a screenshot of the final board to the cache directory
            File outputFile = new File(context.getCacheDir() + File.separator + "snake97.jpg");
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(outputFile);
                Bitmap bm = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                this.forceRedraw();
                Canvas canvas = new Canvas(bm);
                this.onDraw(canvas);

                bm.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                imageFile = outputFile.getPath();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (fos != null) {
                    try {
                        fos.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            boolean askForReview = false;

            // Sharing is offered only when all of these hold; highScore is the previous high score
            Boolean showShareScore = true;
            // Example: a previous record of 60, 12 games played and 3 foods eaten turns sharing
            // on. A previous record of exactly 50 turns it off.
            showShareScore = showShareScore && highScore > 50;
            showShareScore = showShareScore && this.totalGames > 10;
            showShareScore = showShareScore && foodEaten >= 3;

            // Eligible after more than 5 foods, more than 3 games, and more than 3 games since the
            // last prompt. Example: 20 games with the last prompt at 10 is eligible, and then
            // random.nextInt(3) == 0 asks one time in three.
            if (foodEaten > 5 && this.totalGames > 3 && (this.totalGames -  lastReviewGames) > 3) {

                // 1 in 3 chance of the review being requested
                int randomNumber = random.nextInt(3);
                if (randomNumber == 0) {
                    askForReview = true;
                }

                if (askForReview) {
                    // Remember when we last asked so we don't ask again too soon.
                    this.setLastReviewGames(this.totalGames);
                    endGameMessage += "\n\n" + context.getString(R.string.help_us);
                }
            }

            this.vibrate(500);

            // Show game over dialog
            Activity act = (Activity) context;
            GameOverTask gameOverTask = new GameOverTask(this, endGameMessage, endGameTitle, imageFile, askForReview, showShareScore);
            act.runOnUiThread(gameOverTask);
        }
        else {
            this.collided = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A null canvas draws nothing, not even a frame.
        if (canvas == null) {
            Log.d("Snake 97", "onDraw canvas is null");
            return;
        }

        super.onDraw(canvas);

        // Only re-draw the whole background for a few frames; otherwise only
        // the board area is redrawn.
        if (this.redrawFrames > 0 || !this.started) {
            // Draw background image
            canvas.drawBitmap(this.background, this.gameAreaSrc, this.gameAreaDst, null);

            // Counts down only real redraws. A stopped game always paints the full background
            // without using up the count.
            if (this.redrawFrames > 0) {
                this.redrawFrames--;
            }
        }
        else {
            // Partial frames repaint only the strip down to the board's bottom. Buttons below it
            // keep what was drawn before.
            canvas.drawBitmap(this.background, this.screenAreaSrc, this.screenAreaClipped, null);
        }

        if (this.gameType == GameType.SNAKE97) {
            this.snake97Board.draw(canvas);
        }
        else {
            this.snake2kBoard.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // always call super in order to set up various class properties.
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout depends on the view size, so every size change rebuilds the layout and then
        // resets the game.
        this.width = w;
        this.height = h;
        this.configureLayout();
        this.reset();
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        if (!this.gameOver) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                // Up, move and pointer-up actions are skipped, so only touch-down events act. Each
                // pointer in the event is then mapped to a button.
                if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP &&
                        (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_MOVE &&
                        (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_POINTER_UP) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);
                    VirtualButton closestButton = null;
                    double closestDistance = Double.MAX_VALUE;

                    // Nearest button by squared distance with no maximum radius, so every touch
                    // maps to some button. On a tie the lower array index wins because the test is
                    // strict.
                    for (int currentButton = 0; currentButton < this.virtualButtons.length; currentButton++) {
                        VirtualButton vb = this.virtualButtons[currentButton];
                        double xd = Math.pow(Math.abs(vb.getX() - x), 2);
                        double yd = Math.pow(Math.abs(vb.getY() - y), 2);
                        double dist = xd + yd;

                        if (dist < closestDistance) {
                            closestDistance = dist;
                            closestButton = vb;
                        }
                    }

                    // Start / Restart game
                    if (!this.started && !this.restartPending) {
                        this.started = true;
                    }
                    else if (this.restartPending) {
                        this.reset();
                        this.started = true;
                    }

                    // closestButton is set here because the button array is never empty.
                    switch (closestButton.getId()) {
                        case -1:
                            ((Snake97Activity) context).openSettings();
                            break;

                        case 1:
                            this.turn(Direction.UP_LEFT);
                            break;

                        case 2:
                            this.turn(Direction.UP);
                            break;

                        case 3:
                            this.turn(Direction.UP_RIGHT);
                            break;

                        case 4:
                            this.turn(Direction.LEFT);
                            break;

                        case 6:
                            this.turn(Direction.RIGHT);
                            break;

                        case 7:
                            this.turn(Direction.DOWN_LEFT);
                            break;

                        case 8:
                            this.turn(Direction.DOWN);
                            break;

                        case 9:
                            this.turn(Direction.DOWN_RIGHT);
                            break;

                        default:
                            break;
                    }

                    Log.d("Snake 97", "Virtual button " + closestButton.getId() + " touched.");
                }
            }  // for pointerCount
        } // if !gameOver

        return true;
    }

    /**
     * Clearing started makes step do nothing until a touch starts the game again.
     */
    protected final void stopGame() {
        this.started = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is made on each surface creation because a finished Java Thread cannot be
        // started again.
        this.gameThread = new GameThread(this.getHolder(), this);
        this.gameThread.setRunning(true);
        this.gameThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Keeps joining through interrupts, so this returns only after the thread has ended and no
        // longer uses the surface.
        boolean retry = true;
        this.gameThread.setRunning(false);

        while (retry) {
            try {
                this.gameThread.join();
                retry = false;
            }
            catch (InterruptedException e) {
                // retry until the thread has finished
            }
        }
    }
}
