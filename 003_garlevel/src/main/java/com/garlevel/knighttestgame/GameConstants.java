/*
 * Holds the game's shared layout numbers, frame-ID tables, animation holders and image handles as
 * public static fields that other screens read directly. The sizes start as values for a 640x360
 * base layout. Once GAME_WIDTH and GAME_HEIGHT hold the real screen size, applyScreenScale turns
 * that size into percentage offsets and rewrites the layout fields in place, along with the
 * margins in ScreenLayout and the offsets in GameScreen. Every image handle is built when the
 * class first loads, in declaration order, so touching any field here creates all of them.
 */
package com.garlevel.knighttestgame;

import javax.microedition.lcdui.Image;

import com.garlevel.util.ImageHandle;
import com.garlevel.util.Util;

import graphics.ScaleManager;
import level.complete_gameset;

public final class GameConstants {

    private static int GAME_FPS = 10;
    /**
     * This is computed once at class initialization from GAME_FPS: 1000 / 10 gives 100 ms per
     * frame, and changing GAME_FPS afterwards does not update it.
     */
    public static int REAL_FRAME_TIME = 1000 / GAME_FPS;

    /**
     * These sizes are base numbers for the 640x360 layout, and applyScreenScale rewrites most of
     * them, so code that needs screen-sized values must read them only after that method has run.
     */
    public static int LOGICAL_GAME_WIDTH =440;
    public static int LOGICAL_GAME_WIDTH_LANDASPECT = 840;

    public static int NUMBER_OF_LIFE = 5;
    
    public static int GROUND_PLAYER_POS_Y = 300;
    public static int HUD_OFFSET_Y = 40; 
	public static int minLevel=1;


    public static int PLATFORM_PREDEFINED_STEP_X = 20;


    public static int POPUP_HEIGHT = 220;
    public static int POPUP_ELEMENT_WIDTH = 550;
    public static int MAIN_MENU_ITEM_SPACING = 80;

    private static int LEFT_BOUND = 220;
    private static int RIGHT_BOUND = 420;

    /**
     * Both stay zero until the real screen size is stored here, and applyScreenScale must not run
     * before then: with a width of 0 the X percentage comes out as 100 * (0 - 640) / 640 = -100.
     */
    public static int GAME_HEIGHT = 0;
    public static int GAME_WIDTH = 0;
    public static int POPUP_SPACING = 80;
    public static int Y_GAP = 100;
    public static int ROW_HEIGHT = 100;
    public static int GAP_1 = 25;
    public static int GAP_2 = 20;
    public static int GAP_3 = 10;
    public static int GAP_4 = 40;
    public static int OFFSET_X = 0;
    private static int OFFSET_Y = 0;
    private static int LOGICAL_DISABLE_TOUCH_DEIFF = -6;


    public static int LOGICAL_CHALLANGE_BOX_WIDTH=150;
    public static int LOGICAL_CHALLANGE_ELEMANT_TOP=305;
    public static int LOGICAL_MAIN_MANU_ELEMENT_SPACING=90;
    public static int LOGICAL_CHALLANGE_BOX_HEIGHT=160;
    public static int LOGICAL_CHALLANGE_ELEMANT_WIDTH=150;


	/**
	 * Both are declared without a value, so they stay null until something assigns them, and any
	 * code that reads them must run after that.
	 */
	public static ui.Menu MAIN_MENU;
	public static ui.Menu GAME_PAUSE_MENU;
	/**
	 * Only empty ui.Animation objects are created here, once at class load, and no frames are
	 * added to them in this file.
	 */
	public static ui.Animation HERO_IDLE_ANIMATION = new ui.Animation();
	public static ui.Animation HERO_RUN_ANIMATION = new ui.Animation();
	public static ui.Animation HERO_JUMP_ANIMATION = new ui.Animation();
	public static ui.Animation HERO_HURT_ANIMATION = new ui.Animation();
	public static ui.Animation HERO_DEATH_ANIMATION = new ui.Animation();

    /**
     * final fixes only the array reference, so the elements stay writable. The arrays declared
     * below without final can also be replaced outright.
     */
    public static final int[] COIN_FRAME_IDS = {79, 80, 81, 82};
 	
    public static final int[] PLATFORM_FRAME_IDS = {
        0, 1, 2, 39, 40, 41, 45, 46, 47, 66, 67, 68, 69,
        70, 71, 50, 51, 77, 102, 103
    };

    public static int[] HAZARD_FRAME_IDS = { 28, 29, 30, 31 ,36};

    public static int[] ROPE_FRAME_IDS = { 69, 70, 71 };
	public static String CHALLENGE_STRING_KEY = "challange";
    public static int[] FRST_FOE_FRAME_IDS = {7,9,17,31,36,28,4};
    
	public static Image bacgroungimne; 

   /**
    * Each ImageHandle from here down is constructed during class initialization, in textual order,
    * from a resource name and a byte argument of 0. The public ones are final, so no handle can be
    * swapped at run time.
    */
   public static final ImageHandle BACKGROUND = new ImageHandle("splash_bg", (byte) 0);
    public static final ImageHandle LOGO = new ImageHandle("splash_logo", (byte) 0);
    public static final ImageHandle BG_NIGHT = new ImageHandle("bg_1", (byte) 0);
    public static final ImageHandle BG_GAME = new ImageHandle("bg_2", (byte) 0);
    public static final ImageHandle PAUSE_BUTTON = new ImageHandle("pause_button", (byte) 0);
    public static final ImageHandle NEXT_BUTTON = new ImageHandle("arrow", (byte) 0);
   public static final ImageHandle CHALLENGE_BOX = new ImageHandle("challanges_box", (byte) 0);
    public static final ImageHandle LOCKED_ICON = new ImageHandle("lock", (byte) 0);
    public static final ImageHandle CHALLENGE_ICON = new ImageHandle("sword", (byte) 0);
    public static final ImageHandle CHALLENGE_BOX_FOCUS = new ImageHandle("challanges_box_selection", (byte) 0);
    public static final ImageHandle HEART_FULL = new ImageHandle("heart_1", (byte) 0);
    public static final ImageHandle HEART_EMPTY = new ImageHandle("heart_0", (byte) 0);
    public static final ImageHandle STAR_GOLTEN = new ImageHandle("c_star_1", (byte) 0);
    public static final ImageHandle STAR_GRAY = new ImageHandle("c_star_0", (byte) 0);

    static {
        new ImageHandle("hud_unit", (byte) 0);
    }

    public static final ImageHandle FACEBOOK_LIKE = new ImageHandle("APPON_Facbook_like", (byte) 0);
    public static final ImageHandle CANCELICON = new ImageHandle("cancel", (byte) 0);
    public static final ImageHandle FB_LIKE = new ImageHandle("Fb_like", (byte) 0);
    public static final ImageHandle CANCEL_SELECTION = new ImageHandle("cancel_slection", (byte) 0);
    /**
     * These four are private and are reached from outside only through stateImageHandles.
     */
    private static ImageHandle STATE_0 = new ImageHandle("s_0", (byte) 0);
    private static ImageHandle STATE_1 = new ImageHandle("s_1", (byte) 0);
    private static ImageHandle STATE_2 = new ImageHandle("s_2", (byte) 0);
    private static ImageHandle STATE_3 = new ImageHandle("s_3", (byte) 0);
    public static final ImageHandle NEXT = new ImageHandle("i_next", (byte) 0);
    public static final ImageHandle JUMP = new ImageHandle("jump", (byte) 0);
    public static final ImageHandle SLIDE = new ImageHandle("slide", (byte) 0);
    public static final ImageHandle BUTTON_PRESS_SOUND = new ImageHandle("button_press", (byte) 0);
    public static final ImageHandle HERO_ANITICIPATION = new ImageHandle("alert_icon", (byte) 0);
    public static final ImageHandle HERO_LOG = new ImageHandle("log_icon", (byte) 0);
    public static final ImageHandle BACK_BUTTON = new ImageHandle("back", (byte) 0);
    public static final ImageHandle AHEAD_BUTTON = new ImageHandle("ahead", (byte) 0);
    public static final ImageHandle TOP_LEFT_BOARD_ = new ImageHandle("top_left", (byte) 0);
    public static final ImageHandle LEFT_BOARD_ = new ImageHandle("left", (byte) 0);
    public static final ImageHandle TOP_BORAD_ = new ImageHandle("top", (byte) 0);
    public static final ImageHandle MIDDLE_BOARD_ = new ImageHandle("middle", (byte) 0);
    public static final ImageHandle BUTTON_ = new ImageHandle("button", (byte) 0);
    public static final ImageHandle BUTTON_P = new ImageHandle("button_p", (byte) 0);
    public static final ImageHandle BUTTON_MID = new ImageHandle("button_mid", (byte) 0);
    public static final ImageHandle BUTTON_MID_P = new ImageHandle("button_mid_p", (byte) 0);
    public static final ImageHandle BUTTON_SMALL = new ImageHandle("button_small", (byte) 0);
    public static final ImageHandle BUTTON_SMALL_P = new ImageHandle("button_small_p", (byte) 0);
    public static final ImageHandle PATH = new ImageHandle("path_0", (byte) 0);
    public static final ImageHandle PATH_1 = new ImageHandle("path_a", (byte) 0);
    public static final ImageHandle PATH_2 = new ImageHandle("path_b", (byte) 0);
    public static final ImageHandle LAND = new ImageHandle("land_1", (byte) 0);
    public static final ImageHandle LAND_A = new ImageHandle("land_1a", (byte) 0);
    public static final ImageHandle LAND_B = new ImageHandle("land_1b", (byte) 0);
    public static final ImageHandle LOG = new ImageHandle("log_0", (byte) 0);
    public static final ImageHandle LOG_A = new ImageHandle("log_a", (byte) 0);
    public static final ImageHandle LOG_B = new ImageHandle("log_b", (byte) 0);
    public static final ImageHandle WALL_ = new ImageHandle("wall_1", (byte) 0);
    public static final ImageHandle WALL_B = new ImageHandle("wall_1b", (byte) 0);
    public static final ImageHandle WALL_A = new ImageHandle("wall_1a", (byte) 0);
    public static final ImageHandle ROPE = new ImageHandle("rope", (byte) 0);
    public static final ImageHandle H1 = new ImageHandle("h1", (byte) 0);
    public static final ImageHandle H8 = new ImageHandle("h8", (byte) 0);
    public static final ImageHandle H9 = new ImageHandle("h9", (byte) 0);
    public static final ImageHandle H4 = new ImageHandle("h4", (byte) 0);
    public static final ImageHandle H3 = new ImageHandle("h3", (byte) 0);
    public static final ImageHandle H5 = new ImageHandle("h5", (byte) 0);
    public static final ImageHandle H7 = new ImageHandle("h7", (byte) 0);
    public static final ImageHandle H6 = new ImageHandle("h6", (byte) 0);
    public static final ImageHandle NEW = new ImageHandle("new", (byte) 0);
    public static final ImageHandle CHECK_POINT = new ImageHandle("checkpoint", (byte) 0);
    public static final ImageHandle FLAG = new ImageHandle("finish", (byte) 0);
    public static final ImageHandle MAGNET = new ImageHandle("magnet", (byte) 0);
    public static final ImageHandle Support = new ImageHandle("support1", (byte) 0);
    public static final ImageHandle MODE_BOARD = new ImageHandle("mode_borad", (byte) 0);
    public static final ImageHandle I_EXIT = new ImageHandle("i_exit", (byte) 0);
  
    public static complete_gameset gameset ;
    /**
     * Indexes 0 to 3 hold STATE_0 to STATE_3. This works because static initializers run top to
     * bottom, so those fields already hold their handles when this array is built.
     */
    public static ImageHandle stateImageHandles[] = {
        STATE_0,
        STATE_1,
        STATE_2,
        STATE_3

    };
    /**
     * These hold the percentage offsets of the real screen from the 640x360 base, as set by
     * applyScreenScale, and both are 0 before it runs.
     */
    public static int SCREEN_SCALE_INT_VALUE_X;
    public static int SCREEN_SCALE_INT_VALUE_Y;

    static {
        String[][] mainMenuElements = {
            {"Quick Play"},
            {"Challenges"},
            {"Sound On","Sound Off"},
            {"High Score"},
            {"Credits"},
            {"Exit"}};

        String[][] pauseMenuElements = {
            {"Resume"},
            {"Restart"},
            {"Sound On","Sound Off"},
            {"Main Menu"}};


    }

    // Scale percentages are relative to a 640x360 base resolution
    public static void applyScreenScale() {
        // The arithmetic is integer and truncates toward zero: a width of 800 gives 100 * 160 /
        // 640 = 25, and a width of 480 gives 100 * -160 / 640 = -25, so the offset is negative on
        // screens smaller than the base.
        SCREEN_SCALE_INT_VALUE_X = 100 * (GameConstants.GAME_WIDTH - 640) / 640;
        // A height of 480 gives 100 * 120 / 360 = 33, with the fraction dropped; a height of
        // exactly 360 gives 0.
        SCREEN_SCALE_INT_VALUE_Y = 100 * (GameConstants.GAME_HEIGHT - 360) / 360;
        // Only the vertical percentage goes to ScaleManager; the horizontal one is used only in
        // the calls below.
        ScaleManager.setScalePercentY(SCREEN_SCALE_INT_VALUE_Y);

        // From here on, each assignment replaces a field with a value derived from its current
        // value, using either the X or the Y percentage. A second call would therefore start from
        // numbers that were already adjusted rather than from the base ones.
        ScreenLayout.marginX = Util.getScaledValue(ScreenLayout.marginX, SCREEN_SCALE_INT_VALUE_X);
        ScreenLayout.marginY = Util.getScaledValue(ScreenLayout.marginY, SCREEN_SCALE_INT_VALUE_Y);
        // complete_gameset rescales itself through this static call, between the margin updates
        // and the layout-field updates.
        complete_gameset.rescale();
        LOGICAL_CHALLANGE_BOX_WIDTH = Util.getScaledValue(LOGICAL_CHALLANGE_BOX_WIDTH, SCREEN_SCALE_INT_VALUE_X);
        LOGICAL_GAME_WIDTH = Util.getScaledValue(LOGICAL_GAME_WIDTH, SCREEN_SCALE_INT_VALUE_X);
        LOGICAL_CHALLANGE_ELEMANT_TOP = Util.getScaledValue(LOGICAL_CHALLANGE_ELEMANT_TOP, SCREEN_SCALE_INT_VALUE_Y); 
        OFFSET_X = Util.getScaledValue(OFFSET_X, SCREEN_SCALE_INT_VALUE_X);
        GAP_1 = Util.getScaledValue(GAP_1, SCREEN_SCALE_INT_VALUE_X);
        GAP_3 = Util.getScaledValue(GAP_3, SCREEN_SCALE_INT_VALUE_X);
        GAP_4 = Util.getScaledValue(GAP_4, SCREEN_SCALE_INT_VALUE_X);
        LOGICAL_GAME_WIDTH_LANDASPECT = Util.getScaledValue(LOGICAL_GAME_WIDTH_LANDASPECT, SCREEN_SCALE_INT_VALUE_X);
        // This field starts negative, at -6, so its result depends on how Util.getScaledValue
        // handles negative input.
        LOGICAL_DISABLE_TOUCH_DEIFF = Util.getScaledValue(LOGICAL_DISABLE_TOUCH_DEIFF, SCREEN_SCALE_INT_VALUE_X);
        OFFSET_Y = Util.getScaledValue(OFFSET_Y, SCREEN_SCALE_INT_VALUE_X);
        PLATFORM_PREDEFINED_STEP_X = Util.getScaledValue(PLATFORM_PREDEFINED_STEP_X, SCREEN_SCALE_INT_VALUE_X);
        POPUP_HEIGHT = Util.getScaledValue(POPUP_HEIGHT, SCREEN_SCALE_INT_VALUE_Y);
        POPUP_ELEMENT_WIDTH = Util.getScaledValue(POPUP_ELEMENT_WIDTH, SCREEN_SCALE_INT_VALUE_X);
        MAIN_MENU_ITEM_SPACING = Util.getScaledValue(MAIN_MENU_ITEM_SPACING, SCREEN_SCALE_INT_VALUE_Y);
        POPUP_SPACING = Util.getScaledValue(POPUP_SPACING, SCREEN_SCALE_INT_VALUE_Y);
        LOGICAL_CHALLANGE_ELEMANT_WIDTH = Util.getScaledValue(LOGICAL_CHALLANGE_ELEMANT_WIDTH, SCREEN_SCALE_INT_VALUE_X);
        // The player's ground line and the HUD offset below are vertical positions, so they take
        // the Y percentage.
        GROUND_PLAYER_POS_Y = Util.getScaledValue(GROUND_PLAYER_POS_Y, SCREEN_SCALE_INT_VALUE_Y);
        LOGICAL_CHALLANGE_BOX_HEIGHT = Util.getScaledValue(LOGICAL_CHALLANGE_BOX_HEIGHT, SCREEN_SCALE_INT_VALUE_Y);
        LEFT_BOUND = Util.getScaledValue(LEFT_BOUND, SCREEN_SCALE_INT_VALUE_X);
        RIGHT_BOUND = Util.getScaledValue(RIGHT_BOUND, SCREEN_SCALE_INT_VALUE_X);
        GAP_2 = Util.getScaledValue(GAP_2, SCREEN_SCALE_INT_VALUE_Y);
        HUD_OFFSET_Y = Util.getScaledValue(HUD_OFFSET_Y, SCREEN_SCALE_INT_VALUE_Y);

        Y_GAP = Util.getScaledValue(Y_GAP, SCREEN_SCALE_INT_VALUE_Y);
        ROW_HEIGHT = Util.getScaledValue(ROW_HEIGHT, SCREEN_SCALE_INT_VALUE_Y);
        LOGICAL_MAIN_MANU_ELEMENT_SPACING = Util.getScaledValue(LOGICAL_MAIN_MANU_ELEMENT_SPACING, SCREEN_SCALE_INT_VALUE_Y);
        // GameScreen's offsets are rescaled from their current values, so their base values must
        // already be set when this method runs.
        GameScreen.screenOffsetX = Util.getScaledValue(GameScreen.screenOffsetX, SCREEN_SCALE_INT_VALUE_X);
        GameScreen.screenOffsetY = Util.getScaledValue(GameScreen.screenOffsetY, SCREEN_SCALE_INT_VALUE_Y);
    }

}
