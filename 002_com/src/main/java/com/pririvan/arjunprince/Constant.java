/*
 * Holds the game's shared tuning values, object and class ids, state numbers, menu strings, fonts
 * and image descriptors as static fields that other classes read and often write directly.
 * Positions, sizes and speeds are given for a 640x360 master screen. port() turns the difference
 * between the real SCREEN_WIDTH/SCREEN_HEIGHT and that size into the percentages xScale and
 * yScale. It then rewrites each of those fields in place through Util.getScaleValue and passes the
 * scales on to RunnerManager, FighterCharactor, Camera and KnightTestCanvas. Every rewrite starts
 * from the field's current value, so port() should run once, after the screen size is set and
 * before the scaled fields are read.
 */
package com.pririvan.arjunprince;

import com.garlevel.camera.Camera;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.runner.RunnerManager;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Util;

import javax.microedition.lcdui.Image;

public class Constant {

	/**
	 * Shared camera reference; nothing here creates it, so it is null until assigned.
	 */
	public static Camera camera;

	/**
	 * Read once by the static initializer of WAIT_TIME below, so it must stay declared before it:
	 * 1000 / 10 gives 100 ms per frame. Assigning FPS later would not change WAIT_TIME.
	 */
	private static int FPS = 10;

	/**
	 * FRAME INTERVAL
	 **/
	public static int WAIT_TIME = 1000 / FPS;
	public static final int MAX_CASE = 10;
	/**
	 * Both are in master-layout units and are rescaled with xScale in port(); LONG_SLIDE_WAIT_TIME
	 * then also gets three times the scaled MAX_GAME_SPEED added on top.
	 */
	public static int SLIDE_WAIT_TIME = 440,LONG_SLIDE_WAIT_TIME = 840;

	public static int UPY = 9;

	/**
	 * All three are vertical values and are rescaled with yScale in port().
	 */
	public static int  HERO_POS= 5, PLATFORM_POS= 300, MOVING_LOG_POS = 40;
	
	/** Softkeys **/
	public static final int LSK_VALUE = 0, RSK_VALUE = 1;
	

	/**
	 * The three challenge modes are numbered 0 to 2 in the order tutorial, easy, hard.
	 */
	public static final int CHALLANGE_MODE_TUTORIAL = 0;

	public static final int CHALLANGE_MODE_EASY = 1;

	public static final int CHALLANGE_MODE_HARD = 2;

	public static final int EASY_LEVEL = 10;

	public static final int HARD_LEVEL = 10;
	/**
	 * Soft Keys poision
	 * **/
	public static int LSK_X=1;
	public static int RSK_X=0;
	public static int SOFT_KEY_Y;
	/**
	 * Positions of the on-screen jump and slide images; port() rescales the two x values with
	 * xScale and SLIDE_JUMP_IMG_Y with yScale.
	 */
	public static int JUMP_IMG_X = 20, SLIDE_JUMP_IMG_Y = 220, SLIDE_IMG_X = 550;
	/**
	 * Rescaled vertically in port().
	 */
	public static int MAX_HEIGHT = 80;
	
	/**
	 * Hero in Challenge
	 *  Mode move back point
	 * **/
	public static int MOVE_BACK = 220;
	
	/**
	 * Hero in Challenge
	 *  Mode move Ahead point
	 * **/
	public static int MOVE_AHEAD = 420;
	/**
	 * Zero until assigned, and port() reads both, so they must be set first; with SCREEN_WIDTH
	 * still 0, xScale would come out as 100 * (0 - 640) / 640 = -100.
	 */
	public static int SCREEN_HEIGHT, SCREEN_WIDTH;
	
	
	/** === Hero Jump Speed Vertically when it come to hold rope === **/
	public static int HERO_JUMP_SPEED_TO_HOLD_ROPE = 80;
	
	
	/** === Hero Jump Speed Vertically === **/
	public static int   HERO_JUMP_SPEED = 100;
	
	/** === Hero Jump Speed Vertically when it jump from rope=== **/
	public static int   HERO_JUMP_SPEED_TO_LEAVE_ROPE = 100;

	
	/**  Move camera in game run **/
	public static int MIN_GAME_SPEED = 25;
	
	/**  Hero fall speed **/
	public static int   FALL_DOWN_SPEED=20;
	
	/**  Hero jump speed when he somersault vertically **/
	public static int CHANGE_MIN_GAME_SPEED = 10;
	
	/**  when Hero somersault vertically camera speed will change **/
	public static int MAX_GAME_SPEED = 40;
	
	/**  back ground image speed **/
	public static int SKY_LAYER_SPEED = 0;
	public static int BGIMG_1_LAYER_SPEED = 0;
	/**
	 * The sky and both background layer speeds are all rescaled with xScale in port(); only this
	 * second layer's speed is negative.
	 */
	public static int BGIMG_2_LAYER_SPEED = -6;
	
	/**
	 * The hero's x is scaled with xScale and its y, on the next line, with yScale.
	 */
	public static int HERO_X_POS = 150;
	public static int HERO_Y_POS = 305;
	
	/**
	 * Rescaled vertically, like HERO_Y_POS.
	 */
	public static int HERO_HEIGHT = 70;
	/**
	 * Both radii are rescaled with yScale in port(), not xScale.
	 */
	public static int RADIUS = 160,AXE_RADIUS = 150;

	/**
	 * Objects Which are use normal level and tutorial
	 * 
	 */
	public static GTantra scorpion_Spider = new GTantra();
	/**
	 * These GTantra objects are constructed once when Constant is loaded, and every class that
	 * refers to them shares the same instances.
	 */
	public static GTantra enemy = new GTantra();
	public static GTantra axeTantra = new GTantra(); 
	public static GTantra indicatorTantra = new GTantra();
	public static GTantra enemyTantra = new GTantra();
	public static GTantra effectsTantra = new GTantra();
	public static GTantra  bowTantra= new GTantra();
	// ======================================PATCH
	// IDS=================================================================================================
	public static final int[] PATCH_CUST_ID = { 79, 80, 81, 82 };

	/**
	 * Contains 69, 70 and 71, the same values as STONE_PLATFORM_ID, MARBAL_PLATFORM_ID and
	 * WOODEN_PLATFORM_ID further down.
	 */
	public static final int[] BG_USED_SHAPES = { 0, 1, 2, 39, 40, 41, 45, 46,
			47, 66, 67, 68, 69, 70, 71, 50, 51, 77, 102, 103 };
	
	/**
	 * Its values equal BAT_ID, SCORPION_ID, SPIDER_ID, PIG_ID and CROW_ID, so it has to be edited
	 * in step with those constants.
	 */
	public static int[] creature ={28,29,30,31,36};
	// Creature===========28-bat,29-scorpion,30-spider,31-pig,36-Crows
	public static int[] staticColldableObjToLog = { 69, 70, 71 };
	
	/** Challange RMS name */
	public static String CHALLANGE_RMS_NAME = "challange";
	/**
	 * ID FOR OBJECTS AND THERE CLASS
	 */
	public static final int OBJECT_ID_UPPER_PLATFORM = 43;
	/**
	 * Object ids and the manager class ids further down are separate numberings that overlap in
	 * value; the trailing notes pair each object with its class, e.g. AXE_ID 7 with AXE_CLS_ID 10.
	 */
	public static final int AXE_ID = 7;                        //Class ID 10
	public static final int HAMMER_LOG_ID = 9;	               //Class ID 12
	public static final int FIRE_ID = 8;	                   //Class ID 11
	public static final int ROPE_ID = 18;	                   //Class ID 15
	public static final int BAT_ID = 28;                //Class ID 21
	public static final int CROW_ID = 36;	                   //Class ID 26
	public static final int HAMMER_ID = 17;	                   //Class ID 14
	/**
	 * Two distinct values, 6 here and 108 on the next line, are both named as level-end ids.
	 */
	public static final int LEVEL_END_ID = 6;
	public static final int LEVEL_END_ID1 = 108;           
	public static final int CHECKPOINT_ID = 5;
	public static final int MOVING_LOG_ID = 23;	               //Class ID 18
	public static final int DYNAMIC_MOVING_LOG_ID = 27;
	public static final int GOBLINE_ID = 20;	               //Class ID 16
	public static final int SPIDER_ID = 30;	               //Class ID 23
	public static final int SCORPION_ID = 29;	               //Class ID 22
	public static final int PIG_ID = 31;	               //Class ID 24
	public static final int MAGNET_ID = 62;	
	public static final int COIN_ID = 63;
	public static final int HEART_ID =25 ;
	public static final int HAMMER_STONE_LOG_ID = 42;
	/**
	 * These three platform ids are the same values listed in staticColldableObjToLog above.
	 */
	public static final int STONE_PLATFORM_ID = 69;
	public static final int MARBAL_PLATFORM_ID = 70;
	public static final int WOODEN_PLATFORM_ID = 71;
	
	
	/**
	 * ID FOR OBJECTS CLASS IN MANAGER 
	 */
	public static final int AXE_CLS_ID = 10;  
	public static final int HAMMER_LOG_CLS_ID =  12;
	/**
	 * Its object id has no trailing note; it pairs by name with HAMMER_STONE_LOG_ID 42.
	 */
	public static final int HAMMER_STONE_LOG_CLS_ID = 27;
	public static final int FIRE_CLS_ID = 11;
	public static final int ROPE_CLS_ID =  15;
	public static final int BAT_CLS_ID = 21;
	public static final int CROW_CLS_ID = 26;
	public static final int HAMMER_CLS_ID =14;
	public static final int MOVING_CLS_ID = 18;
	public static final int GOBLINE_CLS_ID =16;
	public static final int SPIDER_CLS_ID = 23;
	public static final int SCORPION_CLS_ID = 22;
	public static final int PIG_CLS_ID = 24;
	/**
	 * 31 is also PIG_ID, so a class id must not be compared with an object id.
	 */
	public static final int COIN_CLS_ID = 31;
	

	
	public static final int HERO_FALL_DOWN_FRAM = 11;
	public static final int HERO_FALL_DOWN_FROM_ROPE_FRAM = 86;
	
	public static final int HERO_FALL_DOWN_FROM_LOG1 = 44;
	public static final int HERO_FALL_DOWN_FROM_LOG2 = 39;
	
	/** COLLISION*/
	public static final int HERO_JUMP_ON_TOP = 10;
	public static final int HERO_JUMP_SET_DOWN_FRAME = 85;
	/**
	 * HERO_JUMP_SET_DOWN_FRAME1 and HERO_FALL_DOWN_FRAM share the value 11.
	 */
	public static final int HERO_JUMP_SET_DOWN_FRAME1 = 11;
	
	public static final int HERO_SLIDE_END_FRAME = 14;
	public static final int GAME_WON_HERO_CONTROL = 28 ;
	public static final int COIN_CONTROL = 12 ;
	public static final int HEART_COLLECT_CONTROL1 = 8 ;
	
	public static final int OBJECT_IS_ON_HERO  = 0;
	public static final int OBJECT_IS_OF_STONELOG    = 1;
	public static final int OBJECT_IS_OF_WOODENLOG   = 2;
	public static final int OBJECT_IS_OF_HAMMER      = 3;
	public static final int OBJECT_IS_OF_PIG         = 4;
	// ======================================Main Canvas
	// States===========================================================================
	public static final int STATE_LOGO = 0;
	public static final int STATE_LOGO_DATA_LOADING = 1;
	public static final int STATE_SPLASH_LOADING = 2;
	public static final int STATE_SPLASH = 3;
	public static final int STATE_SOUND = 4;
	public static final int STATE_MENU_LOADING = 5;
	public static final int STATE_MAIN_MENU = 6;
	public static final int STATE_HIGH_SCORE = 7;
	public static final int STATE_CHALLENG_LOADING = 8;
	public static final int STATE_CHALLENG_MODE = 9;
	public static final int STATE_CHALLENGS = 10;
	public static final int STATE_CHALLENGS_UNLOAD = 11;
	public static final int STATE_GAME_START = 12;
	public static final int STATE_CREDITS = 13;
	public static final int STATE_PURCHASE_INVENTORY = 14;
	public static final int STATE_EXIT = 15;
    /**
     * FacebookLike.loadFacebookContainer switches the canvas to STATE_FACEBOOK once its container
     * has been built.
     */
    public static final int STATE_FACEBOOK=16;
    public static final int STATE_FACEBOOK_LOADING=17;
    
	// ======================================In game
	// States===========================================================================

	public static final int STATE_GAME_PLAY = 0;
	/**
	 * In-game states restart at 0 and overlap the canvas states above, so a number only has
	 * meaning within its own set.
	 */
	public static final int STATE_INGAME_LOADING = 1;
	public static final int STATE_GAME_WON = 2;
	public static final int STATE_GAME_OVER = 3;
	public static final int STATE_INGAME_HELP = 4;
	public static final int STATE_STORY_MODE = 5;
	public static final int STATE_GAME_PAUSE = 6;
	
	//-----------------------------pause states------------------------

	public static final int INGAME_MENU_RESUME = 0;
	/**
	 * These indices follow the row order of INGAME_MENU_STR: resume 0, restart 1, sound 2, main
	 * menu 3.
	 */
	public static final int INGAME_MENU_RESTART = 1;
	public static final int INGAME_MENU_SOUND = 2;
	public static final int INGAME_MENU_MAIN_MENU = 3;
	
	
	
	
	
	// ======================================Hero
	// States===========================================================================

	public static final int STATE_HERO_RUNNIG = 0;
	public static final int STATE_HERO_JUMP = 1;
	public static final int STATE_HERO_JUMP_TO_HOLD_ROP = 2;
	public static final int STATE_HERO_JUMP_END = 3;
	public static final int STATE_HERO_SLIDE = 4;
	public static final int STATE_HERO_LEAVE_ROPE = 5;
	public static final int STATE_HERO_HOLD_ROPE = 6;
	public static final int STATE_HOLD_ROPE_CUT_DOWN = 7;
	public static final int STATE_HERO_FALL_DOWN = 8;
	public static final int STATE_HERO_FIGHT = 9;
	public static final int STATE_HERO_IS_ON_LOG = 10;
	
	// ======================================Collidable
	// Elements===========================================================================
	// ids of objects the hero can collide with
	public static int[] CollidableElements = { AXE_ID, HAMMER_LOG_ID, HAMMER_ID,
			PIG_ID, CROW_ID, BAT_ID, 4 };
	
	
	/**
	 * Fonts are not created here and stay null until assigned.
	 */
	public static GFont SMALLFONT;
	public static GFont HEADER_FONT; 
	public static GFont HEADLINE_FONT;
	public static GFont REGULAR_FONT; 
	public static GFont Credit_SMALLFONT;
	
	/**
	 * Six main-menu rows; the sound row holds two labels, the on form first and the off form
	 * second, while the others hold one.
	 */
	public static final String MENU_STR[][] = {{"Quick Play"},{"Challenges"},{"Sound On","Sound Off"},{"High Score"},
		{"Credits"},{"Exit"}};
	
	public static final String CREDIT_STR = "Gladiator Escape\nVersion 1.0 ~ 2012\nExample Studio Ltd.\n\nINFO www.studio.example\ninfo@studio.example\n\nPROGRAMMER\nAlex Doe \n\nART DIRECTOR\nSam Roe\n\nGAME DESIGNER\nJamie Poe\n\nSOUND DESIGN\nSample Audio Co.\n\nQUALITY ASSUR.\nChris Moe\n\nC.T.O\nPat Loe";
	
	/**
	 * Row order matches the INGAME_MENU_* indices; the sound row again holds an on and an off
	 * label.
	 */
	public static final String INGAME_MENU_STR[][] = {{"Resume"},{"Restart"},{"Sound On","Sound Off"},{"Main Menu"}};
	
	/*********************************************************************/
	/*************************** IMAGE ************************************/
	/*********************************************************************/
	
	public static Image LOGO_IMAGE;
	
	/**
	 * Each descriptor pairs an image resource name with a byte argument of 0; as FacebookLike
	 * shows, loadImage() is called on a descriptor before getImage() returns the image to use.
	 */
	public static final ImageLoadInfo ELLIPSE_1 = new ImageLoadInfo(
			"ellipse_1", (byte) 0);
	
	public static final ImageLoadInfo ELLIPSE_2 = new ImageLoadInfo(
			"ellipse_2", (byte) 0);
	
	public static final ImageLoadInfo INFO_IMAGE = new ImageLoadInfo(
			"info", (byte) 0);

	public static final ImageLoadInfo  SOUND_ON_IMAGE= new ImageLoadInfo("i_sound_off", (byte) 0);

	public static final ImageLoadInfo SOUND_OFF_IMAGE= new ImageLoadInfo("i_sound_on", (byte) 0);
	
	public static final ImageLoadInfo RESUME_IMAGE= new ImageLoadInfo("i_play", (byte) 0);
	
	public static final ImageLoadInfo PLAY_IMAGE = new ImageLoadInfo("play", (byte) 0) ;

	public static final ImageLoadInfo PLAY_BG_IMAGE = new ImageLoadInfo("play_bg", (byte) 0) ;

	public static final ImageLoadInfo POP_IMAGE = new ImageLoadInfo("popupbox", (byte) 0) ;

	public static final ImageLoadInfo HOME_IMAGE=new ImageLoadInfo("i_home", (byte) 0);
	
	public static final ImageLoadInfo REPLY_IMAGE=new ImageLoadInfo("i_replay", (byte) 0);

	public static final ImageLoadInfo   SPLASH_BG_IMAGE= new ImageLoadInfo("splash_bg", (byte) 0);
	public static final ImageLoadInfo   SPLASH_LOGO_IMAGE= new ImageLoadInfo("splash_logo", (byte) 0);

	public static final ImageLoadInfo BGIMAGE_1 =new ImageLoadInfo("bg_1",(byte) 0);
	
	public static final ImageLoadInfo IMAGE_PAUSE_BUTTON =new ImageLoadInfo("pause_button",(byte) 0);
	
	public static final ImageLoadInfo IMG_CHALLENGE_ARROW =new ImageLoadInfo("arrow",(byte) 0);
	
	public static final ImageLoadInfo IMG_CHALLENGE_BOX =new ImageLoadInfo("challanges_box",(byte) 0);
	
	public static final ImageLoadInfo IMG_CHALLENGE_LOCK =new ImageLoadInfo("lock",(byte) 0);
	
	public static final ImageLoadInfo IMG_SWORD =new ImageLoadInfo("sword",(byte) 0);
	
	public static final ImageLoadInfo IMG_LEVEL_SELECTED =new ImageLoadInfo("challanges_box_selection",(byte) 0);
	
	public static final ImageLoadInfo IMG_HEART_AVAIL =new ImageLoadInfo("heart_1",(byte) 0);
	
	public static final ImageLoadInfo IMG_HEART_LOSS =new ImageLoadInfo("heart_0",(byte) 0);
	
	public static final ImageLoadInfo IMG_HUD =new ImageLoadInfo("hud_unit",(byte) 0);
	
	public static final ImageLoadInfo IMG_BACK_ICON =new ImageLoadInfo("i_back",(byte) 0);

	public static final ImageLoadInfo IMG_STORY_0 =new ImageLoadInfo("s_0",(byte) 0);
	
	public static final ImageLoadInfo IMG_STORY_1 =new ImageLoadInfo("s_1",(byte) 0);
	
	public static final ImageLoadInfo IMG_STORY_2 =new ImageLoadInfo("s_2",(byte) 0);
	
	public static final ImageLoadInfo IMG_STORY_3 =new ImageLoadInfo("s_3",(byte) 0);
	
	public static final ImageLoadInfo IMG_JUMP=new ImageLoadInfo("jump", (byte) 0);
	
	public static final ImageLoadInfo IMG_SLIDE =new ImageLoadInfo("slide", (byte) 0);

	public static final ImageLoadInfo 		IMG_HURDLE_ALERT=new ImageLoadInfo("alert_icon", (byte) 0);
	public static final ImageLoadInfo  IMG_MOVE_LOG_ALERT=new ImageLoadInfo("log_icon", (byte) 0);
	
	public static final ImageLoadInfo IMG_PATH0=new ImageLoadInfo("path_0", (byte) 0);
	public static final ImageLoadInfo IMG_PATH_A=new ImageLoadInfo("path_a", (byte) 0);
	public static final ImageLoadInfo IMG_PATH_B=new ImageLoadInfo("path_b", (byte) 0);

	public static final ImageLoadInfo IMG_PATH_01=new ImageLoadInfo("land_1", (byte) 0);
	public static final ImageLoadInfo IMG_PATH_A1=new ImageLoadInfo("land_1a", (byte) 0);
	public static final ImageLoadInfo IMG_PATH_B1=new ImageLoadInfo("land_1b", (byte) 0);
	
	public static final ImageLoadInfo IMG_LAND_01=new ImageLoadInfo("log_0", (byte) 0);
	public static final ImageLoadInfo IMG_LAND_A1=new ImageLoadInfo("log_a", (byte) 0);
	public static final ImageLoadInfo IMG_LAND_B1=new ImageLoadInfo("log_b", (byte) 0);

	public static final ImageLoadInfo IMG_LAND_02=new ImageLoadInfo("wall_1", (byte) 0);
	public static final ImageLoadInfo IMG_LAND_A2=new ImageLoadInfo("wall_1b", (byte) 0);
	public static final ImageLoadInfo IMG_LAND_B2=new ImageLoadInfo("wall_1a", (byte) 0);
	
	public static final ImageLoadInfo IMG_ROPE=new ImageLoadInfo("rope", (byte) 0);
	
	public static final ImageLoadInfo IMG_WOOD_LOG=new ImageLoadInfo("h1", (byte) 0);	
	public static final ImageLoadInfo IMG_STONE_LOG=new ImageLoadInfo("h8", (byte) 0);
	public static final ImageLoadInfo IMG_GRANITE_LOG=new ImageLoadInfo("h9", (byte) 0);
	public static final ImageLoadInfo IMG_PIKEWOOD=new ImageLoadInfo("h4", (byte) 0);
	public static final ImageLoadInfo IMG_H3=new ImageLoadInfo("h3", (byte) 0);
	public static final ImageLoadInfo IMG_H5=new ImageLoadInfo("h5", (byte) 0);
	public static final ImageLoadInfo IMG_H7=new ImageLoadInfo("h7", (byte) 0);
	public static final ImageLoadInfo IMG_H6=new ImageLoadInfo("h6", (byte) 0);
	
	public static final ImageLoadInfo IMG_NEW=new ImageLoadInfo("new", (byte) 0);
	public static final ImageLoadInfo IMG_CHECKPOINT=new ImageLoadInfo("checkpoint", (byte) 0);
	public static final ImageLoadInfo IMG_FINISH=new ImageLoadInfo("finish", (byte) 0);
	public static final ImageLoadInfo IMG_MAGANATE=new ImageLoadInfo("magnet", (byte) 0);
	
	public static final ImageLoadInfo IMG_SUPPORT=new ImageLoadInfo("support1", (byte) 0);
	public static final ImageLoadInfo IMG_EXIT=new ImageLoadInfo("i_exit", (byte) 0);
	public static final ImageLoadInfo IMG_BACK = new ImageLoadInfo("back", (byte) 0);
	public static final ImageLoadInfo IMG_AHEAD = new ImageLoadInfo("ahead", (byte) 0);
	public static final ImageLoadInfo BUTTON_MID = new ImageLoadInfo("button_mid", (byte) 0);
	public static final ImageLoadInfo BUTTON_MID_PRESSED = new ImageLoadInfo("button_mid_p", (byte) 0);
	public static final ImageLoadInfo MODE_BOARD = new ImageLoadInfo("mode_borad", (byte) 0);
	public static final ImageLoadInfo FACEBOOK_LIKE = new ImageLoadInfo("APPON_Facbook_like", (byte) 0);
	public static final ImageLoadInfo CANCEL_IMAGE = new ImageLoadInfo("cancel", (byte) 0);
	public static final ImageLoadInfo FB_LIKE = new ImageLoadInfo("Fb_like", (byte) 0);
	public static final ImageLoadInfo CANCEL_SELECTION = new ImageLoadInfo("cancel_slection", (byte) 0);
	public static final ImageLoadInfo TOP_LEFT_BOARD_ = new ImageLoadInfo("top_left", (byte) 0);
	public static final ImageLoadInfo LEFT_BOARD_ = new ImageLoadInfo("left", (byte) 0);
	public static final ImageLoadInfo TOP_BORAD_ = new ImageLoadInfo("top", (byte) 0);
	public static final ImageLoadInfo MIDDLE_BOARD_ = new ImageLoadInfo("middle", (byte) 0);
	
	
	
	/**
	 * The master screen size that every value scaled in port() is expressed in.
	 */
	public static final int MASTER_VERSION_WIDTH = 640;
	public static final int MASTER_VERSION_HEIGHT = 360;
	
	/**
	 * Story images in order 0 to 3, so a story page index can be used directly as the array index.
	 */
	public static ImageLoadInfo story_images[] = {IMG_STORY_0, IMG_STORY_1, IMG_STORY_2, IMG_STORY_3};
	
	/**
	 * Percentage offsets of the real screen from the master size, written by port(); both are 0
	 * before it runs.
	 */
	public static int xScale;
	public static int yScale;

	/**
	 * Reads SCREEN_WIDTH and SCREEN_HEIGHT, so it must follow their assignment; a second call
	 * would scale the already scaled fields again.
	 */
	public static void port() {
		 // Multiplying by 100 before dividing keeps the fraction: a 320-wide screen gives 100 *
		 // (320 - 640) / 640 = -50, whereas (320 - 640) / 640 alone truncates to 0. An 800-wide
		 // screen gives 25.
		 xScale = (100 *(SCREEN_WIDTH-MASTER_VERSION_WIDTH)/MASTER_VERSION_WIDTH);
		  // Same for height: 240 gives -12000 / 360, which integer division truncates toward zero
		  // to -33.
		  yScale = (100 * (SCREEN_HEIGHT-MASTER_VERSION_HEIGHT)/MASTER_VERSION_HEIGHT);
		
		  // RunnerManager receives only the vertical percentage.
		  RunnerManager.setPortPercent(yScale);
		  
		  // The health bar's width follows xScale and its height, on the next line, follows
		  // yScale.
		  FighterCharactor.healthBar = Util.getScaleValue(FighterCharactor.healthBar, xScale);
		  FighterCharactor.healthBarHeight = Util.getScaleValue(FighterCharactor.healthBarHeight, yScale);
	
		  Camera.portCameraSpeed();
		  
		  HERO_X_POS = Util.getScaleValue(HERO_X_POS, xScale);
		  SLIDE_WAIT_TIME = Util.getScaleValue(SLIDE_WAIT_TIME, xScale);
		  HERO_Y_POS =   Util.getScaleValue(HERO_Y_POS, yScale);
		  SKY_LAYER_SPEED =   Util.getScaleValue(SKY_LAYER_SPEED, xScale);
		  MIN_GAME_SPEED =   Util.getScaleValue(MIN_GAME_SPEED, xScale);
		  
		  CHANGE_MIN_GAME_SPEED =   Util.getScaleValue(CHANGE_MIN_GAME_SPEED, xScale);
		  MAX_GAME_SPEED =   Util.getScaleValue(MAX_GAME_SPEED, xScale);
		  LONG_SLIDE_WAIT_TIME = Util.getScaleValue(LONG_SLIDE_WAIT_TIME, xScale);
		  // Must come after MAX_GAME_SPEED is rescaled two lines up, because the added amount is 2
		  // * MAX_GAME_SPEED + MAX_GAME_SPEED, three times the scaled speed: a scaled speed of 40
		  // adds 120.
		  LONG_SLIDE_WAIT_TIME += 2*MAX_GAME_SPEED + MAX_GAME_SPEED;
		  
		  BGIMG_2_LAYER_SPEED=  Util.getScaleValue(BGIMG_2_LAYER_SPEED, xScale);
		  BGIMG_1_LAYER_SPEED=  Util.getScaleValue(BGIMG_1_LAYER_SPEED, xScale);
		  JUMP_IMG_X = Util.getScaleValue(JUMP_IMG_X, xScale);
		  SLIDE_JUMP_IMG_Y = Util.getScaleValue(SLIDE_JUMP_IMG_Y, yScale);
		  SLIDE_IMG_X = Util.getScaleValue(SLIDE_IMG_X, xScale);
		  MAX_HEIGHT = Util.getScaleValue(MAX_HEIGHT, yScale);
		  
		  HERO_JUMP_SPEED_TO_HOLD_ROPE = Util.getScaleValue(HERO_JUMP_SPEED_TO_HOLD_ROPE, yScale);
		  AXE_RADIUS = Util.getScaleValue(AXE_RADIUS, yScale);

		  // HERO_POS, PLATFORM_POS, RADIUS, FALL_DOWN_SPEED and MOVING_LOG_POS follow yScale,
		  // while MOVE_BACK and MOVE_AHEAD follow xScale.
		  HERO_POS = Util.getScaleValue(HERO_POS, yScale);
		  PLATFORM_POS= Util.getScaleValue(PLATFORM_POS, yScale);
		  RADIUS = Util.getScaleValue(RADIUS, yScale);
		  MOVE_BACK = Util.getScaleValue(MOVE_BACK, xScale);
		  MOVE_AHEAD = Util.getScaleValue(MOVE_AHEAD, xScale);
		  FALL_DOWN_SPEED=  Util.getScaleValue(FALL_DOWN_SPEED, yScale);
		  MOVING_LOG_POS = Util.getScaleValue(MOVING_LOG_POS, yScale);

		  HERO_JUMP_SPEED= Util.getScaleValue(HERO_JUMP_SPEED, yScale);
		  HERO_JUMP_SPEED_TO_LEAVE_ROPE = Util.getScaleValue(HERO_JUMP_SPEED_TO_LEAVE_ROPE, yScale);
		  HERO_HEIGHT= Util.getScaleValue(HERO_HEIGHT, yScale);
		  // The canvas loading bar is scaled here as well, width by xScale and height by yScale.
		  KnightTestCanvas.lodingBarWidth = Util.getScaleValue(KnightTestCanvas.lodingBarWidth, xScale);
		  KnightTestCanvas.loadingBarHeight = Util.getScaleValue(KnightTestCanvas.loadingBarHeight, yScale);
	}
}
