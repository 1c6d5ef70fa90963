/*
 * Runs the game's screens as a state machine on a canvas that a background thread repaints at a
 * fixed interval. Each paint draws the current state through paintGame and then advances it
 * through updateGame, so loading work runs one step per frame. The loaders walk the shared
 * Gamecounter from 0 to 10, fill the loading bar from it, and end by calling setGameState. Key and
 * pointer input is routed by gameState to whichever container, menu or engine owns that screen,
 * and setGameState applies each transition's side effects: music restarts, container realignment
 * and cleanup. In portrait mode the frame is drawn to an offscreen image rotated by 90 degrees,
 * and pointer coordinates are mapped back to match.
 */
package com.pririvan.arjunprince;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.knighttestgame.helper.SoundServer;
import com.garlevel.knighttestgame.ui.Background;
import com.garlevel.knighttestgame.ui.ChallanageMode;
import com.garlevel.knighttestgame.ui.ChallengesMenu;
import com.garlevel.knighttestgame.ui.HighScore;
import com.garlevel.miniframework.Container;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.MultilineTextControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;
import com.garlevel.util.Resources;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class KnightTestCanvas extends Canvas implements Runnable {

    /**
     * The most recently constructed canvas. The constructor sets it first, so getInstance works
     * before the render thread's first frame.
     */
    private static KnightTestCanvas instance;

    /**
     * Step index shared by the staged loaders loadAtLogo, splashLoading, menuLoading,
     * loadChallanges, unloadChallangeresources and unLoadResources. Each call advances it by one,
     * and step 10 sets it back to 0, so the next loader starts from step 0. updateGame calls only
     * the current state's loader, so within one frame only that loader moves it.
     */
    private static int Gamecounter = 0;

    int downPadding;

    /**
     * Frames counted since a loading state was left. The menu music starts only when this reaches
     * exactly 20.
     */
    private static int soundplayerCounter = 0;

    /**
     * Set by setGameState when a menu, challenge-loading or challenge-unload state is left, and
     * cleared once the delayed music has started. If sound is off when the counter reaches 20, the
     * flag stays set and the counter runs past 20, so no music is started for that wait.
     */
    private static boolean playbgSound = false;

    /**
     * Set to true on every hideNotify. showNotify clears it only when the canvas returns in a menu
     * or challenges state.
     */
    public static boolean hideNotifyCalled = false;

    public static int magnateTime = 80;

    public static int quickPlayHighScore = 0;

    public static int HeroDamage = 100;

    private static boolean quickplayPlayed = false;

    public static boolean isKeyKeepPress = false;

    private long timeTakenToRepaint = 0;

    private long timeChecker = 0;

    /**
     * Starts at the logo state and changes only through setGameState, which reads the old value
     * before overwriting it.
     */
    private int gameState = Constant.STATE_LOGO;

    public static final int DOWN_PERSET = 15;

    HighScore highScore;

    /**
     * Painted behind the game unless the engine is in story mode, and updated on each frame of the
     * credits screen.
     */
    public Background bgGround = new Background();

    /**
     * Frame counter for the blinking splash prompt. It advances only while the splash is
     * untouched.
     */
    public static int counter = 0;

    public static boolean levelSkip = true;

    /**
     * Becomes true on a pointer press over the splash or when the splash times out. It is then
     * passed as the touch flag when the main menu container is next built.
     */
    public static boolean isTouchScreen = false;

    public KnightTestEngine knightTestEngineObj;
    /**
     * Set by the first key or pointer press on the splash. After that the blinking prompt is no
     * longer drawn.
     */
    private boolean splashScreenUp = false;

    public static boolean helpDisplay = false;

    /**
     * Offscreen buffer for portrait mode. It is created on the first portrait paint with the
     * canvas height as its width and the canvas width as its height, then reused every frame.
     */
    Image portral_Img;

    /**
     * Full length of the loading bar in pixels. The loaders derive progress as the step number
     * times this value over 10.
     */
    public static int lodingBarWidth = 300;

    public static int loadingBarHeight = 10;

    /**
     * Current fill of the loading bar. setGameState resets it to 0 on every transition, and each
     * loader step sets it to Gamecounter * lodingBarWidth / 10. With the starting width of 300,
     * step 4 gives 120. The multiply comes first, so the integer division loses nothing for steps
     * 0 to 10.
     */
    public static int loadingComplete = 0;

    public ChallengesMenu chalengsMenu;

    private boolean isShwon1 = false;

    private boolean isShwon2 = false;

    /**
     * -1 marks quick play and is set when play is pressed. Entering the challenge mode state sets
     * it to the tutorial value, and loadChallanges reads it to set the level count.
     */
    public static int challangeMode = -1;

    private Container splashContainer;

    public static final String LIKED = "liked";

    /**
     * While this is below 3, exitGame goes through STATE_FACEBOOK_LOADING instead of calling
     * showEndAd.
     */
    public static int likeCount;

    private int selecetedButton;

    /**
     * Built by loadMainMenuContainar during splash, menu and challenge-unload loading.
     * setGameState realigns it and reads its sound toggle, control id 4.
     */
    public ScrollableContainer mainMenuContainer;

    /**
     * Looks an image up by key. Any exception is printed and null is returned, so a missing image
     * leaves a null in the resource slot meant for it instead of aborting the loader.
     */
    public Image loadImage(String path) {
        try {

            return Resources.getInstance().getImageFromKey(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The order matters. The instance is stored, the logo state set and the sound server
     * initialised before the render thread starts, because that thread's first frame already
     * paints the logo state and runs loadAtLogo.
     */
    public KnightTestCanvas() {
        instance = this;
        setFullScreenMode(true);
        setGameState(Constant.STATE_LOGO);
        SoundServer.getInstance().init();
        try {
            new Thread(this).start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored canvas, or null before any canvas has been constructed.
     */
    public static KnightTestCanvas getInstance() {
        if (instance != null) {
            return instance;
        }
        return null;
    }

    public ChallengesMenu getChalengsMenu() {
        return chalengsMenu;
    }

    /**
     * Registers the splash background as image slot 0, then builds the splash layout, authored at
     * 640 by 360 and scaled to the screen size. Any event whose source is control 0 or 1 moves to
     * the sound prompt, whatever the event id. The resource slots are cleared afterwards, so the
     * next loader starts from empty slots.
     */
    private void loadSplashContainer() {


        ResourceManager.getInstance().setImageResource(0,
                loadImage("splash_bg"));
        try {
            splashContainer=Util.loadContainer(GTantra
                            .getFileByteData("/splash_menu.menuex"), 640, 360,
                    Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT, true);

            splashContainer.setEventManager(new EventManager() {

                @Override
                public void event(Event event) {

                    if (event.getSource().getId() == 0
                            || event.getSource().getId() == 1) {

                        setGameState(Constant.STATE_SOUND);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        ResourceManager.getInstance().clear();
    }

    /**
     * Fills font slot 0 and image slots 0 to 8 in the order the main menu layout refers to them.
     * It then builds the layout, authored at 640 by 360, with isTouchScreen as the touch flag. The
     * slots are cleared only after the container is built.
     */
    private void loadMainMenuContainar() {

        ResourceManager.getInstance().setFontResource(0, Constant.SMALLFONT);
        ResourceManager.getInstance().setImageResource(0,
                loadImage("splash_bg"));
        ResourceManager.getInstance().setImageResource(1,
                loadImage("play_bg"));
        ResourceManager.getInstance().setImageResource(2,
                loadImage("play"));
        ResourceManager.getInstance().setImageResource(3,
                loadImage("ellipse_1"));
        ResourceManager.getInstance().setImageResource(4,
                loadImage("ellipse_2"));
        ResourceManager.getInstance().setImageResource(5,
                loadImage("info"));
        ResourceManager.getInstance().setImageResource(6,
                loadImage("i_exit"));
        ResourceManager.getInstance().setImageResource(7,
                loadImage("i_sound_on"));
        ResourceManager.getInstance().setImageResource(8,
                loadImage("i_sound_off"));
        try {

            mainMenuContainer = Util.loadContainer(GTantra
                            .getFileByteData("/mainMenu.menuex"), 640, 360,
                    Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT, isTouchScreen);
            mainMenuContainer.setEventManager(new EventManager() {

                @Override
                public void event(Event event) {

                    // 4: click
                    if (event.getEventId() == 4) {
                        // Clicks are handled by control id. 6 starts quick play with level mode
                        // off, 3 opens credits, 5 exits, 7 opens challenge mode with level mode
                        // on, and 8 opens high scores.
                        if (event.getSource().getId() == 6) {
                            System.out.println("play ...");
                            // Quick play is marked by -1 and level mode is turned off before the
                            // state change. setGameState(STATE_GAME_START) puts the engine
                            // straight into its loading status.
                            challangeMode = -1;
                            KnightTestEngine.getInstance().levelGenerator
                                    .setInLevelMode(false);
                            setGameState(Constant.STATE_GAME_START);
                            quickplayPlayed = true;
                        } else if (event.getSource().getId() == 3) {
                            System.out.println("info...");
                            setGameState(Constant.STATE_CREDITS);
                        } else if (event.getSource().getId() == 5) {
                            System.out.println("exit ...");

                            exitGame();
                        } else if (event.getSource().getId() == 7) {
                            KnightTestEngine.getInstance().levelGenerator.setInLevelMode(true);
                            setGameState(Constant.STATE_CHALLENG_MODE);

                        } else if (event.getSource().getId() == 8) {
                            // The state is switched before highScore.start, so the high-score
                            // screen is already current when it receives the quick-play best.
                            setGameState(Constant.STATE_HIGH_SCORE);
                            highScore.start(quickPlayHighScore);
                            System.out.println("HIGHsCORE");

                        }
                    }
                    // 2: toggle state change of the sound button
                    if (event.getEventId() == 2) {
                        // Control 4 is the sound toggle. Each toggle flips the sound switch and,
                        // if sound is now on, plays sound index 0 at once.
                        if (event.getSource().getId() == 4) {

                            SoundServer.getInstance().soundSwitchToggle();
                            if (!SoundServer.getInstance().isSoundOff()) {
                                SoundServer.getInstance().playSound(0);
                            }
                        }
                    }
                }
            });

            ResourceManager.getInstance().clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the frame and then advances the state machine, so any change a loader makes shows on
     * the next frame. In portrait mode the buffer is painted in landscape coordinates and copied
     * to the screen origin rotated by 90 degrees. An exception in paintGame also skips that
     * frame's updateGame; it is printed, and the next repaint tries again.
     */
    protected void paint(Graphics g) {
        try {
            if (com.garlevel.util.Util.isPortraitMode) {
                if (portral_Img == null) {
                    portral_Img = Image.createImage(getHeight(), getWidth());
                }
                paintGame(portral_Img.getGraphics());
                g.drawRegion(portral_Img, 0, 0, portral_Img.getWidth(),
                        portral_Img.getHeight(), Sprite.TRANS_ROT90, 0, 0, 0);
            } else {
                paintGame(g);
            }

            updateGame();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * In portrait mode the device coordinates are mapped back into the rotated landscape frame. x
     * takes the old y, and y becomes SCREEN_HEIGHT minus the old x. With SCREEN_HEIGHT at 360, a
     * press at (100, 50) becomes (50, 260), and that point goes to handlePointerPressed.
     */
    protected void pointerPressed(int x, int y) {
        int swaper = 0;

        if (com.garlevel.util.Util.isPortraitMode) {
            swaper = x;
            x = y;
            y = swaper;
            y = Constant.SCREEN_HEIGHT - y;
        }

        handlePointerPressed(x, y);

    }

    /**
     * Uses the same portrait mapping as pointerPressed, then forwards the drag to the current
     * screen. The sound prompt and the challenges list receive no drag events.
     */
    protected void pointerDragged(int x, int y) {
        int swaper = 0;
        if (com.garlevel.util.Util.isPortraitMode) {
            swaper = x;
            x = y;
            y = swaper;
            y = Constant.SCREEN_HEIGHT - y;
        }

        if (gameState == Constant.STATE_SPLASH) {
            splashContainer.pointerDragged(x, y);
        } else if (gameState == Constant.STATE_MAIN_MENU) {
            mainMenuContainer.pointerDragged(x, y);
        } else if (gameState == Constant.STATE_CHALLENG_MODE) {
            ChallanageMode.callPointerDragged(x, y);
        } else if (gameState == Constant.STATE_GAME_START) {
            knightTestEngineObj.pointerDragged(x, y);
        } else if (gameState == Constant.STATE_HIGH_SCORE) {
            highScore.pointerDragged(x, y);
        } else if (gameState == Constant.STATE_FACEBOOK) {
            FacebookLike.callPointerDragged(x, y);
        } else if (gameState == Constant.STATE_CREDITS) {
            creditsContainer.pointerDragged(x, y);
        }
    }

    /**
     * Uses the same portrait mapping as the other pointer handlers. The challenges menu is checked
     * in its own if before the chain. The chain has no branch for that state, so each state still
     * gets at most one release call.
     */
    protected void pointerReleased(int x, int y) {
        int swaper;
        if (com.garlevel.util.Util.isPortraitMode) {
            swaper = x;
            x = y;
            y = swaper;
            y = Constant.SCREEN_HEIGHT - y;
        }

        if (gameState == Constant.STATE_CHALLENGS) {
            chalengsMenu.pointerReleased(x, y);
        }

        if (gameState == Constant.STATE_MAIN_MENU) {
            mainMenuContainer.pointerReleased(x, y);
        } else if (gameState == Constant.STATE_SPLASH) {
            splashContainer.pointerReleased(x, y);
        } else if (gameState == Constant.STATE_GAME_START) {
            knightTestEngineObj.pointerRelease(x, y);
        } else if (gameState == Constant.STATE_CHALLENG_MODE) {
            ChallanageMode.callPointerReleased(x, y);
        } else if (gameState == Constant.STATE_HIGH_SCORE) {
            highScore.pointerReleased(x, y);
        } else if (gameState == Constant.STATE_FACEBOOK) {
            FacebookLike.callPointerReleased(x, y);
        } else if (gameState == Constant.STATE_CREDITS) {
            creditsContainer.pointerReleased(x, y);
        }
    }

    /**
     * Key presses are routed by state in handleKeyEvents, together with the platform's game action
     * for the key.
     */
    protected void keyPressed(int keyCode) {
        handleKeyEvents(keyCode, getGameAction(keyCode));
    }

    /**
     * Defers to Canvas.getGameAction. Every key handler in this class gets its game action through
     * this method.
     */
    public int getGameAction(int keyCode) {
        int keyAction = super.getGameAction(keyCode);
        return keyAction;
    }

    /**
     * Releases go to the same screens as presses, with two exceptions. On the main menu the right
     * softkey exits at once. The sound prompt decides on release: the left softkey turns sound
     * off, the right softkey keeps it, and both go to the main menu.
     */
    protected void keyReleased(int keyCode) {
        if (gameState == Constant.STATE_SPLASH) {
            splashContainer.keyReleased(keyCode, getGameAction(keyCode));
        } else if (gameState == Constant.STATE_MAIN_MENU) {
            if (com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
                exitGame();

            } else {
                mainMenuContainer.keyReleased(keyCode, getGameAction(keyCode));
            }

        } else if (gameState == Constant.STATE_SOUND) {
            if (com.garlevel.util.Util.isLeftSoftkeyPressed(keyCode)) {
                SoundServer.getInstance().setSoundOff(true);
                setGameState(Constant.STATE_MAIN_MENU);
                return;
            }

            if (com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
                setGameState(Constant.STATE_MAIN_MENU);
                return;
            }
        } else if (gameState == Constant.STATE_CHALLENG_MODE) {
            ChallanageMode.callKeyReleased(keyCode, getGameAction(keyCode));
        } else if (gameState == Constant.STATE_GAME_START) {
            knightTestEngineObj.keyRelease(keyCode, getGameAction(keyCode));
        } else if (gameState == Constant.STATE_FACEBOOK) {
            FacebookLike.callKeyReleased(keyCode, getGameAction(keyCode));
        } else if (gameState == Constant.STATE_CREDITS) {
            creditsContainer.keyReleased(keyCode, getGameAction(keyCode));
        }
    }

    /**
     * Render loop. repaint followed by serviceRepaints makes paint, and with it updateGame, run
     * synchronously once per pass. The thread then yields until Constant.WAIT_TIME milliseconds
     * have passed since the pass began; a frame that took longer starts the next pass at once. An
     * exception ends the loop and the thread.
     */
    public void run() {

        try {

            while (true) {
                long startTime = System.currentTimeMillis();
                repaint();
                serviceRepaints();

                // busy-wait until the frame interval has elapsed
                while (System.currentTimeMillis() - startTime < Constant.WAIT_TIME) {
                    Thread.yield();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests repaints with no wait and no serviceRepaints until an exception stops it.
     */
    private void FpsControl() {
        try {
            while (true) {
                repaint();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a key press to the current screen. States without a case, such as the loading states
     * and the sound prompt, ignore presses.
     */
    private void handleKeyEvents(int keyCode, int gameKey) {

        switch (getGameState()) {

            case Constant.STATE_SPLASH:
                // Any key press on the splash stops the blinking prompt before the splash
                // container handles the key.
                splashScreenUp = true;
                splashContainer.keyPressed(keyCode, gameKey);
                break;
            case Constant.STATE_MAIN_MENU:
                mainMenuContainer.keyPressed(keyCode, gameKey);
                break;

            case Constant.STATE_CHALLENG_MODE:

                ChallanageMode.callKeyPressed(keyCode, gameKey);
                break;

            case Constant.STATE_CHALLENGS:

                chalengsMenu.callKeyPress(keyCode, gameKey);

                break;

            case Constant.STATE_CREDITS:

                // The credits container gets a freshly computed game action rather than gameKey;
                // both come from getGameAction.
                creditsContainer.keyPressed(keyCode, getGameAction(keyCode));

                break;

            case Constant.STATE_HIGH_SCORE:

                // High scores take the game action first and the key code second, the reverse
                // order of the other screens.
                highScore.keyPressed(gameKey, keyCode);

                break;

            case Constant.STATE_GAME_START:

                // Guarded because the engine is created only at logo step 6.
                if (knightTestEngineObj != null) {

                    knightTestEngineObj.keyPressed(keyCode, gameKey);
                }

                break;
            case Constant.STATE_FACEBOOK:
                FacebookLike.callKeyPressed(keyCode, gameKey);
                break;
        }
    }

    /**
     * Routes a pointer press, already in landscape coordinates, to the current screen. A press on
     * the splash also marks the device as touch-capable.
     */
    private void handlePointerPressed(int x, int y) {
        switch (getGameState()) {
            case Constant.STATE_SPLASH:
                isTouchScreen = true;
                splashScreenUp = true;
                splashContainer.pointerPressed(x, y);
                break;
            // The sound prompt's two hit areas are the left and right quarters of the screen
            // width, each three font heights tall at the bottom edge. On a 640 by 360 screen with
            // a 10 pixel font, the left area spans x 0 to 160 and the right x 480 to 640, both
            // from y 330 down. Presses elsewhere do nothing.
            case Constant.STATE_SOUND:

                // left corner: keep sound off
                if (com.garlevel.util.Util
                        .isInRect(
                                0,
                                (Constant.SCREEN_HEIGHT - (Constant.SMALLFONT
                                        .getFontHeight() * 2 + Constant.SMALLFONT
                                        .getFontHeight())),
                                Constant.SCREEN_WIDTH >> 2,
                                (Constant.SMALLFONT.getFontHeight() * 2 + Constant.SMALLFONT
                                        .getFontHeight()), x, y)) {
                    // The sound-off choice is stored before the state change, so setGameState
                    // already sees sound off. It then skips the music restart and sets the menu's
                    // sound toggle to selected.
                    SoundServer.getInstance().setSoundOff(true);
                    setGameState(Constant.STATE_MAIN_MENU);
                    return;
                }

                // right corner: keep sound on
                if (com.garlevel.util.Util
                        .isInRect(
                                Constant.SCREEN_WIDTH
                                        - (Constant.SCREEN_WIDTH >> 2),
                                (Constant.SCREEN_HEIGHT - (Constant.SMALLFONT
                                        .getFontHeight() * 2 + Constant.SMALLFONT
                                        .getFontHeight())),
                                (Constant.SCREEN_WIDTH >> 2),
                                (Constant.SMALLFONT.getFontHeight() * 2 + Constant.SMALLFONT
                                        .getFontHeight()), x, y)) {
                    setGameState(Constant.STATE_MAIN_MENU);
                    return;
                }

                break;

            case Constant.STATE_MAIN_MENU:
                mainMenuContainer.pointerPressed(x, y);
                break;

            case Constant.STATE_CHALLENG_MODE:

                ChallanageMode.callPointerPressed(x, y);

                break;

            case Constant.STATE_CHALLENGS:

                chalengsMenu.handlePointerPressed(x, y);

                break;
            case Constant.STATE_CREDITS:

                creditsContainer.pointerPressed(x, y);

                break;

            case Constant.STATE_HIGH_SCORE:

                highScore.pointerPressed(x, y);

                break;

            case Constant.STATE_GAME_START:
                if (knightTestEngineObj != null) {
                    knightTestEngineObj.handlePointerPressed(x, y);
                }
                break;
            case Constant.STATE_FACEBOOK:
                FacebookLike.callPointerPressed(x, y);
                break;

        }
    }

    /**
     * Backgrounds are drawn before the state's own content: the credits image under the credits
     * container, and bgGround under the game unless the engine is in story mode.
     */
    private void paintGame(Graphics g) {

        if (getGameState() == Constant.STATE_CREDITS) {
            if (Constant.BGIMAGE_1.getImage() != null)
                g.drawImage(Constant.BGIMAGE_1.getImage(), 0, 0, 0);
        }

        if (getGameState() == Constant.STATE_GAME_START) {

            if (KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_STORY_MODE) {
                bgGround.paint(g);
            }
        }

        switch (getGameState()) {
            case Constant.STATE_LOGO:

                // The logo screen clears to black and loads the logo on first use. The loaders
                // later set LOGO_IMAGE back to null, and it is loaded again here if this state is
                // ever painted again.
                g.setColor(0x00000000);
                g.fillRect(0, 0, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
                if (Constant.LOGO_IMAGE == null) {
                    try {
                        Constant.LOGO_IMAGE = Image.createImage("/logo.png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // In portrait the frame buffer is canvas-height wide, so the logo is centered
                // using getHeight for x and getWidth for y.
                if (com.garlevel.util.Util.isPortraitMode) {
                    g.drawImage(Constant.LOGO_IMAGE, (getHeight() >> 1)
                                    - (Constant.LOGO_IMAGE.getWidth() >> 1),
                            (getWidth() >> 1)
                                    - (Constant.LOGO_IMAGE.getHeight() >> 1), 0);
                } else {
                    // Subtraction binds tighter than >>, so this is (width - logoWidth) / 2. A 640
                    // wide canvas and a 200 wide logo give x 220.
                    g.drawImage(Constant.LOGO_IMAGE, getWidth()
                                    - Constant.LOGO_IMAGE.getWidth() >> 1, getHeight()
                                    - Constant.LOGO_IMAGE.getHeight() >> 1,
                            Graphics.TOP | Graphics.LEFT);
                }
                break;
            case Constant.STATE_SPLASH_LOADING:
                // All four loading states draw the same bar, 305 by 10 with the starting sizes. It
                // sits at x = SCREEN_WIDTH/2 - 150 - 5 and y = SCREEN_HEIGHT - SCREEN_HEIGHT/2 -
                // 5. On 640 by 360 that is (165, 175). For an odd height such as 361 the
                // subtraction rounds the half up, to 181 before the offset.
                paintingLoadingBarScreen(g, lodingBarWidth, lodingBarWidth + 5,
                        loadingBarHeight, (Constant.SCREEN_WIDTH >> 1)
                                - (lodingBarWidth >> 1) - (loadingBarHeight >> 1),
                        Constant.SCREEN_HEIGHT - (Constant.SCREEN_HEIGHT >> 1)
                                - (loadingBarHeight >> 1), loadingComplete, -1);
                break;
            case Constant.STATE_SPLASH:
                splashContainer.paintUI(g);

                if (Constant.SMALLFONT != null) {
                    // The prompt color is set only for this screen and put back to 0x000000 after
                    // drawing, so later screens using SMALLFONT start from that value.
                    Constant.SMALLFONT.setColor(1);
                }

                // the counter only advances while the splash has not been touched
                if (splashScreenUp || counter++ % 5 == 0) {
                } else {
                    // While the splash is untouched, the prompt is skipped on frames where counter
                    // was a multiple of 5 before it advanced, so it shows on four frames out of
                    // five. After the first touch or key it is not drawn at all.
                    Constant.SMALLFONT
                            .drawPage(g,
                                    "Touch/Fire to Continue",
                                    0,
                                    Constant.SCREEN_HEIGHT - (Constant.SMALLFONT.getFontHeight() << 1),
                                    Constant.SCREEN_WIDTH,
                                    Constant.SMALLFONT.getFontHeight() << 1,
                                    Graphics.HCENTER | Graphics.TOP);
                }

                Constant.SMALLFONT.setColor(0x000000);

                break;

            case Constant.STATE_SOUND:

                // The sound prompt is drawn directly with no container. The question is centered,
                // halving each axis after subtracting the text size, as with the logo. "No" sits
                // at the bottom left and "Yes" at the bottom right, both inset by
                // Constant.HERO_POS.
                g.setColor(0xd7aa49);
                g.fillRect(0, 0, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
                Constant.SMALLFONT.setColor(0x000000);
                Constant.SMALLFONT.drawString(g, "ENABLE SOUND?",
                        Constant.SCREEN_WIDTH
                                - Constant.SMALLFONT.getStringWidth("ENABLE SOUND?") >> 1,
                        Constant.SCREEN_HEIGHT
                                - Constant.SMALLFONT
                                .getStringHeight("ENABLE SOUND?") >> 1, 0);
                Constant.SMALLFONT
                        .drawString(g, "No", Constant.HERO_POS,
                                Constant.SCREEN_HEIGHT
                                        - Constant.SMALLFONT.getFontHeight(), 0);
                Constant.SMALLFONT
                        .drawString(
                                g,
                                "Yes",
                                Constant.SCREEN_WIDTH
                                        - (Constant.SMALLFONT.getStringWidth("Yes") + Constant.HERO_POS),
                                Constant.SCREEN_HEIGHT
                                        - Constant.SMALLFONT.getFontHeight(), 0);

                break;
            case Constant.STATE_MENU_LOADING:
                paintingLoadingBarScreen(g, lodingBarWidth, lodingBarWidth + 5,
                        loadingBarHeight, (Constant.SCREEN_WIDTH >> 1)
                                - (lodingBarWidth >> 1) - (loadingBarHeight >> 1),
                        Constant.SCREEN_HEIGHT - (Constant.SCREEN_HEIGHT >> 1)
                                - (loadingBarHeight >> 1), loadingComplete, -1);

                break;
            case Constant.STATE_CHALLENG_LOADING:
                paintingLoadingBarScreen(g, lodingBarWidth, lodingBarWidth + 5,
                        loadingBarHeight, (Constant.SCREEN_WIDTH >> 1)
                                - (lodingBarWidth >> 1) - (loadingBarHeight >> 1),
                        Constant.SCREEN_HEIGHT - (Constant.SCREEN_HEIGHT >> 1)
                                - (loadingBarHeight >> 1), loadingComplete, -1);
                break;
            case Constant.STATE_CHALLENGS_UNLOAD:
                paintingLoadingBarScreen(g, lodingBarWidth, lodingBarWidth + 5,
                        loadingBarHeight, (Constant.SCREEN_WIDTH >> 1)
                                - (lodingBarWidth >> 1) - (loadingBarHeight >> 1),
                        Constant.SCREEN_HEIGHT - (Constant.SCREEN_HEIGHT >> 1)
                                - (loadingBarHeight >> 1), loadingComplete, -1);
                break;
            case Constant.STATE_MAIN_MENU:

                mainMenuContainer.paintUI(g);

                break;

            case Constant.STATE_CHALLENG_MODE:
                ChallanageMode.paint(g);
                break;

            case Constant.STATE_CHALLENGS:

                chalengsMenu.paintUi(g);

                break;

            case Constant.STATE_CREDITS:
                creditsContainer.paintUI(g);

                break;

            case Constant.STATE_HIGH_SCORE:

                highScore.paint(g);
                break;

            case Constant.STATE_GAME_START:

                if (knightTestEngineObj != null) {
                    knightTestEngineObj.paint(g);
                }

                // Checked on every painted frame, so onLevelComplete runs on each frame while the
                // engine reports a win or a game over.
                if (knightTestEngineObj.getInGameStatus() == Constant.STATE_GAME_WON
                        | knightTestEngineObj.getInGameStatus() == Constant.STATE_GAME_OVER) {
                    onLevelComplete();
                }
                break;
            case Constant.STATE_FACEBOOK:
                FacebookLike.paint(g);
                break;

        }
    }

    /**
     * Draws a full-screen loading backdrop with a bar: a dark box of _width by _height at
     * (_loadingX, _loadingY) with a black outline, then a fill inset by 2 pixels that is
     * barProgress - 2 wide. At progress 150 the fill starts at _loadingX + 2 and is 148 wide. At
     * progress 0 the width is -2, and Graphics.fillRect draws nothing for a negative width. The
     * label is centered over _width, one font height plus 3 pixels above the bar.
     */
    public void paintingLoadingBarScreen(Graphics g, int _barWidth,
                                         int _width, int _height, int _loadingX, int _loadingY,
                                         int barProgress, int currentLevel) {
        g.setColor(0x306310);
        g.fillRect(0, 0, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);

        // Every call in this class passes -1 for currentLevel, so only the label drawn after the
        // bar appears.
        if (currentLevel != -1) {
            loadingText = "LOADING... ";
            Constant.SMALLFONT
                    .drawString(
                            g,
                            loadingText,
                            (_loadingX)
                                    + ((_width >> 1) - (Constant.SMALLFONT
                                    .getStringWidth(loadingText) >> 1)),
                            (_loadingY)
                                    - (Constant.SMALLFONT.getFontHeight() + 3),
                            0);
        }

        g.setColor(0x251b0f);
        g.fillRect(_loadingX, _loadingY, _width, _height);
        g.setColor(0x000000);
        g.drawRect(_loadingX, _loadingY, _width, _height);
        g.setColor(0xffe820);
        g.fillRect(_loadingX + 2, _loadingY + 2, barProgress - 2, _height - 3);

        loadingText = "LOADING... ";
        Constant.SMALLFONT
                .drawString(
                        g,
                        loadingText,
                        (_loadingX)
                                + ((_width >> 1) - (Constant.SMALLFONT
                                .getStringWidth(loadingText) >> 1)),
                        (_loadingY) - (Constant.SMALLFONT.getFontHeight() + 3),
                        0);
    }

    /**
     * Counts the frames the splash has been shown. updateGame leaves the splash once this exceeds
     * Max_splashCount.
     */
    int splashCount = 0;

    int Max_splashCount = 30;

    private String loadingText;

    private ScrollableContainer creditsContainer;

    /**
     * Advances the current state by one frame; paint calls it after drawing. Loading states run
     * one loader step per call, the menu states run the delayed music start, and the game and the
     * challenges menu get their per-frame update.
     */
    private void updateGame() throws Exception {
        switch (getGameState()) {
            case Constant.STATE_LOGO:
                loadAtLogo();
                break;

            case Constant.STATE_SPLASH_LOADING:

                splashLoading();
                break;
            case Constant.STATE_SPLASH:
                // Automatic exit from the splash. With the limit at 30, the counter climbs from 0
                // to 31 over 31 frames, and the 32nd frame switches straight to the main menu.
                // This skips the sound prompt and marks the device as touch-capable.
                if (splashCount > (Max_splashCount)) {
                    splashCount = 0;
                    isTouchScreen = true;
                    splashScreenUp = true;
                    setGameState(Constant.STATE_MAIN_MENU);
                } else {
                    System.out.println("splashCount " + splashCount);
                    splashCount++;
                }
                break;

            case Constant.STATE_MENU_LOADING:
                menuLoading();
                break;
            case Constant.STATE_MAIN_MENU:

                // Delayed menu music, repeated in the three menu states. It waits 20 frames after
                // a loading screen closes, then plays sound 0 if sound is on.
                if (playbgSound) {
                    soundplayerCounter++;
                    if (soundplayerCounter == 20) {
                        if (!SoundServer.getInstance().isSoundOff()) {
                            playbgSound = false;
                            SoundServer.getInstance().playSound(0);
                        }
                    }
                }

                break;

            case Constant.STATE_CHALLENG_MODE:

                if (playbgSound) {
                    soundplayerCounter++;
                    if (soundplayerCounter == 20) {
                        if (!SoundServer.getInstance().isSoundOff()) {
                            playbgSound = false;
                            SoundServer.getInstance().playSound(0);
                        }
                    }
                }

                break;

            case Constant.STATE_CHALLENGS:

                if (playbgSound) {
                    soundplayerCounter++;
                    if (soundplayerCounter == 20) {
                        if (!SoundServer.getInstance().isSoundOff()) {
                            playbgSound = false;
                            SoundServer.getInstance().playSound(0);
                        }
                    }
                }

                chalengsMenu.update();

                break;

            case Constant.STATE_CHALLENG_LOADING:

                this.loadChallanges();
                break;
            case Constant.STATE_CHALLENGS_UNLOAD:

                unloadChallangeresources();

                break;
            case Constant.STATE_GAME_START:

                knightTestEngineObj.update();

                break;
            case Constant.STATE_CREDITS: {
                bgGround.update();
            }
            break;
            case Constant.STATE_FACEBOOK_LOADING:
                // loadFacebookContainer is called on every frame for as long as this state lasts.
                FacebookLike.loadFacebookContainer();
                break;

        }
    }

    /** Leaves the game: through the Facebook-like prompt while it was shown fewer than 3 times. */
    private void exitGame() {
        // Media is stopped before either branch, so no music plays on during the next step of
        // leaving.
        SoundServer.getInstance().stopMedia();
        System.out.println("likcount" + likeCount);
        if (likeCount < 3) {
            setGameState(Constant.STATE_FACEBOOK_LOADING);
        } else {
            FacebookLike.showEndAd();
        }
    }

    /**
     * The central transition, run in a fixed order. It resets the loading bar, handles state value
     * 13, arms the delayed music from the state being left, stores the new state, and then applies
     * the new state's side effects.
     */
    public void setGameState(int state) {
        loadingComplete = 0;
        // For state value 13, the credits background image is loaded and the credits container
        // realigned before the switch.
        if (state == 13) {
            Constant.BGIMAGE_1.loadImage();
            Util.reallignContainer(creditsContainer);
        }
        // leaving a loading screen: start the menu music after a short delay
        if (gameState == Constant.STATE_CHALLENG_LOADING
                || gameState == Constant.STATE_CHALLENGS_UNLOAD
                || gameState == Constant.STATE_MENU_LOADING) {
            // This must run before gameState is overwritten below, because it tests the state
            // being left, not the one being entered.
            soundplayerCounter = 0;
            playbgSound = true;
        }
        gameState = state;

        // Entering any of the three menu states restarts the menu music from sound 0 when sound is
        // on. Tracks 1 and 2 are stopped first; no other index is stopped before playSound.
        if ((gameState == Constant.STATE_MAIN_MENU)
                || (gameState == Constant.STATE_CHALLENG_MODE)
                || (gameState == Constant.STATE_CHALLENGS)) {

            // Syncs the main-menu sound toggle, control 4, with the stored setting: selected when
            // sound is off, not selected when it is on. If the control is not found, the sync is
            // skipped.
            if (gameState == Constant.STATE_MAIN_MENU) {
                if (!SoundServer.getInstance().isSoundOff()) {
                    ToggleIconControl tglCtrl = (ToggleIconControl) Util
                            .findControl(mainMenuContainer, 4);
                    if (tglCtrl != null) {
                        tglCtrl.setToggleSelected(false);
                    }
                } else {
                    ToggleIconControl tglCtrl = (ToggleIconControl) Util
                            .findControl(mainMenuContainer, 4);
                    if (tglCtrl != null) {
                        tglCtrl.setToggleSelected(true);
                    }
                }
            }
            if (!SoundServer.getInstance().isSoundOff()) {

                if ((SoundServer.getInstance().getCurrentIndex() == 2)
                        || (SoundServer.getInstance().getCurrentIndex() == 1)) {
                    SoundServer.getInstance().stopMedia();
                }

                SoundServer.getInstance().playSound(0);

            }

            Util.reallignContainer(mainMenuContainer);

        }
        // Entering the main menu frees the splash container, so that container must already exist;
        // splashLoading builds it at step 1.
        if (gameState == Constant.STATE_MAIN_MENU) {
            splashContainer.cleanup();
            Util.reallignContainer(mainMenuContainer);

        } else if (gameState == Constant.STATE_CHALLENG_MODE) {
            // Every entry into challenge mode resets the mode to the tutorial value, whatever was
            // chosen before.
            challangeMode = Constant.CHALLANGE_MODE_TUTORIAL;
            Util.reallignContainer(ChallanageMode.challangeaModeContainer);
        } else if (gameState == Constant.STATE_GAME_START) {
            // Starting the game only puts the engine into its loading status; the engine's own
            // update, called from updateGame, carries on from there.
            knightTestEngineObj.setInGameStatus(Constant.STATE_INGAME_LOADING);
        } else if (gameState == Constant.STATE_EXIT) {
            // The exit state calls the MIDlet's destroyApp with true.
            ArjunBaliMidlet.getInstance().destroyApp(true);
        }

    }

    /**
     * Startup loader, run one step per frame from the logo screen; 11 calls take it from step 0 to
     * the splash loading state. Later steps depend on earlier ones. Step 0 fixes the screen size
     * and resource access, step 3 loads the fonts that step 6 hands to the engine, high-score and
     * challenges objects, and step 4 loads the pause image that the high-score screen receives.
     */
    private void loadAtLogo() {
        switch (Gamecounter) {
            case 0:
                try {

                    // In portrait the logical screen is the canvas turned sideways, so width and
                    // height are swapped here. The pointer mapping and the portrait buffer rely on
                    // this same swap.
                    if (com.garlevel.util.Util.isPortraitMode) {

                        Constant.SCREEN_WIDTH = getHeight();

                        Constant.SCREEN_HEIGHT = getWidth();

                    } else {

                        Constant.SCREEN_WIDTH = getWidth();

                        Constant.SCREEN_HEIGHT = getHeight();
                    }

                    // A resource init failure is printed and startup continues, so Constant.port()
                    // still runs.
                    Resources.getInstance().init(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Constant.port();
                Gamecounter++;
                break;
            case 1:
                KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
                Gamecounter++;
                break;
            case 2:
                Constant.IMG_BACK_ICON.loadImage();
                Gamecounter++;
                break;
            case 3:
                // Each font is built from its data file together with the list of characters it
                // covers.
                Constant.SMALLFONT = new GFont(GTantra.getFileByteData("/smallfont__revue.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZ:0123456789,.?/@!%&", true);
                Constant.Credit_SMALLFONT = new GFont(GTantra.getFileByteData("/credit_smallfont.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~", true);
                Constant.HEADER_FONT = new GFont(GTantra.getFileByteData("/arial18.GT"), "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz!@#$%^&*()_+:-/?,.\u00a9<>'=/~{];", true);
                Constant.REGULAR_FONT = new GFont(GTantra.getFileByteData("/arial12.GT"), "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz!@#$%^&*()_+:-/?,.\u00a9<>'=/~{];", true);
                Gamecounter++;
                break;
            case 4:
                Constant.IMAGE_PAUSE_BUTTON.loadImage();
                Gamecounter++;
                break;
            case 5:
                Gamecounter++;
                break;
            case 6:
                knightTestEngineObj = new KnightTestEngine(Constant.SMALLFONT, null, null, null);
                highScore = new HighScore(this, Constant.SMALLFONT, Constant.SMALLFONT, Constant.IMAGE_PAUSE_BUTTON.getImage());
                chalengsMenu = new ChallengesMenu(Constant.SMALLFONT, "Back",
                        "OK", "Challenges");
                Gamecounter++;
                break;
            case 7:

                Gamecounter++;
                break;
            case 8:
                Gamecounter++;
                break;
            case 9:
                Gamecounter++;
                break;
            case 10:
                // Step 10 hands over to splash loading and rewinds the shared counter, so that
                // loader starts at step 0.
                setGameState(Constant.STATE_SPLASH_LOADING);
                Gamecounter = 0;
                break;
        }

    }

    /**
     * Splash loader, one step per frame, filling the bar as it goes. Step 1 builds the splash
     * container and loads menu images. Step 5 builds the main menu and credits containers and
     * fills the credits text. Step 6 loads the challenge mode board and container, and step 10
     * moves to the splash screen.
     */
    private void splashLoading() {

        loadingComplete = Gamecounter * lodingBarWidth / 10;
        // Runs on every step while the engine reports its images loaded, so game assets are
        // released before menu assets are loaded.
        if (KnightTestEngine.imagesLoaded) {
            knightTestEngineObj.unloadMainGameResources();
        }
        switch (Gamecounter) {
            case 0:
                // The logo is no longer shown after startup, so its reference is dropped here.
                Constant.LOGO_IMAGE = null;
                Constant.SPLASH_BG_IMAGE.loadImage();

                Gamecounter++;
                break;
            case 1:
                loadSplashContainer();
                Constant.PLAY_BG_IMAGE.loadImage();
                Constant.PLAY_IMAGE.loadImage();

                Constant.ELLIPSE_1.loadImage();
                Constant.ELLIPSE_2.loadImage();
                Constant.RESUME_IMAGE.loadImage();
                Constant.INFO_IMAGE.loadImage();
                Constant.SOUND_ON_IMAGE.loadImage();
                Constant.SOUND_OFF_IMAGE.loadImage();
                Constant.BGIMAGE_1.loadImage();
                Constant.IMG_EXIT.loadImage();

                Gamecounter++;
                break;
            case 2:
                Gamecounter++;
                break;
            case 3:

                Gamecounter++;
                break;
            case 4:

                Gamecounter++;
                break;
            case 5:

                loadMainMenuContainar();
                loadCreditsContainer();
                // Needs creditsContainer from the line above, because it fills texts by control
                // id.
                resetCreditsScreen();
                Gamecounter++;

                break;
            case 6:
                Constant.MODE_BOARD.loadImage();
                Constant.BUTTON_MID.loadImage();
                Constant.BUTTON_MID_PRESSED.loadImage();
                ChallanageMode.loadChallangeModeContainer();
                Gamecounter++;
                break;

            case 7:
                Gamecounter++;
                break;

            case 8:
                Gamecounter++;

                break;
            case 9:
                Gamecounter++;
                break;
            case 10:
                setGameState(Constant.STATE_SPLASH);
                Gamecounter = 0;
                break;

        }

    }

    /**
     * Menu loader with the same step pattern. It reloads the splash background, the exit icon, the
     * main menu and the challenge mode container, then enters the main menu at step 10. Leaving
     * this state arms the delayed menu music in setGameState.
     */
    private void menuLoading() {

        loadingComplete = Gamecounter * lodingBarWidth / 10;
        if (KnightTestEngine.imagesLoaded) {
            knightTestEngineObj.unloadMainGameResources();
        }
        switch (Gamecounter) {
            case 0:
                Constant.SPLASH_BG_IMAGE.loadImage();


                Gamecounter++;
                break;
            case 1:

                Constant.IMG_EXIT.loadImage();

                Gamecounter++;
                break;
            case 2:

                Gamecounter++;
                break;
            case 3:

                Gamecounter++;
                break;
            case 4:
                Gamecounter++;

                break;

            case 5:
                loadMainMenuContainar();
                Gamecounter++;
                break;
            case 6:
                Constant.MODE_BOARD.loadImage();
                Constant.BUTTON_MID.loadImage();
                Constant.BUTTON_MID_PRESSED.loadImage();
                ChallanageMode.loadChallangeModeContainer();

                Gamecounter++;

                break;

            case 7:
                Gamecounter++;
                break;

            case 8:
                Gamecounter++;

                break;
            case 9:

                Gamecounter++;
                break;
            case 10:
                setGameState(Constant.STATE_MAIN_MENU);
                Gamecounter = 0;
                break;

        }

    }

    /**
     * Challenges loader. It frees the splash background and logo, loads BGIMAGE_1 and sets the
     * level count. It then builds and resets the challenges screen, frees the menu containers, and
     * enters the challenges state at step 10.
     */
    private void loadChallanges() {

        loadingComplete = Gamecounter * lodingBarWidth / 10;
        if (KnightTestEngine.imagesLoaded) {

            knightTestEngineObj.unloadMainGameResources();
        }
        switch (Gamecounter) {
            case 0:

                Constant.SPLASH_BG_IMAGE.clear();

                Constant.LOGO_IMAGE = null;

                Gamecounter++;
                break;
            case 1:
                Constant.BGIMAGE_1.loadImage();

                Gamecounter++;
                break;
            case 2:

                // Easy and hard both set 10 levels. Any other value of challangeMode, such as -1
                // or the tutorial value, leaves TOTAL_LEVELS unchanged.
                if (challangeMode == Constant.CHALLANGE_MODE_EASY) {
                    ChallengesMenu.TOTAL_LEVELS = 10;
                } else if (challangeMode == Constant.CHALLANGE_MODE_HARD) {
                    ChallengesMenu.TOTAL_LEVELS = 10;
                }

                Gamecounter++;

                break;
            case 3:

                chalengsMenu.loadchallagesScreen();

                Gamecounter++;
                break;
            case 4:
                chalengsMenu.reset();

                Gamecounter++;
                break;
            case 5:
                // The menu containers are freed only after the challenges screen is built and
                // reset. unloadChallangeresources rebuilds both on the way back.
                mainMenuContainer.cleanup();
                splashContainer.cleanup();
                Gamecounter++;
                break;
            case 6:
               
                Gamecounter++;
                break;

            case 7:
                Gamecounter++;
                break;

            case 8:

                Gamecounter++;
                break;
            case 9:
                Gamecounter++;
                break;
            case 10:
                setGameState(Constant.STATE_CHALLENGS);
                Gamecounter = 0;
                break;

        }

    }

    /**
     * Reverse of loadChallanges. It reloads the splash background, unloads the challenges menu at
     * step 4, rebuilds the main menu and challenge mode containers at step 6, and returns to
     * challenge mode at step 10.
     */
    private void unloadChallangeresources() {

        loadingComplete = Gamecounter * lodingBarWidth / 10;
        if (KnightTestEngine.imagesLoaded) {

            knightTestEngineObj.unloadMainGameResources();
        }
        switch (Gamecounter) {
            case 0:
                Constant.SPLASH_BG_IMAGE.loadImage();
                Constant.LOGO_IMAGE = null;

                Gamecounter++;
                break;
            case 1:
                Gamecounter++;
                break;
            case 2:

                Gamecounter++;
                break;
            case 3:

                Gamecounter++;
                break;

            case 4:

                chalengsMenu.unload();
                Gamecounter++;
                break;

            case 5:
                Gamecounter++;
                break;
            case 6:

                loadMainMenuContainar();

                ChallanageMode.loadChallangeModeContainer();
                Gamecounter++;
                break;
            case 7:
                Gamecounter++;
                break;

            case 8:

                Gamecounter++;
                break;
            case 9:
                Gamecounter++;
                break;
            case 10:
                setGameState(Constant.STATE_CHALLENG_MODE);
                Gamecounter = 0;
                break;

        }

    }

    /**
     * Staged release of menu resources on the shared counter. Unlike the loaders it changes
     * neither the state nor the loading bar; step 10 only resets the counter. A caller therefore
     * needs 11 calls for a full pass and must not interleave them with another loader, since they
     * share Gamecounter.
     */
    public void unLoadResources() {
        switch (Gamecounter) {
            case 0:
                Constant.SPLASH_BG_IMAGE.clear();
                Gamecounter++;
                break;
            case 1:
                Constant.IMG_EXIT.clear();
                Gamecounter++;
                break;
            case 2:

                Gamecounter++;
                break;
            case 3:
                // chalengsMenu and mainMenuContainer must already exist when this step runs.
                chalengsMenu.unload();
                mainMenuContainer.cleanup();
                Gamecounter++;
                break;
            case 4:

                Gamecounter++;
                break;
            case 5:

                Gamecounter++;
                break;
            case 6:
                Gamecounter++;
                break;

            case 7:
                Gamecounter++;
                break;

            case 8:
                Gamecounter++;

                break;
            case 9:
                Gamecounter++;
                break;
            case 10:
                Gamecounter = 0;
                break;

        }

    }

    public int getGameState() {
        return gameState;
    }

    /**
     * Called by the platform when the canvas is hidden. A game in play is paused; any other
     * in-game status is left unchanged.
     */
    protected void hideNotify() {

        hideNotifyCalled = true;

        // a running game is paused while hidden
        if (getGameState() == Constant.STATE_GAME_START) {
            if (KnightTestEngine.getInstance().getInGameStatus() == Constant.STATE_GAME_PLAY) {
                KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_PAUSE);
            }
        }

        // Media is stopped, when sound is on, only in the loading, menu, challenge and game states
        // listed here. On the logo, splash, sound prompt, credits or high scores nothing is
        // stopped.
        if ((getGameState() == Constant.STATE_CHALLENGS_UNLOAD)
                || (getGameState() == Constant.STATE_CHALLENG_LOADING)
                || (getGameState() == Constant.STATE_MENU_LOADING)
                || (getGameState() == Constant.STATE_CHALLENG_MODE)
                || (getGameState() == Constant.STATE_CHALLENGS)
                || (getGameState() == Constant.STATE_MAIN_MENU)
                || (gameState == Constant.STATE_GAME_START)) {

            if (!SoundServer.getInstance().isSoundOff()) {

                SoundServer.getInstance().stopMedia();
            }

        }
    }

    /**
     * Music restarts only in the three menu states, and only those states clear hideNotifyCalled.
     * For a running game, the engine's own showNotify handles the return.
     */
    protected void showNotify() {
        if ((getGameState() == Constant.STATE_CHALLENGS)
                || (getGameState() == Constant.STATE_MAIN_MENU)
                || (getGameState() == Constant.STATE_CHALLENG_MODE)) {
            hideNotifyCalled = false;
            if (!SoundServer.getInstance().isSoundOff()) {
                SoundServer.getInstance().playSound(0);
            }
        }
        if (getGameState() == Constant.STATE_GAME_START) {

            knightTestEngineObj.showNotify();
        }
    }

    private void onLevelComplete() {
    }


    /**
     * Builds the credits layout, authored at 320 by 240 and scaled to the screen, using font slots
     * 0 to 2 and image slots 0 to 2; slot 2 is the back icon loaded at logo step 2. On a click,
     * control 3 returns to the main menu, and controls 15, 18, 21 and 24 each ask the platform to
     * open the address shown in that control.
     */
    private void loadCreditsContainer() {
        ResourceManager.getInstance().setFontResource(0, Constant.REGULAR_FONT);
        ResourceManager.getInstance().setFontResource(1, Constant.HEADER_FONT);
        ResourceManager.getInstance().setFontResource(2, Constant.HEADER_FONT);
        ResourceManager.getInstance().setImageResource(0,
                loadImage("ellipse_1"));
        ResourceManager.getInstance().setImageResource(1,
                loadImage("ellipse_2"));
        ResourceManager.getInstance().setImageResource(2, Constant.IMG_BACK_ICON.getImage());
        try {
            creditsContainer = Util.loadContainer(GTantra
                            .getFileByteData("/credits.menuex"), 320, 240,
                    Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT, true);
            creditsContainer.setEventManager(new EventManager() {

                @Override
                public void event(Event event) {

                    // 4: click
                    if (event.getEventId() == 4) {
                        switch (event.getSource().getId()) {
                            case 3:
                                setGameState(Constant.STATE_MAIN_MENU);
                                break;
                            case 15:
                                try {
                                    // MIDlet.platformRequest can throw when the device cannot
                                    // handle the request. The exception is dropped, so the credits
                                    // screen stays open.
                                    ArjunBaliMidlet
                                            .getInstance()
                                            .platformRequest(
                                                    "http://legal.example/terms/");
                                } catch (Exception e) {
                                }

                                break;
                            case 18:
                                try {
                                    ArjunBaliMidlet
                                            .getInstance()
                                            .platformRequest(
                                                    "http://www.legal.example/supplemental-terms.html");
                                } catch (Exception e) {
                                }

                                break;

                            case 21:
                                try {
                                    ArjunBaliMidlet
                                            .getInstance()
                                            .platformRequest(
                                                    "http://www.legal.example/privacy-policy.html");
                                } catch (Exception e) {
                                }
                                break;
                            case 24:
                                try {
                                    ArjunBaliMidlet
                                            .getInstance()
                                            .platformRequest(
                                                    "http://www.legal.example/privacy-addendum.pdf");
                                } catch (Exception e) {
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the credits texts by control id. Each id must exist with the type it is cast to, or
     * the cast or the null result throws. The link texts sit in controls 15, 18, 21 and 24, the
     * same ids the click handler opens. Each uses REGULAR_FONT for both its normal and selected
     * state, and palette 1.
     */
    private void resetCreditsScreen() {
        ((TextControl) Util.findControl(creditsContainer, 2)).setText("Credits");
        ((MultilineTextControl) Util.findControl(creditsContainer, 4)).setText(
                "All the IPRs of this game, the characters/environments vest with Northwind Studio."
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 4)).setXAllign(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 5)).setText(
                "Arjun Prince of Bali"
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 5)).setXAllign(1);
        ((TextControl) Util.findControl(creditsContainer, 7)).setText("V.1.0");
        ((TextControl) Util.findControl(creditsContainer, 8)).setText("May, 2015");
        ((TextControl) Util.findControl(creditsContainer, 9)).setText("Developed by Northwind Studio.");
        ((MultilineTextControl) Util.findControl(creditsContainer, 10)).setText(
                "Please consider that this App contains advertising for\n Northwind Studio and affiliates and some third parties."
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 10)).setXAllign(1);

        ((MultilineTextControl) Util.findControl(creditsContainer, 14)).setText(
                "Global Terms Of Use "
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 14)).setXAllign(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 15)).setText(
                "http://legal.example/terms/"
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 15)).setFont(Constant.REGULAR_FONT);
        ((MultilineTextControl) Util.findControl(creditsContainer, 15)).setXAllign(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 15)).setSelectionFont(Constant.REGULAR_FONT);
        ((MultilineTextControl) Util.findControl(creditsContainer, 15)).setPallate(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 15)).setSelectionPallate(1);

        ((MultilineTextControl) Util.findControl(creditsContainer, 17)).setText(
                "Supplemental Terms Of Use"
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 17)).setXAllign(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 18)).setText(
                "http://www.legal.example/supplemental-terms.html"
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 18)).setXAllign(1);

        ((MultilineTextControl) Util.findControl(creditsContainer, 18)).setFont(Constant.REGULAR_FONT);
        ((MultilineTextControl) Util.findControl(creditsContainer, 18)).setSelectionFont(Constant.REGULAR_FONT);
        ((MultilineTextControl) Util.findControl(creditsContainer, 18)).setPallate(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 18)).setSelectionPallate(1);


        ((MultilineTextControl) Util.findControl(creditsContainer, 20)).setText(
                "Privacy Policy"
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 20)).setXAllign(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 21)).setText(
                "http://www.legal.example/privacy-policy.html"
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 21)).setFont(Constant.REGULAR_FONT);
        ((MultilineTextControl) Util.findControl(creditsContainer, 21)).setSelectionFont(Constant.REGULAR_FONT);
        ((MultilineTextControl) Util.findControl(creditsContainer, 21)).setPallate(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 21)).setXAllign(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 21)).setSelectionPallate(1);


        ((MultilineTextControl) Util.findControl(creditsContainer, 23)).setText(
                "Addendum to Privacy Policy - For Indian residents"
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 23)).setXAllign(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 24)).setText(
                "http://www.legal.example/privacy-addendum.pdf"
        );
        ((MultilineTextControl) Util.findControl(creditsContainer, 24)).setXAllign(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 24)).setFont(Constant.REGULAR_FONT);
        ((MultilineTextControl) Util.findControl(creditsContainer, 24)).setSelectionFont(Constant.REGULAR_FONT);
        ((MultilineTextControl) Util.findControl(creditsContainer, 24)).setPallate(1);
        ((MultilineTextControl) Util.findControl(creditsContainer, 24)).setSelectionPallate(1);
        // Realignment runs last, after every text, font and alignment has been set.
        Util.reallignContainer(creditsContainer);
    }

}
