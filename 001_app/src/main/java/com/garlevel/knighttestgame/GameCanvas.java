/*
 * Runs the whole game screen as one full-screen canvas with its own frame thread. run repaints
 * about once per GameConfig.frameTime, and each paint draws the current state and then advances
 * that state's work. One integer state picks what is drawn, which menu gets key and pointer
 * events, and which staged loader runs. The loaders share the static step counter and do one chunk
 * per frame from step 0 to 10 before calling setState, so resources load gradually behind the logo
 * or a progress bar. setState starts or stops the menu music and resets the menus it enters, while
 * hideNotify and showNotify pause and resume sound and gameplay.
 */
package com.garlevel.knighttestgame;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import app.levels.ChallengeModeScreen;
import app.levels.LevelSelectController;
import app.levels.LevelView;
import app.levels.LevelSelectScreen;
import sound.SoundManager;
import app.store.ActionDispatcher;
import com.garlevel.miniframework.ResourceManager;
import app.store.BitReader;
import app.store.GameEvent;
import app.store.GameMenu;
import ui.CheckItem;
import ui.ToggleButton;
import com.garlevel.util.GameUtils;
import com.garlevel.util.ImageCache;
import sprite.BitmapFont;
import com.garlevel.gtantra.GTantra;

/**
 * Only one instance is expected: the constructor stores itself in instance, which getInstance and
 * the key handlers in state 9 go through.
 */
public final class GameCanvas
        extends Canvas implements Runnable {


    /**
     * Created in loadResources step 6, loaded during state 8 and given input while state is 10; it
     * is null before that step.
     */
    public LevelSelectScreen choiceMenu;
    /**
     * setState(9) resets it to 0, and the state 9 key handler reads it to choose between gameplay
     * (0) and the level loader (any other value); state 8 and drawProgressBar also read it.
     */
    public static int difficulty = -1; // 1 means easy 2 means hard
    /**
     * Created in loadResources step 6, so it is null during the first frames; some gameplay
     * handlers check for null and others do not.
     */
    private GameFlow gameWorld;
    private static GameCanvas instance;

    // Splash related members

    private GameMenu splashMenu;
    /**
     * Off-screen landscape frame, sized display height by display width; created on the first
     * landscape paint and reused after that.
     */
    private Image backBuffer;

    // Main menu related members

    private GameMenu mainMenu;
    // Loader related members

    private static final int PANEL_BORDER = 2;
    /**
     * Shared by loadResources, the loading cases in paint and releaseResources; each one counts it
     * from 0 to 10 and sets it back to 0, so only one of them should be running at a time.
     */
    private static int step = 0;
    /**
     * Frames counted by clearTicks since a loading state was left; reset by setState.
     */
    private static int soundTicks = 0;
    /**
     * Set when setState leaves a loading state, so the menu music is held back until clearTicks
     * starts it.
     */
    private static boolean soundPending = false;

    /**
     * Set by hideNotify and cleared by showNotify only in states 6, 9 and 10.
     */
    public static boolean interrupted = false;
    public static int frameMillis = 80;
    public static int counter = 0;
    private static boolean soundFlag = false;
    /**
     * Current screen: 0 startup load, 2/5/8/11 progress-bar loaders, 3 splash, 4 sound prompt, 6
     * main menu, 7 challenge menu, 9 challenge screen, 10 level select, 12 gameplay, 16 rate
     * screen, 15 exit.
     */
    private int state = 0;

    LevelSelectController challengeMenu;

    // Splash panel related members

    public LevelView infoScreen = new LevelView();
    private static int blinkTimer = 3;
    /**
     * Set by the first key or pointer press on the splash and never cleared here; it decides
     * whether the splash prompt block runs.
     */
    private boolean continuePressed = false;
    /**
     * Full-bar length in pixels; the loaders set progressValue = step * progressBarWidth / 10, so
     * step 7 gives 7 * 300 / 10 = 210.
     */
    public static int progressBarWidth = 300;

    public static int progressBarHeight = 10;
    /**
     * Pixel length of the filled part of the bar, not a percentage; setState resets it to 0.
     */
    private static int progressValue = 0;

    private String loadingText;

    /**
     * Returns the instance saved by the constructor, or null if no canvas has been built yet.
     */
    public static GameCanvas getInstance() {

        if (instance != null)
            return instance;

        return null;
    }

    public GameCanvas() {


        // Stored first so that static callers and the frame thread started below can reach the
        // canvas.
        instance = this;


        setFullScreenMode(true);

        // Makes paint draw into backBuffer and rotate it, and makes the pointer handlers and
        // loadResources swap axes.
        GameUtils.landscape = true;

        // Set before the thread starts, so the first paint runs loadResources; setState also stops
        // the music here because 0 is neither 6 nor 9.
        setState(0);


        SoundManager.getInstance().init();

        try {

            // The thread runs run(), which drives every paint and so every staged load.
            Thread thread = new Thread(this);
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void loadSplash() {

        // The menu file refers to images by ResourceManager slot index, so slots 0 and 1 must be
        // filled before loadMenu parses it.
        ResourceManager.getInstance().setImageResource(0, loadImage("splash_bg"));
        ResourceManager.getInstance().setImageResource(1, loadImage("splash_logo"));
        try {

            // The menu layout is given for a 640x360 frame and loaded against the actual screen
            // size.
            splashMenu = BitReader.loadMenu(
                    GTantra.getFileByteData("/splash_menu.menuex"), 640, 360,
                    GameConfig.screenWidth, GameConfig.screenHeight, true);
            splashMenu.setListener(new SplashListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Clears the slots after parsing so the next menu can reuse the same indices; this runs
        // even when loading threw.
        ResourceManager.getInstance().clear();

    }

    private void loadMainMenu() {

        // The main menu file uses font slot 0 and image slots 0 to 5, all set before parsing.
        ResourceManager.getInstance().setFontResource(0, GameConfig.scoreBoard);
        ResourceManager.getInstance().setImageResource(0, loadImage("button"));
        ResourceManager.getInstance().setImageResource(1, loadImage("button_p"));
        ResourceManager.getInstance().setImageResource(2, loadImage("button_small"));
        ResourceManager.getInstance().setImageResource(3, loadImage("button_small_p"));
		ResourceManager.getInstance().setImageResource(4, loadImage("splash_bg"));
		ResourceManager.getInstance().setImageResource(5, loadImage("i_exit"));

        try {

            // touchDown is passed as the last flag, so the menu is loaded differently once the
            // splash has been touched; the splash itself is always loaded with true.
            mainMenu = BitReader.loadMenu(
                    GTantra.getFileByteData("/mainMenu.menuex"), 640, 360,
                    GameConfig.screenWidth, GameConfig.screenHeight,
                    touchDown);
            mainMenu.setListener(new MainMenuListener(this));
            // Inside the try, so the slots are cleared only when the menu loads and gets its
            // listener without throwing.
            ResourceManager.getInstance().clear();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the cached image for the name, or null after printing any exception, so a resource
     * slot can end up holding null.
     */
    public static Image loadImage(String str) {

        try {
            Image image = ImageCache.getInstance().getImage(str);
            return image;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each call draws the current state first and then advances that state's work, so a setState
     * made here shows up on the next frame.
     */
    protected final void paint(Graphics g1) {

        try {


            if (GameUtils.landscape) {
                if (backBuffer == null) {
                    // Width and height are swapped: a 360x640 display gives a 640x360 buffer,
                    // which TRANS_ROT90 below turns back to fit the display.
                    backBuffer = Image.createImage(this.getHeight(), this
                            .getWidth());
                }
                Graphics g2 = backBuffer.getGraphics();

                drawState(g2);
                // the landscape frame is drawn off-screen and rotated onto the display
                g1.drawRegion(backBuffer, 0, 0, backBuffer.getWidth(),
                        backBuffer.getHeight(), Sprite.TRANS_ROT90, 0, 0, 0);
            } else {
                drawState(g1);
            }

            // State work runs after drawing, and any exception is printed and the frame is
            // skipped, so the thread keeps going.
            switch (state) {


                case 0: {
                    // base resources, loaded behind the logo
                    loadResources();
                    break;
                }

                // Splash loader. The bar value is worked out before step moves, and it was drawn
                // earlier in the same frame, so the bar lags the step by one frame; at step 4 with
                // width 300 it is 120.
                case 2:
                    // splash and menu resources

                    progressValue = (step * progressBarWidth) / 10;

                    // If gameplay resources are still loaded, they are unloaded on every loader
                    // frame before the step runs.
                    if (GameFlow.resourcesLoaded) {
                        gameWorld.unloadResources();
                    }

                    // One case per frame; empty cases just take a frame, so the bar fills evenly
                    // and a loader takes 11 frames to reach setState.
                    switch (step) {

                        case 0:
                            // Drops the startup logo that drawState loaded in state 0.
                            GameConfig.splashImage = null;
                            GameConfig.splashBg.load();
                            GameConfig.splashLogo.load();
                            step++;

                            break;

                        case 1:

                            loadSplash();

                            GameConfig.buttonSmall.load();
                            GameConfig.buttonSmallPressed.load();
                            GameConfig.button.load();
                            GameConfig.buttonPressed.load();
                            GameConfig.exitImage.load();


                            step++;
                            break;

                        case 2:

                            step++;
                            break;

                        case 3:

                            step++;
                            break;

                        case 4:


                            step++;
                            break;

                        case 5:

                            loadMainMenu();

                            step++;

                            break;

                        case 6:
                            step++;
                            break;
                        case 7:


                            step++;
                            break;

                        case 8:

                            step++;
                            break;
                        case 9:


                            step++;
                            break;

                        // Moves to the splash screen and puts step back to 0 for the next loader.
                        case 10:
                            setState(3);
                            step = 0;
                            break;

                    }
                    break;

                case 5:
                    // menu resources, reloaded before the main menu

                    progressValue = (step * progressBarWidth) / 10;

                    if (GameFlow.resourcesLoaded) {
                        gameWorld.unloadResources();
                    }

                    switch (step) {

                        case 0:
                            // Loader that rebuilds the main menu and challenge screen, ending in
                            // state 6.
                            GameConfig.splashBg.load();
                            step++;
                            break;

                        case 1:
                            GameConfig.buttonSmall.load();
                            GameConfig.buttonSmallPressed.load();
                            GameConfig.button.load();
                            GameConfig.buttonPressed.load();
                            GameConfig.exitImage.load();
                            step++;
                            break;

                        case 2:
                            step++;
                            break;

                        case 3:
                            step++;
                            break;

                        case 4:
                            step++;
                            break;

                        case 5:
                            loadMainMenu();
                            step++;
                            break;

                        case 6:
                            GameConfig.buttonMid.load();
                            GameConfig.buttonMidPressed.load();
                            // Also prepares the challenge screen, so state 9 can be entered from
                            // the main menu without another load.
                            ChallengeModeScreen.load();
                            step++;
                            break;

                        case 7:
                            step++;
                            break;

                        case 8:
                            step++;
                            break;

                        case 9:
                            step++;
                            break;

                        case 10:
                            // Leaving state 5 arms soundPending in setState, so the music starts
                            // about 20 frames later through clearTicks.
                            setState(6);
                            step = 0;
                            break;
                    }
                    break;

                case 6:
                case 9:
                case 10:
                    // The menu states use no loader; each frame only counts down the delayed music
                    // start.
                    clearTicks();

                    break;

                case 8:
                    // level resources, loaded before the level select screen

                    progressValue = (step * progressBarWidth) / 10;

                    if (GameFlow.resourcesLoaded) {
                        gameWorld.unloadResources();
                    }

                    switch (step) {

                        case 0:
                            // Frees the splash background before the level images load.
                            GameConfig.splashBg.unload();
                            GameConfig.splashImage = null;
                            step++;
                            break;

                        case 1:
                            GameConfig.levelImage.load();
                            GameConfig.nextButton.load();
                            step++;
                            break;

                        case 2:
                            // Difficulty 1 allows 30 levels and 2 allows 20; any other value keeps
                            // whatever limit was set before.
                            if (difficulty == 1) {
                                System.out.println("Easy ");
                                LevelSelectScreen.levelLimit = 30;
                            } else if (difficulty == 2) {
                                System.out.println("HArd ");
                                LevelSelectScreen.levelLimit = 20;
                            }
                            step++;
                            break;

                        case 3:
                            // Images are loaded one frame before init runs.
                            choiceMenu.loadImages();
                            step++;
                            break;

                        case 4:
                            choiceMenu.init();
                            step++;
                            break;

                        case 5:
                            // Releases the menus that level select does not show; state 5 or 11
                            // must rebuild them before state 6 or 9 can be shown again.
                            mainMenu.release();
                            ChallengeModeScreen.challengeScreen.release();
                            splashMenu.release();
                            step++;
                            break;

                        case 6:
                            step++;
                            break;

                        case 7:
                            step++;
                            break;

                        case 8:
                            step++;
                            break;

                        case 9:
                            step++;
                            break;

                        case 10:
                            // Ends in the level select screen.
                            setState(10);
                            step = 0;
                            break;
                    }
                    break;

                case 11:
                    // level resources released, menu resources reloaded

                    progressValue = (step * progressBarWidth) / 10;

                    if (GameFlow.resourcesLoaded) {
                        gameWorld.unloadResources();
                    }

                    switch (step) {

                        case 0:
                            // Loader that leaves level select: it reloads the splash background,
                            // frees the level images and rebuilds the main menu and challenge
                            // screen.
                            GameConfig.splashBg.load();
                            GameConfig.splashImage = null;
                            step++;
                            break;

                        case 1:
                            GameConfig.levelImage.unload();
                            step++;
                            break;

                        case 2:
                            step++;
                            break;

                        case 3:
                            step++;
                            break;

                        case 4:
                            LevelSelectScreen.unloadImages();
                            step++;
                            break;

                        case 5:
                            step++;
                            break;

                        case 6:
                            GameConfig.buttonMid.load();
                            GameConfig.buttonMidPressed.load();
                            // The mid-size button images are loaded before loadMainMenu and
                            // ChallengeModeScreen.load run in the same step.
                            loadMainMenu();
                            ChallengeModeScreen.load();
                            step++;
                            break;

                        case 7:
                            step++;
                            break;

                        case 8:
                            step++;
                            break;

                        case 9:
                            step++;
                            break;

                        case 10:
                            // Ends in the challenge screen rather than the main menu.
                            setState(9);
                            step = 0;
                            break;
                    }
                    break;

                case 12:
                    // Gameplay logic advances once per frame, after the frame is drawn.
                    gameWorld.update();
                    break;

                case 13:
                    infoScreen.update();
                    break;

                case 17:
                    RateScreen.show();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected final void pointerPressed(int x, int y) {

        // Example: on a display 360 wide (screenHeight 360), a touch at (100, 50) becomes (50,
        // 260) in frame coordinates.
        if (GameUtils.landscape) {
            // map display coordinates onto the rotated landscape frame
            int temp = x;
            x = y;
            y = GameConfig.screenHeight - temp;
        }
        switch (state) {
            case 6:
                mainMenu.pointerPressed(x, y);
                break;
            case 3:

                // Stays true after the first splash touch and changes how loadMainMenu loads the
                // main menu.
                touchDown = true;
                continuePressed = true;
                splashMenu.pointerPressed(x, y);

                break;
            case 12:

                if (gameWorld != null) {
                    gameWorld.pointerPressed(x, y);
                }

                break;
            case 4:
                // left area is "No", right area is "Yes"
                if (GameUtils.pointInRect(0,
                        GameConfig.screenHeight - ((GameConfig.scoreBoard.getHeight() << 1) + GameConfig.scoreBoard.getHeight()),
                        GameConfig.screenWidth >> 2,
                        (GameConfig.scoreBoard.getHeight() << 1) + GameConfig.scoreBoard.getHeight(), x, y)) {
                    // Touching "No" mutes before moving to the main menu.
                    SoundManager.getInstance().setMuted(true);
                    setState(6);

                } else if (GameUtils.pointInRect(GameConfig.screenWidth
                                - (GameConfig.screenWidth >> 2),
                        GameConfig.screenHeight - ((GameConfig.scoreBoard.getHeight() << 1) + GameConfig.scoreBoard.getHeight()),
                        GameConfig.screenWidth >> 2,
                        (GameConfig.scoreBoard.getHeight() << 1) + GameConfig.scoreBoard.getHeight(), x, y)) {
                    // Touching "Yes" moves on and leaves the mute setting as it was.
                    setState(6);
                }

                break;
            case 7:
                challengeMenu.pointerPressed(x, y);
                break;
            case 16:
                RateScreen.menu.pointerPressed(x, y);
                break;

            case 9:
                ChallengeModeScreen.challengeScreen.pointerPressed(x, y);

                break;
            case 10:
                choiceMenu.pointerPressed(x, y);

                break;
            default:
                break;
        }

    }

    /**
     * Uses the same axis swap as pointerPressed; drags are not passed on in states 10 and 4.
     */
    protected final void pointerDragged(int x, int y) {

        if (GameUtils.landscape) {

            int temp = x;
            x = y;
            y = GameConfig.screenHeight - temp;
        }

        if (state == 6) {
            mainMenu.pointerDragged(x, y);
        } else if (state == 3) {
            splashMenu.pointerDragged(x, y);
        } else if (state == 9) {
            ChallengeModeScreen.challengeScreen.pointerDragged(x, y);
        } else if (state == 12) {
            gameWorld.pointerDragged(x, y);
        } else if (state == 7) {
            challengeMenu.pointerDragged(x, y);
        } else if (state == 16) {
            RateScreen.menu.pointerDragged(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {

        if (GameUtils.landscape) {

            int temp = x;
            x = y;
            y = GameConfig.screenHeight - temp;
        }
        // A separate if rather than part of the chain below, so in state 10 the release goes only
        // to handlePointerReleased.
        if (state == 10) {
            choiceMenu.handlePointerReleased(x, y);
        }
        if (state == 6) {
            mainMenu.pointerReleased(x, y);
        } else if (state == 3) {
            splashMenu.pointerReleased(x, y);
        } else if (state == 12) {
            gameWorld.pointerReleased(x, y);
        } else if (state == 9) {

            ChallengeModeScreen.challengeScreen.pointerReleased(x, y);


        } else if (state == 7) {
            // In state 7 a release is passed to handleKeyAction with the coordinates.
            challengeMenu.handleKeyAction(x, y);
        } else if (state == 16) {
            RateScreen.menu.pointerReleased(x, y);
        }
    }

    /**
     * Startup loader for state 0. It does one step per paint while the logo is drawn and ends by
     * calling setState(2).
     */
    private void loadResources() {
        switch (step) {

            case 0:
                try {
                    // Screen sizes describe the rotated frame, matching the backBuffer dimensions.
                    if (GameUtils.landscape) {
                        GameConfig.screenWidth = this.getHeight();
                        GameConfig.screenHeight = this.getWidth();
                    } else {
                        GameConfig.screenWidth = this.getWidth();
                        GameConfig.screenHeight = this.getHeight();
                    }
                    ImageCache.getInstance();
                    ImageCache.initScreenSize(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the screen size is set, even if the try above failed.
                GameConfig.rescaleLayout();

                step++;
                break;

            case 1:

                GameFlow.configure(GameConfig.jumpSpeed);
                step++;
                break;

            case 2:
                step++;
                break;
            case 3:

                // Built before any menu screen; the splash and sound prompt draw with scoreBoard
                // and call setPalette on it.
                GameConfig.scoreBoard = new BitmapFont(GTantra
                        .getFileByteData("/smallfont__revue.GT"),
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~", true);

                step++;
                break;

            case 4:

                // Loaded before step 6, because LevelSelectController is given this image.
                GameConfig.pauseButton.load();

                step++;

                break;

            case 5:

                step++;
                break;

            case 6:


                // The screens are created only here, so states 7, 10 and 12 cannot be used before
                // this step has run.
                gameWorld = new GameFlow(null, null);
                challengeMenu = new LevelSelectController(this, GameConfig.scoreBoard, GameConfig.scoreBoard,
                        GameConfig.pauseButton.getImage());
                choiceMenu = new LevelSelectScreen(GameConfig.scoreBoard, "Back",
                        "OK", "Challenges");


                step++;


                break;

            case 7:
                step++;
                break;

            case 8:
                step++;

                break;

            case 9:

                step++;

                break;

            case 10:
                // Moves to the splash loader; step goes back to 0 for it.
                setState(2);
                step = 0;

                break;

            default:
                break;
        }
    }

    /**
     * Unloads in stages, one step per call, using the shared step counter. At step 10 it sets step
     * back to 0 without changing state, so a caller needs 11 calls for a full pass.
     */
    public final void releaseResources() {

        switch (step) {

            case 0:

                // levelImage is unloaded again in step 1.
                GameConfig.levelImage.unload();
                GameConfig.splashBg.unload();
                ChallengeModeScreen.challengeScreen.release();
                step++;

                break;

            case 1:

                GameConfig.buttonSmall.unload();
                GameConfig.buttonSmallPressed.unload();
                GameConfig.button.unload();
                GameConfig.buttonPressed.unload();
                GameConfig.exitImage.unload();
                GameConfig.modeBoard.unload();
                GameConfig.levelImage.unload();
                GameConfig.nextButton.unload();
                step++;
                break;

            case 2:
                step++;
                break;

            case 3:

                LevelSelectScreen.unloadImages();
                // mainMenu must already exist when step 3 runs.
                mainMenu.release();

                step++;
                break;

            case 4:

                step++;
                break;

            case 5:
                step++;
                break;

            case 6:
                step++;
                break;
            case 7:

                step++;
                break;

            case 8:

                step++;
                break;
            case 9:

                step++;
                break;


            case 10:

                step = 0;
                break;

        }

    }

    /**
     * Called when the canvas is hidden. It marks the interruption, pauses a running level and
     * stops the music.
     */
    protected final void hideNotify() {


        interrupted = true;
        System.out.println(" INTERRUPT OCCURED ");

        // Level state 0 during gameplay is changed to 6 when the canvas is hidden.
        if (state == 12 && GameFlow.getLevelState() == 0) {
            GameFlow.getInstance().setLevelState(6);
        }

        // The music is stopped in the loader, menu and gameplay states unless the player has muted
        // it.
        if (state == 11 || state == 8 || state == 5 || state == 9 || state == 10 || state == 6 || state == 12) {

            if (!SoundManager.getInstance().isMuted()) {
                System.out.println("sound stop");
                SoundManager.getInstance().stop();
            }
        }

    }

    protected final void showNotify() {


        // The interrupted flag is cleared, and the music restarted, only on the main menu,
        // challenge screen and level select; other states keep interrupted set.
        if (state == 10 || state == 6 || state == 9) {
            interrupted = false;

            if (!SoundManager.getInstance().isMuted()) {
                System.out.println("3");
                System.out.println("  sound played");
                SoundManager.getInstance().play(0);
            }
        }
        if (state == 12) {
            // Gameplay is resumed through gameWorld, not by restarting the music.
            gameWorld.resume();
        }

    }

    /**
     * Frame loop: it repaints, waits for the paint to finish, then spins until
     * GameConfig.frameTime has passed. An exception ends the loop and no more frames are drawn.
     */
    public final void run() {
        try {


            while (true) {

                long st = System.currentTimeMillis();
                repaint();
                // Blocks until paint has run, so the frame time includes drawing and state work.
                this.serviceRepaints();

                // wait out the rest of the frame
                while (System.currentTimeMillis() - st < GameConfig.frameTime) {
                    // Yields while waiting instead of sleeping; if a frame takes longer than
                    // frameTime, the next one starts at once.
                    Thread.yield();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final int getGameAction(int keyCode) {

        return super.getGameAction(keyCode);
    }

    /**
     * Passes the key on according to state; in states 3 and 9 it also acts on the key itself
     * before the screen sees it.
     */
    protected final void keyPressed(int keyCode) {

        int gameAction = getGameAction(keyCode);

        switch (state) {

            case 3:
                continuePressed = true;
                // Dispatches event type 0 for splash control 1 before the splash menu gets the
                // key, so any key acts on that control.
                ActionDispatcher.getInstance().dispatch(
                        new GameEvent(0,
                                BitReader.findControl(splashMenu, 1), null));

                splashMenu.keyPressed(keyCode, gameAction);

                break;

            case 6:


                mainMenu.keyPressed(keyCode, gameAction);

                break;
            case 7:
                challengeMenu.keyPressed(gameAction, keyCode);
                break;
            case 12:

                if (gameWorld != null) {
                    gameWorld.keyPressed(keyCode, gameAction);
                }

                break;

            case 10:
                choiceMenu.keyPressed(keyCode, gameAction);
                break;

            case 16:
                RateScreen.menu.keyPressed(keyCode, gameAction);
                break;


            case 9:

                if (GameUtils.isPrimaryKey(keyCode)) {

                    // Difficulty 0 goes straight to gameplay, and any other value goes through the
                    // level loader in state 8.
                    if (difficulty == 0) {

                        getInstance().setState(12);

                    } else {
                        getInstance().setState(8);
                    }
                } else if (GameUtils.isSecondaryKey(keyCode)) {
                    getInstance().setState(6);

                }
                // The challenge screen still gets the key after setState, so it sees the screen
                // that setState(9) reset, or the new state's values.
                ChallengeModeScreen.challengeScreen.keyPressed(keyCode, gameAction);

                break;
            default:
                break;
        }

    }

    /**
     * Acts on releases only on the rate screen and the sound prompt; the other branches compute a
     * game action and do not use it.
     */
    protected final void keyReleased(int keyCode) {

        if (state == 3) {
            getGameAction(keyCode);

        } else if (state == 6) {

            if (GameUtils.isPrimaryKey(keyCode)) {
            } else {
                getGameAction(keyCode);
            }


        } else if (state == 9) {

            getGameAction(keyCode);
            if (GameUtils.isPrimaryKey(keyCode)) {
                System.out.println("do like");
            }

        } else if (state == 12) {
            getGameAction(keyCode);
        } else if (state == 16) {

            if (GameUtils.isPrimaryKey(keyCode)) {
                System.out.println("do like");
                RateScreen.like();

            } else if (GameUtils.isSecondaryKey(keyCode)) {
                System.out.println("do exit");
                RateScreen.exit();

            }

        } else if (state == 4) {
            // The secondary key answers "No" and mutes, and the primary key answers "Yes",
            // matching the left and right touch areas.
            if (GameUtils.isSecondaryKey(keyCode)) {
                SoundManager.getInstance().setMuted(true);
                setState(6);

            } else if (GameUtils.isPrimaryKey(keyCode)) {

                setState(6);

            }
        }

    }

    private void drawState(Graphics g) {
        // In gameplay the info screen is drawn first, unless the level state is 5, and gameWorld
        // paints over it below.
        if (state == 12) {
            if (GameFlow.getLevelState() != 5) {
                infoScreen.paint(g);
            }
        }

        switch (state) {

            case 0:
                g.setColor(0xffffff);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                // The logo is loaded on the first frame that needs it and dropped again at splash
                // loader step 0.
                if (GameConfig.splashImage == null) {
                    try {
                        GameConfig.splashImage = Image.createImage("/logo.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // In landscape, g draws into backBuffer, so getHeight is the frame width and
                // getWidth the frame height.
                if (GameUtils.landscape) {
                    g.drawImage(
                            GameConfig.splashImage,
                            (this.getHeight() >> 1)
                                    - (GameConfig.splashImage.getWidth() >> 1),
                            (this.getWidth() >> 1)
                                    - (GameConfig.splashImage.getHeight() >> 1), 0);
                } else {
                    g.drawImage(
                            GameConfig.splashImage,
                            (this.getWidth() - GameConfig.splashImage.getWidth()) >> 1,
                            (this.getHeight() - GameConfig.splashImage.getHeight()) >> 1,
                            Graphics.TOP | Graphics.LEFT);
                }
                break;

            case 2:
            case 5:
            case 8:
            case 11:
                // Example on a 640x360 frame: the bar is 305 by 10 at x 320-150-5 = 165 and y
                // 360-180-5 = 175; level -1 hides the label.
                drawProgressBar(g, GameCanvas.progressBarWidth + 5,
                        GameCanvas.progressBarHeight, (GameConfig.screenWidth >> 1)
                                - (GameCanvas.progressBarWidth >> 1)
                                - (GameCanvas.progressBarHeight >> 1),
                        GameConfig.screenHeight - (GameConfig.screenHeight >> 1)
                                - (GameCanvas.progressBarHeight >> 1),
                        GameCanvas.progressValue, -1);
                break;

            case 3:


                splashMenu.paint(g);
                if (GameConfig.scoreBoard != null) {
                    // The splash draws with palette 1, and the palette is set back to 0 for the
                    // other screens.
                    GameConfig.scoreBoard.setPalette(1);
                }

                if (!continuePressed) {
                    // blink the prompt every other frame
                    if (blinkTimer++ % 2 == 0) {

                    }
                }

                GameConfig.scoreBoard.setPalette(0);

                break;
            case 6:
                // The sound toggle, control 4, is synced with the mute setting on every frame
                // before the menu is drawn.
                ToggleButton button = (ToggleButton) BitReader.findControl(mainMenu, 4);
                if (SoundManager.getInstance().isMuted()) {
                    button.setSelected(true);
                } else {
                    button.setSelected(false);
                }
                mainMenu.paint(g);
                break;

            case 12:

                if (gameWorld != null) {
                    gameWorld.paint(g);
                }

                break;

            case 10:
                choiceMenu.paint(g);
                break;


            case 4:

                // Sound prompt: the question is centred, with "No" at the bottom left and "Yes" at
                // the bottom right.
                g.setColor(0xD7AA49);
                g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                GameConfig.scoreBoard.setPalette(0);
                GameConfig.scoreBoard
                        .drawString(g,
                                "ENABLE SOUND?",
                                (GameConfig.screenWidth - GameConfig.scoreBoard
                                        .getStringWidth("ENABLE SOUND?")) >> 1,
                                (GameConfig.screenHeight - GameConfig.scoreBoard
                                        .getStringHeight("ENABLE SOUND?")) >> 1,
                                0);

                // The labels sit on the bottom line, set in from the side edges by
                // GameConfig.scrollSpeed pixels.
                GameConfig.scoreBoard.drawString(g, "No",
                        GameConfig.scrollSpeed,
                        GameConfig.screenHeight - GameConfig.scoreBoard.getHeight(),
                        0);
                GameConfig.scoreBoard.drawString(g, "Yes",
                        GameConfig.screenWidth
                                - (GameConfig.scoreBoard.getStringWidth("Yes")
                                + GameConfig.scrollSpeed), GameConfig.screenHeight
                                - GameConfig.scoreBoard.getHeight(), 0);
                break;

            case 9:
                ChallengeModeScreen.challengeScreen.paint(g);
                break;

            case 7:
                challengeMenu.paint(g);
                break;

            case 16:
                RateScreen.menu.paint(g);
                break;

            default:
                break;
        }
    }


    /**
     * Clears the whole frame to the loader colour and draws a framed bar; Xpercent is the filled
     * length in pixels. Example: Xpercent 150 and height 10 fill a 148 by 7 area starting at (x+2,
     * y+2).
     */
    public final void drawProgressBar(Graphics g, int width, int height,
                                      int x, int y, int Xpercent, int level) {

        g.setColor(0xD7AA49);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        // level -1 skips the label; any other value writes "Loading ... Level" with level+1,
        // placed above the bar.
        if (level != -1) {

            if (GameCanvas.difficulty == 1) {

                loadingText = "Loading Easy Level " + (level + 1);
            } else if (GameCanvas.difficulty == 2) {
                loadingText = "Loading Hard Level " + (level + 1);

            } else {

                loadingText = "Loading Level ";


            }

            g.setColor(0xFFFFFF);
            GameConfig.scoreBoard.setPalette(0);
            GameConfig.scoreBoard.drawString(g, loadingText,

                    x
                            + ((width >> 1) - (GameConfig.scoreBoard
                            .getStringWidth(loadingText) >> 1)), y
                            - (GameConfig.scoreBoard.getHeight() + 3), 0);

        }

        g.setColor(0x251B0F);
        g.fillRect(x, y, width, height);

        g.setColor(0x000000);
        g.drawRect(x, y, width, height);

        g.setColor(0xFFE820);

        g.fillRect(x + GameCanvas.PANEL_BORDER, y + GameCanvas.PANEL_BORDER, Xpercent
                - GameCanvas.PANEL_BORDER, height - (GameCanvas.PANEL_BORDER + 1));

    }

    public final void setState(int s) {
        // Each state starts with an empty bar.
        progressValue = 0;
        // leaving a loading screen: the menu music starts after a short delay
        if (state == 8
                || state == 11
                || state == 5) {
            // Leaving loader 5, 8 or 11 arms a delayed music start: the tick count restarts and
            // clearTicks plays track 0 after 20 frames.
            soundTicks = 0;
            soundPending = true;
        }
        state = s;
        // Reads as (not 6 and not 9) or soundPending, so the music plays at once only when
        // entering 6 or 9 without a pending delay; going from 5 to 6 stops it and lets clearTicks
        // start it.
        if (state != 6 && state != 9 || soundPending) {
            if (!SoundManager.getInstance().isMuted()) {
                SoundManager.getInstance().stop();
            }
        } else {
            if (!SoundManager.getInstance().isMuted()) {
                System.out.println("2");
                SoundManager.getInstance().play(0);
            }
        }


        if (state == 6) {

            // Entering the main menu drops the splash logo and menu and resets the main menu:
            // check item 5 is checked and item 0 of sub-panel 1 is selected.
            GameConfig.splashLogo.unload();
            splashMenu.release();
            BitReader.resetMenu(mainMenu);

            CheckItem button = (CheckItem) BitReader.findControl(mainMenu, 5);
            button.setChecked(true);

            GameMenu menu = (GameMenu) BitReader.findControl(mainMenu, 1);
            menu.selectItem(0);
        } else if (state == 9) {

            // Entering the challenge screen resets difficulty to 0 and selects the first entry of
            // mode panel 6 and of its bottom panel 16, which is made visible.
            difficulty = 0;
            BitReader.resetMenu(ChallengeModeScreen.challengeScreen);
            GameMenu modePanel = (GameMenu) BitReader.findControl(
                    ChallengeModeScreen.challengeScreen, 6);

            modePanel.selectItem(0);

            GameMenu bottomPanel = (GameMenu) BitReader.findControl(modePanel, 16);
            bottomPanel.setVisible(true);

            bottomPanel.selectItem(0);
        } else if (state == 12) {
            // Entering gameplay puts the level into state 1.
            gameWorld.setLevelState(1);
        } else if (state == 15) {
            // State 15 ends the application through the midlet.
            GladiatorEscapeMidlet.getInstance().destroyApp(true);
        }
    }


    public static int likeCount;
    public static boolean touchDown = false;
    static Hashtable vservConfigHashTable;

    /**
     * Stores the flag and returns true in every case.
     */
    static boolean setSoundFlag(boolean b) {
        soundFlag = b;
        return true;
    }

    static boolean getSoundFlag() {
        return soundFlag;
    }

    /**
     * Called each frame in states 6, 9 and 10. Example: after leaving 5 for 6, the music starts on
     * the 20th frame. While muted, soundPending stays set and the count keeps rising, so the music
     * starts on the first of these frames after unmuting.
     */
    private void clearTicks() {
        if (soundPending) {
            soundTicks++;
            if (soundTicks >= 20) {
                if (!SoundManager.getInstance().isMuted()) {
                    soundPending = false;
                    SoundManager.getInstance().play(0);
                }
            }
        }
    }
}
