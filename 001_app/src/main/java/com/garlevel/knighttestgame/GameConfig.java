/*
 * Holds the game's shared static settings: a layout of pixel values designed for 640x360, the
 * sprite sheets, image resources created by name, and id tables read elsewhere. Static
 * initialisers run top to bottom, so the four sound icons are assigned before the later block
 * gathers them into soundIcons. rescaleLayout converts the design values to the real screen in
 * place, together with sizes held by BattleUnit, GameCanvas, LevelManager and ScreenState. It must
 * therefore run once, after screenWidth and screenHeight are set, because a second call would
 * scale already scaled values again.
 */
package com.garlevel.knighttestgame;

import javax.microedition.lcdui.Image;
import screen.ScreenState;
import com.garlevel.util.GameUtils;
import com.garlevel.util.ImageResource;
import level.LevelManager;
import sprite.BitmapFont;
import com.garlevel.gtantra.GTantra;

/**
 * Central configuration for layout and assets.
 */
public final class GameConfig {

    // ---------------------------------------------------------------------
    // Core screens and timing
    // ---------------------------------------------------------------------
    public static ScreenState mainScreen;
    /**
     * Read only at class load to derive frameTime: 1000 / 10 gives 100 ms per frame. Changing it
     * later does not change frameTime.
     */
    private static int targetFps = 10;
    public static int frameTime = 1000 / targetFps;

    // ---------------------------------------------------------------------
    // Layout
    // ---------------------------------------------------------------------
    public static int boundsRight = 440;
    /**
     * Design values for a 640x360 screen. rescaleLayout overwrites most of them in place with
     * device values; startIndex is one it leaves alone.
     */
    public static int levelWidth = 840;
    public static int scrollSpeed = 5;
    public static int panelHeight = 300;
    public static int topMargin = 40;
    public static int startIndex = 1;

    public static int leftMargin = 20;
    public static int buttonY = 220;
    public static int rightEdge = 550;
    public static int bottomEdge = 80;
    private static int menuLeft = 220;
    private static int menuRight = 420;
    /**
     * Both stay 0 until set elsewhere. If rescaleLayout ran with them unset, both deltas would be
     * -100.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static int menuY = 80;
    public static int pauseY = 100;
    public static int hudY = 100;
    public static int jumpSpeed = 25;
    public static int spacing = 20;
    public static int pad = 10;
    public static int gap = 40;
    public static int offsetX = 0;
    private static int offsetY = 0;
    private static int gravity = -6;
    /**
     * ChallengeSprite copies this as its starting x and compares the layer sprite's x with it when
     * the last enemy falls. Both see the scaled value only if rescaleLayout ran first.
     */
    public static int playerX = 150;
    public static int titleY = 305;
    public static int hintY = 90;
    public static int lowY = 160;
    public static int bottomY = 150;

    /**
     * Created empty at class load and shared by every unit that uses them; ChallengeSprite builds
     * its hit animations from tileSet.
     */
    public static GTantra playerSheet = new GTantra();
    public static GTantra enemySheet = new GTantra();
    public static GTantra effectSheet = new GTantra();
    public static GTantra uiSheet = new GTantra();
    public static GTantra tileSet = new GTantra();

    public static final int[] rowMarkers = {79, 80, 81, 82};
    public static final int[] blockedIds = {0,1,2,39,40,41,45,46,47,66,67,68,69,70,71,50,51,77,102,103};
    public static int[] slideIds = {28, 29, 30, 31, 36};
    public static int[] jumpIds = {69, 70, 71};

    public static String challengeTag = "challange";

    public static int[] keyIds = {7, 9, 17, 31, 36, 28, 4};

    public static BitmapFont scoreBoard;
    public static BitmapFont mainMenu;

    public static Image splashImage;

    private static ImageResource soundOn0;
    private static ImageResource soundOn1;
    private static ImageResource soundOn2;
    private static ImageResource soundOn3;

    // ===== Image resources =====
    public static final ImageResource splashBg = new ImageResource("splash_bg", (byte) 0);
    public static final ImageResource splashLogo = new ImageResource("splash_logo", (byte) 0);

    // Background images
    public static final ImageResource bg1 = new ImageResource("bg_1", (byte) 0);
    public static final ImageResource bg2 = new ImageResource("bg_2", (byte) 0);

    public static final ImageResource pauseButton = new ImageResource("pause_button", (byte) 0);
    public static final ImageResource arrowImage = new ImageResource("arrow", (byte) 0);
    // Challenge menu graphics
    public static final ImageResource challangeBox = new ImageResource("challanges_box", (byte) 0);
    public static final ImageResource lockImage = new ImageResource("lock", (byte) 0);
    public static final ImageResource swordImage = new ImageResource("sword", (byte) 0);
    public static final ImageResource challangeSelection = new ImageResource("challanges_box_selection", (byte) 0);
    // Heart sprites
    public static final ImageResource heart1 = new ImageResource("heart_1", (byte) 0);
    public static final ImageResource heart0 = new ImageResource("heart_0", (byte) 0);

    public static final ImageResource starFull = new ImageResource("c_star_1", (byte) 0);

    public static final ImageResource starEmpty = new ImageResource("c_star_0", (byte) 0);

    static {
        new ImageResource("hud_unit", (byte) 0);
    }


    /**
     * Filled by the static block further down, after soundOn0 to soundOn3 exist; index i holds the
     * s_i image.
     */
    public static ImageResource[] soundIcons;

    static {
        soundOn0 = new ImageResource("s_0", (byte) 0);
    }

    static {
        soundOn1 = new ImageResource("s_1", (byte) 0);
    }

    static {
        soundOn2 = new ImageResource("s_2", (byte) 0);
    }

    static {
        soundOn3 = new ImageResource("s_3", (byte) 0);
    }

    public static final ImageResource nextButton = new ImageResource("i_next", (byte) 0);
    public static final ImageResource jumpImage = new ImageResource("jump", (byte) 0);
    public static final ImageResource slideImage = new ImageResource("slide", (byte) 0);
    public static final ImageResource buttonPress = new ImageResource("button_press", (byte) 0);
    public static final ImageResource alertIcon = new ImageResource("alert_icon", (byte) 0);
    public static final ImageResource logIcon = new ImageResource("log_icon", (byte) 0);

    // ===== Gameplay buttons =====

    public static final ImageResource topLeft = new ImageResource("top_left", (byte) 0);
    public static final ImageResource leftImage = new ImageResource("left", (byte) 0);
    public static final ImageResource topImage = new ImageResource("top", (byte) 0);
    public static final ImageResource middleImage = new ImageResource("middle", (byte) 0);

    public static final ImageResource button = new ImageResource("button", (byte) 0);
    public static final ImageResource buttonPressed = new ImageResource("button_p", (byte) 0);

    public static final ImageResource buttonSmall = new ImageResource("button_small", (byte) 0);
    public static final ImageResource buttonSmallPressed = new ImageResource("button_small_p", (byte) 0);

    // Path & terrain tiles
    public static final ImageResource path0 = new ImageResource("path_0", (byte) 0);
    public static final ImageResource pathA = new ImageResource("path_a", (byte) 0);
    public static final ImageResource pathB = new ImageResource("path_b", (byte) 0);

    public static final ImageResource land1 = new ImageResource("land_1", (byte) 0);
    public static final ImageResource land1a = new ImageResource("land_1a", (byte) 0);
    public static final ImageResource land1b = new ImageResource("land_1b", (byte) 0);

    public static final ImageResource log0 = new ImageResource("log_0", (byte) 0);
    public static final ImageResource logA = new ImageResource("log_a", (byte) 0);
    public static final ImageResource logB = new ImageResource("log_b", (byte) 0);

    public static final ImageResource wall1 = new ImageResource("wall_1", (byte) 0);
    public static final ImageResource wall1b = new ImageResource("wall_1b", (byte) 0);
    public static final ImageResource wall1a = new ImageResource("wall_1a", (byte) 0);

    public static final ImageResource rope = new ImageResource("rope", (byte) 0);

    public static final ImageResource hazard1 = new ImageResource("h1", (byte) 0);
    public static final ImageResource hazard8 = new ImageResource("h8", (byte) 0);
    public static final ImageResource hazard9 = new ImageResource("h9", (byte) 0);
    public static final ImageResource hazard4 = new ImageResource("h4", (byte) 0);
    public static final ImageResource hazard3 = new ImageResource("h3", (byte) 0);
    public static final ImageResource hazard5 = new ImageResource("h5", (byte) 0);
    public static final ImageResource hazard7 = new ImageResource("h7", (byte) 0);
    public static final ImageResource hazard6 = new ImageResource("h6", (byte) 0);

    // ===== Misc =====
    public static final ImageResource newImage = new ImageResource("new", (byte) 0);
    public static final ImageResource checkpointImage = new ImageResource("checkpoint", (byte) 0);
    public static final ImageResource finishImage = new ImageResource("finish", (byte) 0);
    public static final ImageResource magnetImage = new ImageResource("magnet", (byte) 0);
    public static final ImageResource support1Image = new ImageResource("support1", (byte) 0);
    public static final ImageResource exitImage = new ImageResource("i_exit", (byte) 0);

    static {
        // Textual order matters: placed above the soundOn blocks, this array would hold four
        // nulls.
        soundIcons = new ImageResource[]{soundOn0, soundOn1, soundOn2, soundOn3};
    }

    /**
     * Percent differences from the design size. rescaleLayout sets them and passes them to
     * GameUtils.applyPercent for every scaled field.
     */
    public static int widthDelta;
    public static int heightDelta;

    public static void rescaleLayout() {
        // Converts designer units (640x360) so layout remains consistent on various devices
        widthDelta = (100 * (screenWidth - 640)) / 640;
        heightDelta = (100 * (screenHeight - 360)) / 360;

        // Sizes owned by other classes are scaled here too, so they fall under the same one-call
        // rule.
        LevelManager.setScale(heightDelta);
        BattleUnit.healthBarWidth = GameUtils.applyPercent(BattleUnit.healthBarWidth, widthDelta);
        BattleUnit.healthBarHeight = GameUtils.applyPercent(BattleUnit.healthBarHeight, heightDelta);
        ScreenState.rescale();

        playerX = GameUtils.applyPercent(playerX, widthDelta);
        boundsRight =  GameUtils.applyPercent(boundsRight, widthDelta);
        titleY = GameUtils.applyPercent(titleY, heightDelta);
        offsetX = GameUtils.applyPercent(offsetX, widthDelta);
        jumpSpeed = GameUtils.applyPercent(jumpSpeed, widthDelta);
        pad = GameUtils.applyPercent(pad, widthDelta);
        gap = GameUtils.applyPercent(gap, widthDelta);
        // gap is scaled on the line before, so the three gaps added to levelWidth are already in
        // device units; with gap still 40, levelWidth gains 120.
        levelWidth= GameUtils.applyPercent(levelWidth, widthDelta);
        levelWidth+=3*gap;
        // gravity and offsetY are scaled by widthDelta while scrollSpeed uses heightDelta, so each
        // field keeps the axis chosen here.
        gravity=  GameUtils.applyPercent(gravity, widthDelta);
        offsetY = GameUtils.applyPercent(offsetY, widthDelta);
        leftMargin = GameUtils.applyPercent(leftMargin, widthDelta);
        buttonY =  GameUtils.applyPercent(buttonY, heightDelta);
        rightEdge =  GameUtils.applyPercent(rightEdge, widthDelta);
        bottomEdge =  GameUtils.applyPercent(bottomEdge, heightDelta);
        menuY =  GameUtils.applyPercent(menuY, heightDelta);
        bottomY =  GameUtils.applyPercent(bottomY, heightDelta);
        scrollSpeed =  GameUtils.applyPercent(scrollSpeed, heightDelta);
        panelHeight =  GameUtils.applyPercent(panelHeight, heightDelta);
        lowY =  GameUtils.applyPercent(lowY, heightDelta);
        menuLeft =  GameUtils.applyPercent(menuLeft, widthDelta);
        menuRight = GameUtils.applyPercent(menuRight, widthDelta);
        spacing =  GameUtils.applyPercent(spacing, heightDelta);
        topMargin =  GameUtils.applyPercent(topMargin, heightDelta);
        pauseY =  GameUtils.applyPercent(pauseY, heightDelta);
        hudY =  GameUtils.applyPercent(hudY, heightDelta);
        hintY =  GameUtils.applyPercent(hintY, heightDelta);
        // The progress bar width and height follow the width and height deltas respectively.
        GameCanvas.progressBarWidth = GameUtils.applyPercent(GameCanvas.progressBarWidth, widthDelta);
        GameCanvas.progressBarHeight = GameUtils.applyPercent(GameCanvas.progressBarHeight, heightDelta);

    }

}
