/*
 * Runs the playing screen of a side-scrolling runner: it loads and unloads the level's images,
 * animations and result menus, moves the camera, reacts to collisions, stages villain fights, and
 * paints the HUD and overlay menus. Control passes through update() and paint(), which both switch
 * on the static inGameStatus that setInGameStatus changes after configuring the matching menu.
 * While the status is STATE_INGAME_LOADING, each update advances loadMainGameResources by one step
 * through inGameCounter and init by one step through initCounter; init's last step loads the level
 * through RunnerManager and switches to play, pause or story. RunnerManager calls back into the
 * three shape listener methods, which change hearts, score, checkpoint and fight flags that the
 * next update acts on. Most state is static and shared with Hero, FightSystem and
 * KnightTestCanvas, and input goes to the hero, the fight or the visible menu depending on the
 * status.
 */
package com.pririvan.arjunprince;

import com.garlevel.camera.Camera;
import com.garlevel.effectengine.EffectGroup;
import com.garlevel.effectengine.EffectUtil;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import app.levels.LevelSequence;

import com.garlevel.knighttestgame.StageTransitionListener;
import com.garlevel.knighttestgame.adapter.GameEventListener;
import com.garlevel.knighttestgame.customShapes.Axe;
import com.garlevel.knighttestgame.customShapes.Bat;
import com.garlevel.knighttestgame.customShapes.Coin;
import com.garlevel.knighttestgame.customShapes.CoinMagnet;
import com.garlevel.knighttestgame.customShapes.Crow;
import com.garlevel.knighttestgame.customShapes.Fire;
import com.garlevel.knighttestgame.customShapes.Hammer;
import com.garlevel.knighttestgame.customShapes.Log;
import com.garlevel.knighttestgame.customShapes.MovingLog;
import com.garlevel.knighttestgame.customShapes.Pig;
import com.garlevel.knighttestgame.customShapes.Rope;
import com.garlevel.knighttestgame.customShapes.Scorpion;
import com.garlevel.knighttestgame.customShapes.Spider;
import com.garlevel.knighttestgame.customShapes.StoneLog;
import com.garlevel.knighttestgame.helper.LevelGenerator;
import com.garlevel.knighttestgame.helper.SoundServer;
import com.garlevel.knighttestgame.ui.Background;
import com.garlevel.miniframework.Container;
import com.garlevel.miniframework.CornersPNGBox;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;
import com.garlevel.runner.RunnerListener;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.ImageShape;
import com.garlevel.runner.model.RectangleShape;
import com.garlevel.runner.model.ShapeGroup;
import com.garlevel.util.BoxUtil;
import com.garlevel.util.LineCoordinets;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KnightTestEngine implements RunnerListener, GameEventListener {
	
	
	
	/**
	 * Death effect built in init step 10 from "/die.effect"; dieEffect1 comes from "/die1.effect".
	 * Both stay null until that step has run once, and an exception while loading leaves each one
	 * not yet assigned at its earlier value.
	 */
	public EffectGroup dieEffect;
    public EffectGroup dieEffect1;
    private static boolean loadfromGamePlay = false;
	/**
	 * Counts play-state updates after playbgSound is raised; the background track starts when the
	 * count reaches exactly 10 with sound on. Only init step 0 resets it, so if sound is off at
	 * count 10 the counter runs past 10 and no track starts until the next init.
	 */
	private static int soundplayerCounter = 0;
	/**
	 * Raised by init step 10 when a level starts straight into play, and lowered once the delayed
	 * track has started.
	 */
	private static boolean playbgSound = false;
	/**
	 * Counts the init calls made by the loading state once images are already loaded, that is, the
	 * updates spent rebuilding a level after a retry or checkpoint restart.
	 */
	public static int lifeCounter = 0;
	
	/**
	 * camX is the world x that RunnerManager.update draws from; it grows by the game speed on each
	 * play update in which the hero keeps running.
	 */
	public static int getCamX() {
		return camX;
	}
	
	public EffectGroup getDieEffect() {
        return dieEffect;
    }
	
	public EffectGroup getDieEffect1() {
        return dieEffect1;
    }
	
	public static void setCamX(int aCamX) {
		camX = aCamX;
	}

	/**
	 * While true, FightSystem receives update, paint and input instead of the hero, hero.paint is
	 * skipped and the world stops scrolling.
	 */
	public static boolean isVillanCharacterEnter() {
		return villanCharacterEnter;
	}

	public static void setVillanCharacterEnter(boolean aVillanCharacterEnter) {
		villanCharacterEnter = aVillanCharacterEnter;
	}

	/**
	 * Number of extra villains inserted after the first one in the current fight; init step 0
	 * resets it, and the check in update keeps it at most totalVillans[vilanPosition] - 1.
	 */
	private static int villan = 0;
	/**
	 * Row of the villain tables used for this level, set in init step 9 as (level + 1) / 5 - 1
	 * with integer division, where level has 10 added outside easy mode. Easy level 4 gives 5 / 5
	 * - 1 = 0, easy level 9 gives 1, and a hard-mode level 4 gives 15 / 5 - 1 = 2. Easy levels 0
	 * to 3 give -1, so a villain entry shape must not appear there. Tutorial and quick play keep
	 * the previous value.
	 */
	public static int vilanPosition;

	public static boolean isLogHelpDisplay1() {
		return logHelpDisplay1;
	}

	public static boolean isLogHelpDisplay2() {
		return logHelpDisplay2;
	}

	// ***************Enemy properties*****************************
	/**
	 * life of each villain
	 */
	private int[] enemyLife = { 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000 };

	/**
	 * damage of each villain
	 */
	private int[] enemyDamage = { 50, 80, 80, 100, 100, 120, 150, 200, 200, 200 };
	

	/**
	 * life of hero against each villain
	 */
	private int[] heroLife = { 1000, 1200, 1200, 1500, 1500, 2000, 2000, 2500, 3000, 3500 };

	/**
	 * damage of hero against each villain
	 */
	private int[] heroDamage = { 100, 100, 100, 150, 150, 150, 150, 200, 250, 250 };

	/**
	 * type of villain
	 */
	private int[] villanType = { 1, 0, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1};

	/**
	 * Entry side passed first to FightSystem.insertVillian for each villain of a level. All seven
	 * villain tables are indexed by vilanPosition; enemyDamage, heroLife, heroDamage and
	 * totalVillans have 10 entries, so vilanPosition must stay within 0 to 9 even though
	 * enemyLife, villanType and this table hold 12.
	 */
	private int[] entryDirection = { 1, 1, 0, 1, 0, 1, 0, 1, 1,1,0,1 };

	/**
	 * total villan on screen
	 */
	private int[] totalVillans = { 1, 2, 2, 3, 3, 4, 4, 4, 5, 6 };

	// *****************************************************************
	private static boolean levelPaintCalled = false;
	/**
	 * Counts switches into STATE_GAME_PLAY and is zeroed by the first resource step. Once it is
	 * non-zero and images are still loaded, the loading state skips resource loading and calls
	 * only init, and init then drives the loading bar. During a full first load it stays 0, so the
	 * bar follows resource progress instead.
	 */
	private static int loadingFirstTime = 0;

	/**
	 * End-of-level shape recorded when it enters the screen; update measures its screen x to
	 * decide when the level counts as completed.
	 */
	AddedShape levelEndShape;
	/**
	 * World y of the dynamic moving-log trigger when it left the screen, noted before the falling
	 * log is spawned above it.
	 */
	public int logPlatformY = -1;

	/**
	 * Frame numbers in effectsTantra for the heart display, indexed by totalheart. init sets
	 * totalheart to 3 and paintStatusBar clamps it at 0, so indices 0 to 3 are the ones reached.
	 */
	private int[] totalheartArry = { 9,10,11,12};

	/**
	 * Set when the hero lands on a RectangleShape; while it is set, update pushes the hero right
	 * by HERO_POS each call and keeps the camera and background still. Only init step 0 clears it.
	 */
	private boolean collideToRect = false;

	// ***************Villain properties***************************

	private int movingLogY = 0;

	// *********FightSystem Variable*************
	FightSystem fight = null;

	// *****************ends**********************

	public static int coverCamX = 0, coverCamY = 0;

	/**
	 * Static so Hero and FightSystem code can read it through isVillanCharacterEnter; it is reset
	 * in init and on unload.
	 */
	private static boolean villanCharacterEnter = false;
	/**
	 * True from the moment a villain entry shape reaches the screen until the hero is next in the
	 * running state, when update inserts the first villain and hands control to
	 * villanCharacterEnter.
	 */
	private boolean goblineEnter = false;
	/**
	 * While true, hero input is ignored; update clears it and resets the hero and camera once the
	 * hero stands exactly at HERO_X_POS on screen.
	 */
	private boolean enemyKill = false;
	/**
	 * Last rectangle shape the hero fell into; checkCollisonWithHole tests against it while
	 * collideWithHole is set.
	 */
	private AddedShape holeShape;

	public static AddedShape collidableShape;
	/**
	 * AddedShape id of the last checkpoint touched, or -1 for none. A value other than -1 makes
	 * init keep the score and camera cover, restores the checkpoint in RunnerManager, and shows
	 * the CheckPoint button on the fail menu. Retry, the in-game restart, a win and the first
	 * resource step each clear it.
	 */
	public static int checkpointID = -1;
	/**
	 * True while the floating "CHECKPOINT" label is shown; paint clears it once the label has
	 * risen past its line's end.
	 */
	private boolean getCheckPoint = false;

	/**
	 * Distance in units of 100 world pixels, counted only when camX lands exactly on a multiple of
	 * 100; with a speed of 10 that happens on every tenth running update.
	 */
	public static int distanceCover = 0;
	private static boolean collideWithHole = false;

	/**
	 * plarform pos....
	 */
	private static int currentPlafromPos = -1;

	/**
	 * variables used for magnate
	 */
	private static boolean isGetMagnate = false;

	/**
	 * coins collected in level ..
	 */
	public static int collectedCoin = 0;

	/**
	 * Running total across levels; it grows by a level's coins only when saveLevelInRms records a
	 * new best score for that level.
	 */
	public static int totalCollectedCoin = 0;

	/**
	 * Width in pixels of the filled loading bar, computed as step * lodingBarWidth / 10; with a
	 * 200-pixel bar, step 4 gives 80. Every setInGameStatus call sets it back to 0.
	 */
	private int loadingComplete = 0;

	/**
	 * Set on entering game over and cleared by the first resource step of the next load.
	 */
	public static boolean levelFailed = false;

	/**
	 * Holds the current level number and the level-mode flag; init reads it to pick the level
	 * index, background and villain row, and a win advances it.
	 */
	public LevelGenerator levelGenerator = new LevelGenerator();

	/**
	 * Hearts left; init step 7 sets 3 and each damaging collision takes one. Reaching 0 starts the
	 * hero's fall or sets heorLifeIsOver.
	 */
	public static int totalheart = 3;

	/**
	 * Score of the current run, 100 per coin; init zeroes it only when no checkpoint is held, so a
	 * checkpoint restart keeps it.
	 */
	public static int score = 0;
	/**
	 * Set when a dynamic moving log enters the screen, which makes paint blink the alert image;
	 * update clears it once MovinLogisEnter turns true.
	 */
	private boolean dynmicMovingLog = false;
	/**
	 * Set on entering the help state; while it is true the left soft key's "home" action is
	 * ignored.
	 */
	private boolean isAnimOver = false;

	/**
	 * Incremented on each play update while the moving-log alert is active; paint draws the alert
	 * only on even values, so it blinks every other update.
	 */
	private static int counterForAlertmsg = 0;
	/**
	 * Number of updates the magnet has been active. Above KnightTestCanvas.magnateTime the magnet
	 * ends, and during its last CHANGE_MIN_GAME_SPEED updates the icon blinks.
	 */
	private static int counterForMagnate = 0;

	/**
	 * Set once the end shape is within three quarters of the screen width from the left; from then
	 * on the play update skips enemies, scrolling and free fall.
	 */
	public static boolean levelCompleted = false;

	/**
	 * Set when the end shape enters the screen; the hero then walks off the right edge by itself,
	 * and input to the hero and the fight stops.
	 */
	public static boolean levelEndEnter = false;

	/**
	 * Soft-key labels matched case-insensitively in listenSoftKeys. An rsk of "Pause" also draws
	 * the pause button, and an empty string leaves the key without action.
	 */
	public String lsk, rsk;

	public int ropCollideID;

	/**
	 * Screen position where the magnet was picked up, stored as world position minus camera.
	 */
	int downPadding, magnateX, magnetY;

	/**
	 * True after the last resource step; from then on the loading state only reruns init.
	 * Unloading sets it false again in its final step.
	 */
	public static boolean imagesLoaded = false;

	/**
	 * Shared hero singleton used by every state; the engine updates it, paints it and routes input
	 * to it.
	 */
	public static Hero hero = Hero.getHeroInstance();;

	/**
	 * Step counter shared by loadMainGameResources and unloadMainGameResources; each walks it from
	 * 0 to 10 and wraps it to 0 at the end. Because both read the same counter, one sequence has
	 * to finish before the other starts, or the second begins mid-way.
	 */
	private static int inGameCounter = 0;
	/**
	 * Step of init, 0 to 10; step 10 wraps it to 0 after starting the level.
	 */
	private static int initCounter = 0;
	private static boolean isFire = false;

	public static boolean isHeroYSet = false;
	/**
	 * Cleared when any moving log leaves the screen; once true, update stops the moving-log alert.
	 */
	public boolean MovinLogisEnter = false;
	/**
	 * Current screen state read by update, paint and the input handlers; it is -1 after unloading,
	 * which matches no case in their switches.
	 */
	private static int inGameStatus = -1;
	private static int camX;

	/**
	 * Pixels camX advances per running update. Init step 5 and every soft-key call set
	 * MIN_GAME_SPEED; a free fall and game over set CHANGE_MIN_GAME_SPEED.
	 */
	private static int gameSpeed = Constant.MIN_GAME_SPEED;

	/**
	 * Last constructed engine, returned by getInstance; null until the constructor has run.
	 */
	private static KnightTestEngine engine;

	/**
	 * Animates the "CHECKPOINT" label from the checkpoint's screen position; UpdateLinePixels
	 * advances it by 10 on each update.
	 */
	private LineCoordinets coOrdinate = new LineCoordinets();

	/**
	 * Result menu for quick play, built only when the load happens outside level mode and outside
	 * the tutorial.
	 */
	ScrollableContainer quickplayLostContainer;

	public static boolean isIsFire() {
		return isFire;
	}

	/**
	 * Level-complete menu, built for the tutorial and for level mode; its handlers are in
	 * StageTransitionListener.
	 */
	public ScrollableContainer ScoreContainer;



	/**
	 * Fail menu for the tutorial and level mode, whose Home, CheckPoint and Retry entries are
	 * found by ids 4, 6 and 7.
	 */
	ScrollableContainer levelFailContainer;
	private ScrollableContainer inGameMenuContainer;


	public int getInGameStatus() {

		return inGameStatus;
	}

	/**
	 * Does the entry work for the new state, then stores it. Code in the branches that reads
	 * getInGameStatus still sees the old state. Every transition goes through here so that soft
	 * keys, sound and the result menus match the state.
	 */
	public void setInGameStatus(int aInGameStatus) {
		if (aInGameStatus == Constant.STATE_STORY_MODE) {
			// Story text uses 4-pixel spaces; every other state puts the small font back to 0.
			Constant.SMALLFONT.setSpaceCharactorWidth(4);
		} else {
			Constant.SMALLFONT.setSpaceCharactorWidth(0);
		}
		loadingComplete = 0;
		if (aInGameStatus == Constant.STATE_GAME_PLAY) {

			if (levelGenerator.isInLevelMode()) {
				// Control 8 in the score menu is a MyCustomControl, and its animation is switched
				// off when play resumes. ScoreContainer must already be loaded, which load step 7
				// does in level mode.
				CustomControl customControl = ((CustomControl) Util.findControl(ScoreContainer, 8));
				((MyCustomControl) customControl).setAssignAnim(false);
			}
			// Once this is non-zero, a later loading pass with images still loaded calls only
			// init.
			loadingFirstTime++;
			rsk = "Pause";
		}
		if (aInGameStatus == Constant.STATE_INGAME_LOADING) {
			// Loading clears both labels, so no pause button is drawn or handled, and stops the
			// music.
			lsk = "";
			rsk = "";
			if (!SoundServer.getInstance().isSoundOff()) {
				SoundServer.getInstance().stopMedia();
			}
		} else if (aInGameStatus == Constant.STATE_STORY_MODE) {
			// The story sequence restarts from its first screen on every entry.
			overlayScreen.restart();
			overlayScreen.startAll();
			overlayScreen.loadScreen();
			overlayScreen.showCurrent();
		} else if (aInGameStatus == Constant.STATE_GAME_OVER) {

			lsk = "";
			rsk = "";
			if (getCheckPoint) {
				getCheckPoint = false;
			}

			// Tutorial: the CheckPoint entry is hidden and disabled, Home and Retry get palette 0,
			// and container 3's selected index is set to 2.
			if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL) {
				Util.reallignContainer(levelFailContainer);
				TextControl homeButton = (TextControl) Util.findControl(levelFailContainer, 4);
				homeButton.setPallate(0);
				homeButton.setText("Home");
				TextControl checkpointButton = (TextControl) Util.findControl(levelFailContainer, 6);
				checkpointButton.setPallate(1);
				checkpointButton.setSelectable(false);
				checkpointButton.setEnabled(false);
				checkpointButton.setVisible(false);
				TextControl retryButton = (TextControl) Util.findControl(levelFailContainer, 7);
				retryButton.setPallate(0);
				retryButton.setText("Retry");
				((Container) Util.findControl(levelFailContainer, 3)).setSelectedIndex(2);
			} else if (levelGenerator.isInLevelMode()) {
				Util.reallignContainer(levelFailContainer);
				TextControl homeButton = (TextControl) Util.findControl(levelFailContainer, 4);
				homeButton.setPallate(0);
				homeButton.setText("Home");
				// Level mode: with a checkpoint held, the CheckPoint entry is shown, enabled and
				// selected at index 1; without one it is hidden and the selection moves to index
				// 2.
				if (checkpointID != -1) {
					TextControl checkpointButton = (TextControl) Util.findControl(levelFailContainer, 6);
					checkpointButton.setPallate(0);
					checkpointButton.setText("CheckPoint");
					checkpointButton.setSelectable(true);
					checkpointButton.setEnabled(true);
					checkpointButton.setVisible(true);
					((Container) Util.findControl(levelFailContainer, 3)).setSelectedIndex(1);
				} else {
					TextControl checkpointButton = (TextControl) Util.findControl(levelFailContainer, 6);
					checkpointButton.setPallate(1);
					checkpointButton.setSelectable(false);
					checkpointButton.setEnabled(false);
					checkpointButton.setVisible(false);
				}
				TextControl retryButton = (TextControl) Util.findControl(levelFailContainer, 7);
				retryButton.setPallate(0);
				retryButton.setText("Retry");
				if (checkpointID == -1) {
					((Container) Util.findControl(levelFailContainer, 3)).setSelectedIndex(2);
				}
			} else {
				// Quick play: the run's score becomes the high score if it is larger and is
				// persisted before the menu shows both values in controls 7 and 9. Example: with a
				// high score of 4000 and a score of 5200, 5200 is stored and shown.
				if (KnightTestCanvas.quickPlayHighScore < score) {
					KnightTestCanvas.quickPlayHighScore = score;
				}
				ArjunBaliMidlet.getInstance().saveRMS();

				Util.reallignContainer(quickplayLostContainer);

				TextControl control = ((TextControl) Util.findControl(quickplayLostContainer, 7));
				control.setText(("" + score));

				control = ((TextControl) Util.findControl(quickplayLostContainer, 9));
				control.setText(("" + KnightTestCanvas.quickPlayHighScore));
			}

			// Game over also drops the speed to CHANGE_MIN_GAME_SPEED.
			levelFailed = true;
			setGameSpeed(Constant.CHANGE_MIN_GAME_SPEED);
		} else if (aInGameStatus == Constant.STATE_GAME_WON) {
			// show score
			if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL) {

				Util.reallignContainer(ScoreContainer);

				TextControl control = ((TextControl) Util.findControl(ScoreContainer, 6));

				control.setText("100");

				control = ((TextControl) Util.findControl(ScoreContainer, 2));
				control.setText("Tutorial Complete");

				
				control = ((TextControl) Util.findControl(ScoreContainer, 10));
				control.setVisible(false);

				
				control = ((TextControl) Util.findControl(ScoreContainer, 11));
				control.setVisible(false);

					control = ((TextControl) Util.findControl(ScoreContainer, 22));
					control.setText("");
					control.setSelectable(false);
					
					control.setVisible(false);
			
				
				
				control = ((TextControl) Util.findControl(ScoreContainer, 23));
				
				control.setText("Next");
				control.setVisible(true);
				
				control = ((TextControl) Util.findControl(ScoreContainer, 15));
				
				control.setVisible(false);
				
				control = ((TextControl) Util.findControl(ScoreContainer, 16));
				
				control.setVisible(false);
				
				control = ((TextControl) Util.findControl(ScoreContainer, 21));
				control.setPallate(0);
				control.setText("Home");
				
				CustomControl controlCustom = ((CustomControl) Util.findControl(ScoreContainer, 12));
				
				controlCustom.setVisible(false);
				
				
			}else {
				
				// A non-tutorial win makes visible again the controls that a tutorial win hides.
				if(ScoreContainer != null){
				TextControl control = ((TextControl) Util.findControl(ScoreContainer, 10));
				control.setVisible(true);
				
				
				control = ((TextControl) Util.findControl(ScoreContainer, 11));
				control.setVisible(true);

					control = ((TextControl) Util.findControl(ScoreContainer, 22));
					control.setText("");
					control.setSelectable(true);
					
					control.setVisible(true);

				control = ((TextControl) Util.findControl(ScoreContainer, 23));
				
				control.setText("Next");
				control.setVisible(true);
				
				control = ((TextControl) Util.findControl(ScoreContainer, 15));
				
				control.setVisible(true);
				
				control = ((TextControl) Util.findControl(ScoreContainer, 16));
				
				control.setVisible(true);
				
				CustomControl controlCustom = ((CustomControl) Util.findControl(ScoreContainer, 12));
				
				controlCustom.setVisible(true);
				}
				lsk = "";
				rsk = "";
				// Clearing the checkpoint makes the next level start from its beginning with the
				// score reset.
				checkpointID = -1;

				// save level result
				saveLevelInRms();

				// The result is saved before the level index moves on, so the record goes to the
				// finished level, because saveLevelInRms reads getCurrentLevel.
				if (levelGenerator.isInLevelMode()) {
					if (levelGenerator.isNextLevelThere()) {
						levelGenerator.updateLevel();
					}
				}
				
				TextControl control = ((TextControl) Util.findControl(ScoreContainer, 6));
				control.setText(("" + score));
				control = ((TextControl) Util.findControl(ScoreContainer, 2));
				control.setText("Level " + (levelGenerator.getCurrentLevel() + 1) + " Finished");
				control = ((TextControl) Util.findControl(ScoreContainer, 11));
				control.setText(" " + collectedCoin);
				if(ScoreContainer != null){
					Util.reallignContainer(ScoreContainer);
				}
				// With no next level, or outside level mode, easy mode offers Next and Replay,
				// while other modes show a single Replay in slot 23 and hide slot 22.
				if (!levelGenerator.isInLevelMode() || !levelGenerator.isNextLevelThere()) {
					if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY) {
						control = ((TextControl) Util.findControl(ScoreContainer, 23));
						control.setText("Next");
						control = ((TextControl) Util.findControl(ScoreContainer, 22));
						control.setText("Replay");
					} else {
						control = ((TextControl) Util.findControl(ScoreContainer, 23));
						control.setText("Replay");

						control = ((TextControl) Util.findControl(ScoreContainer, 22));
						control.setVisible(false);

					}
				}
			}
		} else if (aInGameStatus == Constant.STATE_GAME_PAUSE) {
			// Pausing stops the music; resuming from the pause menu restarts track 0.
			if (!SoundServer.getInstance().isSoundOff()) {
				SoundServer.getInstance().stopMedia();
			}
			Util.reallignContainer(inGameMenuContainer);

		}
		// The state is stored only after the branch work above, so the whole transition sees the
		// previous state until this point.
		inGameStatus = aInGameStatus;

		// Help hides the pause button and sets isAnimOver, which from then on blocks the left soft
		// key's home action.
		if (inGameStatus == Constant.STATE_INGAME_HELP) {
			rsk = "";
			isAnimOver = true;
		}

	}

	/**
	 * Story screens shown on the first easy level before play; they are painted and fed input only
	 * in STATE_STORY_MODE.
	 */
	private LevelSequence overlayScreen = new LevelSequence(Constant.story_images);

	/**
	 * Registers itself as the engine singleton and as RunnerManager's listener, and puts a new
	 * Camera in Constant.camera for the whole game. camX starts at the current game speed.
	 */
	public KnightTestEngine(GFont gfont, String lsk, String rsk, String title) {

		this.rsk = rsk;
		this.lsk = lsk;
		engine = this;

		Constant.camera = new Camera();
		camX = getGameSpeed();
		RunnerManager.getManager().setListener(this);

	}

	/**
	 * Registers the font, eight images and one box under fixed slot numbers, then builds the pause
	 * menu from "/ingameMenu.menuex", which is designed at 640 by 360 and scaled to the screen.
	 * The menu file refers to resources by slot, so the registrations must come first.
	 */
	private void loadInGameMenuContainer() {
		ResourceManager.getInstance().setFontResource(0, Constant.SMALLFONT);
		ResourceManager.getInstance().setImageResource(0, KnightTestCanvas.getInstance().loadImage("ellipse_1"));
		ResourceManager.getInstance().setImageResource(1, KnightTestCanvas.getInstance().loadImage("ellipse_2"));
		ResourceManager.getInstance().setImageResource(2, KnightTestCanvas.getInstance().loadImage("i_play"));
		ResourceManager.getInstance().setImageResource(3, KnightTestCanvas.getInstance().loadImage("i_home"));
		ResourceManager.getInstance().setImageResource(4, KnightTestCanvas.getInstance().loadImage("i_sound_on"));
		ResourceManager.getInstance().setImageResource(5, KnightTestCanvas.getInstance().loadImage("i_sound_off"));
		ResourceManager.getInstance().setImageResource(6, KnightTestCanvas.getInstance().loadImage("i_replay"));
		ResourceManager.getInstance().setImageResource(7, KnightTestCanvas.getInstance().loadImage("popupbox"));

		CornersPNGBox box = new CornersPNGBox(ResourceManager.getInstance().getImageResource(7),
				ResourceManager.getInstance().getImageResource(7), ResourceManager.getInstance().getImageResource(7), 7,
				ResourceManager.getInstance().getImageResource(7));
		ResourceManager.getInstance().setPNGBoxResource(0, box);

		try {

			inGameMenuContainer = Util.loadContainer(GTantra.getFileByteData("/ingameMenu.menuex"), 640, 360,
					Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT,  KnightTestCanvas.isTouchScreen);
			inGameMenuContainer.setEventManager(new EventManager() {

				// Event 4 is a press. Source 2 resumes play and restarts track 0 if that track is
				// current, source 6 restarts the level from its beginning, and source 4 goes to
				// the main menu. Event 2 from source 5 toggles the sound.
				public void event(Event event) {
					if (event.getEventId() == 4) {
						if(event.getSource().getId() == 2) {
							KnightTestCanvas.hideNotifyCalled = false;
							
							
							if (!SoundServer.getInstance().isSoundOff()
									&& SoundServer.getInstance().getCurrentIndex() == 0) {
								SoundServer.getInstance().playSound(0);
							}
							setInGameStatus(Constant.STATE_GAME_PLAY);
							
							rsk = "Pause";
							KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_PLAY);
						}
						if(event.getSource().getId() == 6) {
							
							// checkpointID is cleared before the reload, so init resets the score
							// and loads the level from the start; the second setInGameStatus call
							// leaves the state at loading.
							checkpointID = -1;
							rsk = "Pause";
							setInGameStatus(Constant.STATE_GAME_PLAY);
							KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_INGAME_LOADING);
						}
						if(event.getSource().getId() == 4) {
							KnightTestCanvas.getInstance().setGameState(Constant.STATE_MENU_LOADING);
						}
						
						KnightTestCanvas.hideNotifyCalled = false;
					} else if(event.getEventId() == 2) {
						if(event.getSource().getId() == 5) {
							SoundServer.getInstance().soundSwitchToggle();
						}
					}
					// Resource slots are emptied after every menu event.
					ResourceManager.getInstance().clear();
					
					
					
				}

				
			});
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers two fonts, six images, one box and three custom controls (ids 8, 12 and 28), then
	 * builds the level-complete menu from "/levelCompleteMenu.menuex" at a 360 by 640 design size;
	 * StageTransitionListener handles its events.
	 */
	private void loadGameWonContainer() {
		// Register fonts and images for the menu
		ResourceManager.getInstance().setFontResource(0, Constant.SMALLFONT);
		ResourceManager.getInstance().setFontResource(1, Constant.SMALLFONT);
		ResourceManager.getInstance().setImageResource(0, KnightTestCanvas.getInstance().loadImage("button_mid"));
		ResourceManager.getInstance().setImageResource(1, KnightTestCanvas.getInstance().loadImage("button_mid_p"));
		ResourceManager.getInstance().setImageResource(2, KnightTestCanvas.getInstance().loadImage("left"));
		ResourceManager.getInstance().setImageResource(3, KnightTestCanvas.getInstance().loadImage("middle"));
		ResourceManager.getInstance().setImageResource(4, KnightTestCanvas.getInstance().loadImage("top"));
		ResourceManager.getInstance().setImageResource(5, KnightTestCanvas.getInstance().loadImage("top_left"));

		// Create the menu style
		CornersPNGBox style = new CornersPNGBox(ResourceManager.getInstance().getImageResource(5),
				ResourceManager.getInstance().getImageResource(4), ResourceManager.getInstance().getImageResource(2), 0,
				ResourceManager.getInstance().getImageResource(3));
		ResourceManager.getInstance().setPNGBoxResource(0, style);
		ResourceManager.getInstance().setCustomControlResource(8, new MyCustomControl(8));
		ResourceManager.getInstance().setCustomControlResource(12, new MyCustomControl(12));
		ResourceManager.getInstance().setCustomControlResource(28, new MyCustomControl(28));

		try {
			// Load menu definition file
			ScoreContainer = Util.loadContainer(
					GTantra.getFileByteData("/levelCompleteMenu.menuex"), 360, 640,
					Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT,
					KnightTestCanvas.isTouchScreen);
			ScoreContainer.setEventManager(new StageTransitionListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Slots are emptied after loading so that the next menu's registrations start clean.
		ResourceManager.getInstance().clear();
	}

	/**
	 * Builds the quick-play result menu from "/quickPlayLost.menuex". On a press (event 4), source
	 * 2 goes to the main menu and source 3 reloads the run through the loading state.
	 */
	private void loadQuickPlayOverContainer() {
		ResourceManager.getInstance().setFontResource(0, Constant.SMALLFONT);
		ResourceManager.getInstance().setImageResource(0, KnightTestCanvas.getInstance().loadImage("ellipse_1"));
		ResourceManager.getInstance().setImageResource(1, KnightTestCanvas.getInstance().loadImage("ellipse_2"));
		ResourceManager.getInstance().setImageResource(2, KnightTestCanvas.getInstance().loadImage("i_home"));
		ResourceManager.getInstance().setImageResource(3, KnightTestCanvas.getInstance().loadImage("i_replay"));
		ResourceManager.getInstance().setImageResource(4, KnightTestCanvas.getInstance().loadImage("popupbox"));

		CornersPNGBox box = new CornersPNGBox(ResourceManager.getInstance().getImageResource(4),
				ResourceManager.getInstance().getImageResource(4), ResourceManager.getInstance().getImageResource(4), 0,
				ResourceManager.getInstance().getImageResource(4));
		ResourceManager.getInstance().setPNGBoxResource(1, box);

		try {

			quickplayLostContainer = Util.loadContainer(GTantra.getFileByteData("/quickPlayLost.menuex"), 360, 640,
					Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT, KnightTestCanvas.isTouchScreen);
			quickplayLostContainer.setEventManager(new EventManager() {

				public void event(Event event) {
					if (event.getEventId() == 4) {
						if(event.getSource().getId() == 2) {
							
							KnightTestCanvas.getInstance().setGameState(Constant.STATE_MENU_LOADING);
						}
						if(event.getSource().getId() == 3) {
							setInGameStatus(Constant.STATE_INGAME_LOADING);
						}
					}
				}

				
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResourceManager.getInstance().clear();
		
	}

	/**
	 * Builds the fail menu from "/levelFail.menuex" with a 640 by 360 design size.
	 */
	private void loadGameOverContainer() {

		ResourceManager.getInstance().setFontResource(0, Constant.SMALLFONT);

		ResourceManager.getInstance().setImageResource(0,
				KnightTestCanvas.getInstance().loadImage("left"));
		ResourceManager.getInstance().setImageResource(1,
				KnightTestCanvas.getInstance().loadImage("middle"));
		ResourceManager.getInstance().setImageResource(2,
				KnightTestCanvas.getInstance().loadImage("top"));
		ResourceManager.getInstance().setImageResource(3,
				KnightTestCanvas.getInstance().loadImage("top_left"));
		ResourceManager.getInstance().setImageResource(4,
				KnightTestCanvas.getInstance().loadImage("button_mid"));
		ResourceManager.getInstance().setImageResource(5,
				KnightTestCanvas.getInstance().loadImage("button_mid_p"));


		CornersPNGBox box = new CornersPNGBox(
				ResourceManager.getInstance().getImageResource(3),
				ResourceManager.getInstance().getImageResource(2),
				ResourceManager.getInstance().getImageResource(0), 0,
				ResourceManager.getInstance().getImageResource(1));
		ResourceManager.getInstance().setPNGBoxResource(0, box);

		try {

			levelFailContainer = Util.loadContainer(
					GTantra.getFileByteData("/levelFail.menuex"),
					640,
					360, Constant.SCREEN_WIDTH,
					Constant.SCREEN_HEIGHT, KnightTestCanvas.isTouchScreen);
			levelFailContainer.setEventManager(new EventManager() {

				public void event(Event event) {
					// This menu reacts to event 0. Home (4) leaves to the main menu, CheckPoint
					// (6) reloads while keeping checkpointID so init resumes there, and Retry (7)
					// clears checkpointID first so the level restarts.
					if (event.getEventId() == 0) {
						if(event.getSource().getId() == 4) {
							KnightTestCanvas.getInstance().setGameState(Constant.STATE_MENU_LOADING);
						}
						if(event.getSource().getId() == 6) {
							setInGameStatus(Constant.STATE_INGAME_LOADING);
						}
						if(event.getSource().getId() == 7) {
							checkpointID = -1;
							setInGameStatus(Constant.STATE_INGAME_LOADING);
						}
					}
					
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResourceManager.getInstance().clear();
	}

	/**
	 * Frees game resources one step per call, mirroring loadMainGameResources; the caller repeats
	 * it until step 10 sets imagesLoaded false and resets the shared counter.
	 */
	public void unloadMainGameResources() {
		switch (inGameCounter) {
		case 0:

			setVillanCharacterEnter(false);
			loadfromGamePlay = false;
			setGoblineEnter(false);
			fight = null;
			// With a status of -1, update and paint do no state-specific work until a new state is
			// set.
			inGameStatus = -1;
			Constant.IMG_PATH0.clear();
			Constant.IMG_PATH_A.clear();
			Constant.IMG_PATH_B.clear();
			Constant.IMG_PATH_01.clear();
			Constant.IMG_PATH_A1.clear();
			Constant.IMG_PATH_B1.clear();
			Constant.IMG_H3.clear();
			Constant.IMG_H5.clear();
			Constant.IMG_MAGANATE.clear();
			
			KnightTestCanvas.getInstance().bgGround.unload();
			inGameCounter++;
			break;
		case 1:
			checkpointID = -1;
			getCheckPoint = false;
			inGameCounter++;
			break;
		case 2:

			Constant.IMG_WOOD_LOG.clear();
			Constant.IMG_PIKEWOOD.clear();
			Constant.IMG_JUMP.clear();
			Constant.IMG_SLIDE.clear();
			Constant.IMG_HURDLE_ALERT.clear();
			Constant.IMG_H6.clear();
			Constant.IMG_H7.clear();
			inGameCounter++;
			break;
		case 3:
			inGameMenuContainer.cleanup();
			Constant.IMG_LAND_01.clear();
			Constant.IMG_LAND_A1.clear();
			Constant.IMG_LAND_B1.clear();
			Constant.IMG_STONE_LOG.clear();
			Constant.IMG_SWORD.clear();
			Constant.IMG_HEART_AVAIL.clear();
			Constant.IMG_HEART_LOSS.clear();
			inGameCounter++;
			break;
		case 4:
			// The containers cleaned here are the ones load step 7 built for the same mode, so the
			// mode must not change between loading and unloading.
			if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL) {
				levelFailContainer.cleanup();
				ScoreContainer.cleanup();
				
			} else if (!levelGenerator.isInLevelMode()) {
				
				quickplayLostContainer.cleanup();
				
			} else {
				
				levelFailContainer.cleanup();
				ScoreContainer.cleanup();
			}
			
			Constant.IMG_LAND_02.clear();
			Constant.IMG_LAND_B2.clear();
			Constant.IMG_LAND_A2.clear();
			Constant.IMG_GRANITE_LOG.clear();
			KnightTestCanvas.getInstance().bgGround.unloadImages();
			inGameCounter++;
			break;
		case 5:
			Constant.IMG_ROPE.clear();
			Constant.axeTantra.unload();
			inGameCounter++;
			break;
		case 6:
			Constant.effectsTantra.unload();
			inGameCounter++;
			break;
		case 7:
			Constant.enemyTantra.unload();
			Constant.scorpion_Spider.unload();
			Constant.indicatorTantra.unload();
			inGameCounter++;
			break;
		case 8:
			inGameMenuContainer.cleanup();
			inGameCounter++;
			break;
		case 9:
			hero.unload();
			inGameCounter++;
			break;
		case 10:
			// Last step: the next load starts again from step 0.
			imagesLoaded = false;
			inGameCounter = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Loads game resources one step per call and then runs one init step, so both counters advance
	 * together. Starting from 0 and 0, the eleventh call finishes resource step 10 and init step
	 * 10 in the same update, and the level starts with everything loaded. The canvas's own
	 * resources are released on every call.
	 */
	private void loadMainGameResources() {
		KnightTestCanvas.getInstance().unLoadResources();
		switch (inGameCounter) {
		case 0:
			setIsGetMagnate(false);
			loadingFirstTime = 0;
			checkpointID = -1;
			levelFailed = false;
			// Quick play uses background 1 here; level mode picks its background in init step 9.
			if (!levelGenerator.isInLevelMode()) {
				Background.setBgID(1);
				KnightTestCanvas.getInstance().bgGround.unload();
				KnightTestCanvas.getInstance().bgGround.load();
				KnightTestCanvas.getInstance().bgGround.init();
			}
			Constant.IMG_ROPE.loadImage();
			Constant.IMG_PATH0.loadImage();
			Constant.IMG_PATH_A.loadImage();
			Constant.IMG_PATH_B.loadImage();
			Constant.IMG_H3.loadImage();
			Constant.IMG_H5.loadImage();
			
			
			Constant.IMG_CHECKPOINT.loadImage();
			Constant.IMG_FINISH.loadImage();

			Constant.IMG_MAGANATE.loadImage();
			Constant.POP_IMAGE.loadImage();
			Constant.HOME_IMAGE.loadImage();
			Constant.REPLY_IMAGE.loadImage();
			inGameCounter++;
			break;
		case 1:
			Constant.IMG_JUMP.loadImage();
			Constant.IMG_PATH_01.loadImage();
			Constant.IMG_PATH_A1.loadImage();
			Constant.IMG_PATH_B1.loadImage();
			Constant.IMG_LAND_01.loadImage();
			Constant.IMG_LAND_A1.loadImage();
			Constant.IMG_LAND_B1.loadImage();
			Constant.IMG_LAND_02.loadImage();
			Constant.IMG_LAND_B2.loadImage();
			Constant.IMG_LAND_A2.loadImage();
			Constant.IMG_GRANITE_LOG.loadImage();
			Constant.IMG_SUPPORT.loadImage();
			Constant.IMG_H6.loadImage();
			Constant.IMG_H7.loadImage();
			inGameCounter++;
			break;
		case 2:
			// Hero animations load here, and effects, enemies and arrows in later steps; init step
			// 10 calls hero.init only after all of these.
			hero.heroTantra.Load(GTantra.getFileByteData("/run.GT"),true);
			hero.heroTantra1.Load(GTantra.getFileByteData("/arjun.GT"),true);
			inGameCounter++;
			break;
		case 3:

			Constant.effectsTantra.Load(GTantra.getFileByteData("/effect-new.GT"),true);
			inGameCounter++;
			break;
		case 4:
			System.out.println("spider scorpion: .....");
            Constant.enemy.Load(GTantra.getFileByteData("/enimy2.GT"),true);
			Constant.scorpion_Spider.Load(GTantra.getFileByteData("/spider_scorpion.GT"), true);
			inGameCounter++;
			break;
		case 5:
			hero.load();
			Constant.IMG_WOOD_LOG.loadImage();
			Constant.IMG_PIKEWOOD.loadImage();
			
			inGameCounter++;
			break;
		case 6:
			loadfromGamePlay = false;
			Constant.IMG_SLIDE.loadImage();
			Constant.IMG_HURDLE_ALERT.loadImage();
			Constant.IMG_SWORD.loadImage();
			Constant.IMG_BACK.loadImage();
			Constant.IMG_AHEAD.loadImage();
			Constant.IMG_HEART_AVAIL.loadImage();
			Constant.IMG_HEART_LOSS.loadImage();
			inGameCounter++;
			break;
		case 7:

			Constant.IMG_MOVE_LOG_ALERT.loadImage();
			Constant.IMG_STONE_LOG.loadImage();
			Constant.TOP_LEFT_BOARD_.loadImage();
			Constant.LEFT_BOARD_.loadImage();
			Constant.TOP_BORAD_.loadImage();
			Constant.MIDDLE_BOARD_.loadImage();

			// Result menus are built per mode: the tutorial and level mode get the fail and win
			// menus, and quick play gets only its own result menu.
			if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL) {
				loadGameOverContainer();
				loadGameWonContainer();
			} else if (!levelGenerator.isInLevelMode()) { // quick play mode
				loadQuickPlayOverContainer();
			} else {
				
			loadGameOverContainer();
			loadGameWonContainer();
				
			}
			inGameCounter++;
			break;
		case 8:
			
			loadInGameMenuContainer();
			Constant.axeTantra.Load(GTantra.getFileByteData("/axe.GT"), true);
			inGameCounter++;
			break;
		case 9:
            Constant.enemyTantra.Load(GTantra.getFileByteData("/gladiator.GT"),true);
			inGameCounter++;
			break;
		case 10:
			Constant.indicatorTantra.Load(GTantra.getFileByteData("/Arrow.GT"),
					true);
			imagesLoaded = true;
			inGameCounter = 0;
			break;
		default:
			break;
		}

		// Progress is the number of steps done out of 10; with a 200-pixel bar, a counter of 5
		// fills 100 pixels.
		loadingComplete = (inGameCounter * KnightTestCanvas.lodingBarWidth / 10);
		init();
	}

	/**
	 * Resets per-run state over 11 calls, one step each. Steps 0 to 8 clear flags, counters,
	 * speed, hearts and, without a checkpoint, the score; step 9 loads the level and background;
	 * step 10 loads the death effects, initialises the hero and starts the level. Steps 2, 3, 4
	 * and 6 only advance the counter, so the sequence is as long as the resource load.
	 */
	public void init() {
		switch (initCounter) {
		case 0:
			soundplayerCounter = 0;

			// The help flags are reset here, so in the tutorial each hint bubble appears once per
			// run.
			logHelpDisplay1 = false;
			logHelpDisplay2 = false;
			jumpHelpDisplay = false;
			slideHelpDisplay = false;
			swordHelpDisplay = false;
			ropeHoldHelpDisplay = false;
			logEnterHelp = false;

			CoinMagnet.reset();
			levelPaintCalled = false;
			// for collide with rectangle obstacles
			collideToRect = false;
			setIsGetMagnate(false);
			collideWithHole = false;

			levelEndEnter = false;
			enemyKill = false;

			villan = 0;
			initCounter++;
			break;
		case 1:

			setVillanCharacterEnter(false);
			setGoblineEnter(false);
			setIsGetMagnate(false);
			counterForMagnate = 0;
			fight = null;
			counterForAlertmsg = 0;
			setDynmicMovingLog(false);
			getCheckPoint = false;
			MovinLogisEnter = false;
			isHeroYSet = false;
			setCamX(getGameSpeed());
			levelCompleted = false;
			initCounter++;
			break;
		case 2:
			initCounter++;
			break;
		case 3:

			initCounter++;
			break;
		case 4:
			initCounter++;
			break;
		case 5:
			setGameSpeed(Constant.MIN_GAME_SPEED);

			isFire = false;
			ropCollideID = -1;
			initCounter++;
			break;
		case 6:

			initCounter++;
			break;
		case 7:

			totalheart = 3;
			distanceCover = 0;
			collectedCoin = 0;

			initCounter++;
			break;
		case 8:
			// Restarting from a checkpoint keeps the score and the stored camera cover.
			if (checkpointID == -1) {
				score = 0;
				coverCamX = 0;
				coverCamY = 0;
			}

			initCounter++;
			break;

		case 9:
			// All levels come from "/moc.rd". The tutorial is level 50, quick play uses
			// loadQuickPlayLevel with 6, easy mode uses the current level number, and other modes
			// add 10 to it.
			InputStream is = KnightTestEngine.class.getResourceAsStream("/moc.rd");
			try {
				if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL) {
					RunnerManager.getManager().loadLevel(50, is);
				} else if (!levelGenerator.isInLevelMode()) {
					RunnerManager.getManager().loadQuickPlayLevel(is, 6);
				} else {
					if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY) {
						RunnerManager.getManager().loadLevel(levelGenerator.getCurrentLevel(), is);
						// For a checkpoint restart, RunnerManager's checkpoint state is restored
						// and then marked as reached again.
						if (checkpointID != -1) {
							RunnerManager.getManager().restoreCheckPointReached();
							RunnerManager.getManager().checkPointReached();
						}
						vilanPosition = (levelGenerator.getCurrentLevel() + 1) / 5 - 1;
					} else {
						RunnerManager.getManager().loadLevel(10 + levelGenerator.getCurrentLevel(), is);
						if (checkpointID != -1) {
							RunnerManager.getManager().restoreCheckPointReached();
							RunnerManager.getManager().checkPointReached();
						}
						vilanPosition = (10 + levelGenerator.getCurrentLevel() + 1) / 5 - 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Level mode picks background 0 for easy levels below 10 and background 1 otherwise,
			// then reloads it.
			if (levelGenerator.isInLevelMode()) {
				if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY) {
					if (levelGenerator.getCurrentLevel() < 10) {
						Background.setBgID(0);
					} else {
						Background.setBgID(1);
					}
				} else {
					Background.setBgID(1);
				}

				KnightTestCanvas.getInstance().bgGround.unload();
				KnightTestCanvas.getInstance().bgGround.load();
				KnightTestCanvas.getInstance().bgGround.init();

			}
			initCounter++;
			break;

		case 10:
			try {
				System.out.println("start.....======================================================================");
				byte data[] = GTantra.getFileByteData("/die.effect");
                dieEffect = EffectUtil.loadEffect(data);
                dieEffect1 = EffectUtil.loadEffect(GTantra.getFileByteData("/die1.effect"));
                System.out.println("executed.....======================================================================");

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("load die Effect.....======================================================================" + e.getMessage());
            }
			hero.init();
			
			// The first easy level shows the story first. Otherwise one RunnerManager.update at
			// the current camX with the hero's collision box places the level's shapes before the
			// first paint, and levelPaintCalled lets hero painting and input proceed. The state
			// then becomes pause if the app was hidden during loading, or play with the background
			// track queued.
			if (getInstance().levelGenerator.getCurrentLevel() == 0  && KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY) {
				setInGameStatus(Constant.STATE_STORY_MODE);
			} else {
				levelPaintCalled = true;
				RunnerManager.getManager().update(
						getCamX(),
						0,
						Constant.SCREEN_WIDTH,
						Constant.SCREEN_HEIGHT,
						(hero.getHeroX() + hero.collideRect[0]),
						(hero.getHeroY() + hero.collideRect[1]),
						hero.collideRect[2],
						hero.collideRect[3]);
				if (KnightTestCanvas.hideNotifyCalled) {
					setInGameStatus(Constant.STATE_GAME_PAUSE);
				} else {
					playbgSound = true;
					setInGameStatus(Constant.STATE_GAME_PLAY);
				}
				
			}
			initCounter = 0;
			break;

		default:
			break;
		}

		// On a reload with images already loaded, the bar follows init's steps instead of the
		// resource steps.
		if (loadingFirstTime != 0) {
			loadingComplete = (initCounter * KnightTestCanvas.lodingBarWidth / 10);
		}
	}

	public static KnightTestEngine getInstance() {
		return engine;
	}

	public static int getGameSpeed() {
		return gameSpeed;
	}

	public static void setGameSpeed(int speed) {
		gameSpeed = speed;
	}

	/**
	 * 
	 * This is called when level has been completed successfully
	 * 
	 */
	public void levelOver() {
	}

	/**
	 * 
	 * This is called when collision between one added shape and other added
	 * shape occurs
	 */
	

	public void shapeCollisionOcurrent(AddedShape addedShape) {
		// Handles a collision that RunnerManager reports between the hero and a shape, in three
		// passes. First come the type-specific effects (checkpoint, end, hole, moving log, coin,
		// pig, magnet). Then a heart is lost unless the hero is already in its hit state or
		// falling. Last comes the death check.
		if (addedShape.getShape().getId() == Constant.CHECKPOINT_ID) {
			// Only a checkpoint not already held stores the camera position and notifies
			// RunnerManager; touching the held one again only restarts the rising label at its
			// current screen position.
			if (addedShape.getId() != checkpointID) {
				coverCamX = RunnerManager.getManager().getCurrentCamX();
				coverCamY = Constant.camera.getCamY();
				RunnerManager.getManager().checkPointReached();
			}

			getCheckPoint = true;
			checkpointID = addedShape.getId();
			coOrdinate.setiCurrentPixelX(addedShape.getX() - RunnerManager.getManager().getCurrentCamX());
			coOrdinate.setiCurrentPixelY(addedShape.getY() - Constant.camera.getCamY());
			coOrdinate.setLineParameters(addedShape.getX() - RunnerManager.getManager().getCurrentCamX(),
					addedShape.getY() - Constant.camera.getCamY(),  10, 0);
		}
		// Reaching the end shape clears both soft keys.
		if (addedShape.getShape().getId() == Constant.LEVEL_END_ID) {
			lsk = "";
			rsk = "";
		}

		if (addedShape.getShape() instanceof RectangleShape) {
			// A hole does nothing while the hero is already falling, falling from a log, or while
			// the rope is cut; otherwise it starts the fall and freezes scrolling through
			// collideToRect.
			if (Hero.isRopeIsCut() || hero.herofalldownFromLog || Hero.getHeroState() == Constant.STATE_HERO_FALL_DOWN) {
			} else {
				if (Hero.getHeroState() == Constant.STATE_HERO_LEAVE_ROPE) {
					hero.setHeroY(hero.getHeroY());
				}
				collideToRect = true;
				holeShape = addedShape;
				Hero.setHeroState(Constant.STATE_HERO_FALL_DOWN);
			}
		} else if (addedShape.getShape() instanceof MovingLog) {
			if (Hero.getHeroState() == Constant.STATE_HERO_FALL_DOWN) {
			} else {

				// A moving log knocks the hero down only once the hero's screen x is past the
				// log's screen x; the hero is put back on the platform y before the fall.
				if (hero.getHeroX() > addedShape.getX() - RunnerManager.getManager().getCurrentCamX()) {

					hero.heroCoolideWithmovingLog = true;
					hero.setHeroY(hero.currentPlatFormY);
					Hero.setHeroState(Constant.STATE_HERO_FALL_DOWN);
				}
			}
		} else if (addedShape.getShape() instanceof Coin) {
			// collision with coin
			collectedCoin++;
			// Each coin adds 1 to the coin count and 100 to the score.
			score += 100;
		} else if (addedShape.getShape() instanceof Pig) {
			((Pig) addedShape.getShape()).pigAttacked(addedShape);
			// Touching a pig clears the pig-ahead flag unless the hero is fighting.
			if (hero.isIsPigAhead() && Hero.getHeroState() != Constant.STATE_HERO_FIGHT) {
				hero.setIsPigAhead(false);
			}
		} else if (addedShape.getShape() instanceof ImageShape) {
			// Only a magnet picked up while none is active counts; it is removed from the level
			// and its screen position is kept.
			if (!isGetMagnate && addedShape.getShape().getId() == Constant.MAGNET_ID) {
				RunnerManager.getManager().removeAddedShape(addedShape);
				setIsGetMagnate(true);
				
				magnateX = addedShape.getX() - RunnerManager.getManager().getCurrentCamX();
				magnetY = addedShape.getY() - Constant.camera.getCamY();

			}

		}
		// hero.isHeroCollide is the hit guard: once a hit sets it, further collisions cost no
		// heart while it stays set.
		if (!hero.isHeroCollide()) {
			if (Hero.getHeroState() == Constant.STATE_HERO_FALL_DOWN) {
				
			} else {

				if (addedShape.getShape() instanceof Axe) {
					totalheart--;
					hero.setHeroCollide(true);
				} else if (Hero.getHeroState() == Constant.STATE_HERO_RUNNIG && (addedShape.getShape() instanceof Spider || addedShape.getShape() instanceof Scorpion)) {
					// Spiders and scorpions hurt only while the hero is running.
					totalheart--;
					hero.setHeroCollide(true);
				} else if (addedShape.getShape() instanceof Hammer) {
					totalheart--;
					hero.setHeroCollide(true);
				} else if (addedShape.getShape() instanceof Fire && !Hero.isRopeIsCut()) {
					// Fire does not hurt once the rope is cut.
					hero.setHeroCollide(true);
					totalheart--;
				} else if (addedShape.getShape() instanceof Log) {
					totalheart--;
					hero.setHeroCollide(true);
				} else if (addedShape.getShape() instanceof StoneLog) {
					totalheart--;
					hero.setHeroCollide(true);
				} else if (addedShape.getShape() instanceof Crow) {
					totalheart--;
					hero.setHeroCollide(true);
				} 
				else if (addedShape.getShape() instanceof Rope) {
					// touching a rope costs no heart
				} else if (addedShape.getShape() instanceof Pig) {
					// Pig.isHeroCollide goes from 0 to -1 on the first pig hit, so a pig hit
					// counts again only after it is set back to 0.
					if (Pig.isHeroCollide == 0) {
						Pig.isHeroCollide = -1;
						hero.setHeroCollide(true);
						totalheart--;
					}
				} else if (addedShape.getShape() instanceof Bat) {
					hero.setHeroCollide(true);
					totalheart--;
					
				} else if (addedShape.getShape() instanceof ImageShape) {
					
					// Image shapes with ids 3, 4, 38 and 44 each cost a heart; other image ids
					// cost nothing.
					if (addedShape.getShape().getId() == 3) {
						totalheart--;
						hero.setHeroCollide(true);
					} else if (addedShape.getShape().getId() == 4) {
						totalheart--;
						hero.setHeroCollide(true);
					} else if (addedShape.getShape().getId() == 38) {
						totalheart--;
						hero.setHeroCollide(true);
					} else if (addedShape.getShape().getId() == 44) {
						totalheart--;
						hero.setHeroCollide(true);
					} 

				}
				

			}
		}
		// With no hearts left, a hero who is already falling is left alone. A crow or bat hit
		// while jumping or leaving a rope sets heorLifeIsOver without changing the state, and any
		// other hit starts the fall. Example: with one heart, an axe hit while running leaves 0
		// and starts the fall.
		if (totalheart <= 0) {
			if (Hero.getHeroState() == Constant.STATE_HERO_FALL_DOWN) {
				return;
			}
			if ((addedShape.getShape() instanceof Crow  || addedShape.getShape() instanceof Bat) && (Hero.getHeroState() == Constant.STATE_HERO_JUMP  || Hero.getHeroState() == Constant.STATE_HERO_LEAVE_ROPE)) {
				Hero.heorLifeIsOver = true;
			} else {
				Hero.setHeroState(Constant.STATE_HERO_FALL_DOWN);
			}
		}

	}

	/**
	 * 
	 * This is called when any added shape is removed from screen
	 */
	public void shapeRemovedFromScreen(AddedShape addedShape) {
		// Called when a shape scrolls off. Checkpoints and ropes are removed from RunnerManager
		// here, and leaving an upper platform resets the slide timer unless the hero is sliding.
		if (addedShape.getShape().getId() == Constant.CHECKPOINT_ID) {
			RunnerManager.getManager().removeAddedShape(addedShape);
		}
		if (addedShape.getShape().getId() == Constant.OBJECT_ID_UPPER_PLATFORM) {
			if (Hero.getHeroState() != Constant.STATE_HERO_SLIDE) {
				Hero.slideTime = Constant.SLIDE_WAIT_TIME;
			}
		}

		// When the moving-log trigger leaves, a new MovingLog is added at the current camera x and
		// MOVING_LOG_POS above the trigger's y, then given id -3 and reset.
		if (addedShape.getShape().getId() == Constant.DYNAMIC_MOVING_LOG_ID) {
			AddedShape fallableaddedShape = new AddedShape();
			fallableaddedShape.setShape(new MovingLog());
			logPlatformY = addedShape.getY();
			fallableaddedShape.setX(RunnerManager.getManager().getCurrentCamX() - 0);
			fallableaddedShape.setY(addedShape.getY() - Constant.MOVING_LOG_POS);
			RunnerManager.getManager().addShapeDynamically(fallableaddedShape);
			fallableaddedShape.getShape().setId(-3);
			((MovingLog) fallableaddedShape.getShape()).reset();
		}
		if (addedShape.getShape() instanceof Pig) {
			if(hero.isIsPigAhead()){
			hero.setIsPigAhead(false);
			}
		}
		if (addedShape.getShape() instanceof Rope) {
			RunnerManager.getManager().removeAddedShape(addedShape);
		}
		if (addedShape.getShape() instanceof MovingLog) {
			// Any moving log leaving ends the log-entered state that stops the alert.
			KnightTestEngine.getInstance().MovinLogisEnter = false;
		}
	}
	

	/**
	 * 
	 * This is called when any added shape enters screen
	 */
	public void shapeEnteredInScreen(AddedShape addedShape) {
		
		// Called when a shape scrolls on. Ropes start hidden and with their collision flag
		// cleared.
		if (addedShape.getShape() instanceof Rope) {
			addedShape.setIsVisible(false);
			addedShape.setCollisionOccured(false);
		}
		if (addedShape.getShape().getId() == Constant.GOBLINE_ID) {
			// A villain entry shape starts a new FightSystem with the hero's life and damage for
			// this level's row; row 2 gives life 1200 and damage 100. The curtains restart from 0,
			// and the first villain waits until the hero runs.
			fight = new FightSystem(Constant.SCREEN_WIDTH, heroLife[vilanPosition], heroDamage[vilanPosition]);
			upY = downY = 0; // the curtains slide in again for each villain
			setGoblineEnter(true);
		}

		if (addedShape.getShape().getId() == Constant.DYNAMIC_MOVING_LOG_ID) {
			// The alert blink restarts for each new moving log.
			counterForAlertmsg = 0;
			setDynmicMovingLog(true);
			movingLogY = addedShape.getY();
		}

		if (addedShape.getShape().getId() == Constant.OBJECT_ID_UPPER_PLATFORM) {
			// An upper platform uses the long slide time while it is on screen.
			Hero.slideTime = Constant.LONG_SLIDE_WAIT_TIME;
		}

		if (addedShape.getShape().getId() == Constant.LEVEL_END_ID) {
			levelEndEnter = true;
			levelEndShape = addedShape;
		}
		if (addedShape.getShape() instanceof Hammer) {
			int no = addedShape.getX() + addedShape.getAdditionalX() - RunnerManager.getManager().getCurrentCamX();
			no -= hero.getHeroX() + hero.getHeroWidth();
		}

	}

	/**
	 * 
	 * this is called when no of menu is selected by the user
	 */
	public void listenMenu(int menuIndex) {
		
	}

	/**
	 * Acts on a soft key by its current label: left "home" goes to the menu unless isAnimOver is
	 * set, right "retry" reloads, and right "Pause" pauses, each clearing both labels first. Every
	 * call, whether or not a label matches, resets the speed to MIN_GAME_SPEED.
	 */
	public void listenSoftKeys(int key) {
		
		System.out.println("listen soft key....." + key);

		if (key == Constant.LSK_VALUE) {
			if (!isAnimOver) {
				if (com.garlevel.util.Util.equalsIgnoreCase(lsk, "home")) {
					KnightTestCanvas.getInstance().setGameState(Constant.STATE_MENU_LOADING);
				}
			}

		} else if (key == Constant.RSK_VALUE) {
			if (com.garlevel.util.Util.equalsIgnoreCase(rsk, "retry")) {
				rsk = "";
				lsk = "";
				setInGameStatus(Constant.STATE_INGAME_LOADING);
			}
			if (com.garlevel.util.Util.equalsIgnoreCase(rsk, "Pause")) {
				rsk = "";
				lsk = "";
				setInGameStatus(Constant.STATE_GAME_PAUSE);
			}
		}
		setGameSpeed(Constant.MIN_GAME_SPEED);
	}

	/**
	 * 
	 * this is called when any item is selected on list
	 * 
	 */
	public void itemClicked(int index) {
	}

	public static int _rextX1 = -1, _rectY1 = -1, _rectWidth1 = -1, _rectheight1 = -1, _rextX2 = -1, _rectY2 = -1,
			_rectWidth2 = -1, _rectheight2 = -1, _rextX3 = -1, _rectY3 = -1, _rectWidth3 = -1, _rectheight3 = -1,
			_rextX4 = -1, _rectY4 = -1, _rectWidth4 = -1, _rectheight4 = -1, _rextX5 = -1, _rectY5 = -1,
			_rectWidth5 = -1, _rectheight5 = -1;

	/**
	 * Current villain's damage, life, type and entry side, copied from the tables just before the
	 * first insertVillian.
	 */
	int damage, vilanLife, enemyType, direction;

	/**
	 * Paints in layers: the world, magnet coins, hero, status bar, checkpoint label, moving-log
	 * alert, pause button, curtains and fight, then the state's overlay on top. In the loading
	 * state only the loading bar is drawn.
	 */
	protected void paint(Graphics g) {
		if (getInGameStatus() != Constant.STATE_INGAME_LOADING) {

			RunnerManager.getManager().paint(g, Constant.camera.getCamY());

		}

		if (getInGameStatus() != Constant.STATE_INGAME_LOADING) {

			if (isIsGetMagnate()) {
				CoinMagnet.paintAll(g);
			}

			// levelPaintCalled stays false until init or the first scrolling update has placed the
			// level, and the hero is not drawn before that.
			if (levelPaintCalled && !isVillanCharacterEnter() && getInGameStatus() != Constant.STATE_GAME_OVER
					&& getInGameStatus() != Constant.STATE_INGAME_LOADING) {
				hero.paint(g);
			}
			if (inGameStatus != Constant.STATE_INGAME_LOADING && inGameStatus != Constant.STATE_GAME_OVER && inGameStatus != Constant.STATE_GAME_WON) {
				paintStatusBar(g);
			}
			// The label is drawn at its animated position and dropped once its y is above the
			// line's final y.
			if (getCheckPoint) {
				Constant.SMALLFONT.setColor(0);
				Constant.SMALLFONT.drawString(g, "CHECKPOINT", coOrdinate.getiCurrentPixelX(),
						coOrdinate.getiCurrentPixelY(), 0);
				if (coOrdinate.getiCurrentPixelY() < coOrdinate.getiFinalY()) {
					getCheckPoint = false;
				}
			}

			if (isDynmicMovingLog()) {
				if (counterForAlertmsg % 2 == 0) {
					g.drawImage(Constant.IMG_MOVE_LOG_ALERT.getImage(),
							(1 + (Constant.HERO_X_POS >> 2)),
							movingLogY - Constant.camera.getCamY(), 0);
				}
			}

			paintSoftKey(g);
			// && binds tighter than ||, so the curtains are drawn while a villain is entering
			// outside game over, and during any villain fight, game over included.
			if (getInGameStatus() != Constant.STATE_GAME_OVER && (isGoblineEnter()) || isVillanCharacterEnter()) {
				paintSlideVideo(g);
			}
			if (isVillanCharacterEnter()) {
				fight.paint(g);
			}
		}

		switch (inGameStatus) {
		case Constant.STATE_INGAME_LOADING:
			// The bar is centred: x = W/2 - barWidth/2 - barHeight/2 and y = H - H/2 -
			// barHeight/2, so W 640, barWidth 200 and barHeight 20 give x 210. Level mode passes
			// the level number to the loading screen, and the other modes pass -1.
			if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL) {
				KnightTestCanvas.getInstance().paintingLoadingBarScreen(g, KnightTestCanvas.lodingBarWidth, KnightTestCanvas.lodingBarWidth+5, KnightTestCanvas.loadingBarHeight,
						((Constant.SCREEN_WIDTH >> 1) - (KnightTestCanvas.lodingBarWidth >> 1) - (KnightTestCanvas.loadingBarHeight >> 1)),
						(Constant.SCREEN_HEIGHT - (Constant.SCREEN_HEIGHT >> 1) - (KnightTestCanvas.loadingBarHeight >> 1)),
						loadingComplete, -1);

			} else if (levelGenerator.isInLevelMode()) {
				KnightTestCanvas.getInstance().paintingLoadingBarScreen(g, KnightTestCanvas.lodingBarWidth, KnightTestCanvas.lodingBarWidth+5, KnightTestCanvas.loadingBarHeight,
						((Constant.SCREEN_WIDTH >> 1) - (KnightTestCanvas.lodingBarWidth >> 1) - (KnightTestCanvas.loadingBarHeight >> 1)),
						(Constant.SCREEN_HEIGHT - (Constant.SCREEN_HEIGHT >> 1) - (KnightTestCanvas.loadingBarHeight >> 1)),
						loadingComplete, levelGenerator.getCurrentLevel());
			} else {
				KnightTestCanvas.getInstance().paintingLoadingBarScreen(g, KnightTestCanvas.lodingBarWidth,KnightTestCanvas.lodingBarWidth+5, KnightTestCanvas.loadingBarHeight,
						((Constant.SCREEN_WIDTH >> 1) - (KnightTestCanvas.lodingBarWidth >> 1) - (KnightTestCanvas.loadingBarHeight >> 1)),
						(Constant.SCREEN_HEIGHT - (Constant.SCREEN_HEIGHT >> 1) - (KnightTestCanvas.loadingBarHeight >> 1)),
						loadingComplete, -1);
			}
			break;

		case Constant.STATE_GAME_WON:
			if (isVillanCharacterEnter()) {
				fight.paint(g);
			}
			ScoreContainer.paintUI(g);
			break;
		case Constant.STATE_STORY_MODE:
			overlayScreen.paint(g);
			break;

		case Constant.STATE_GAME_OVER:
			if (isVillanCharacterEnter()) {
				fight.paint(g);
			}

			if (!levelGenerator.isInLevelMode() && KnightTestCanvas.challangeMode != Constant.CHALLANGE_MODE_TUTORIAL) { // quick play mode

				quickplayLostContainer.paintUI(g);
			} else {
				levelFailContainer.paintUI(g);
			}
			break;

		case Constant.STATE_GAME_PAUSE:
			// The sound toggle is set from the sound state on every paint, so it matches after
			// each toggle.
			ToggleIconControl ctrl = (ToggleIconControl) Util.findControl(inGameMenuContainer, 5);
			if (SoundServer.getInstance().isSoundOff()) {
				ctrl.setToggleSelected(true);
			} else {
				ctrl.setToggleSelected(false);
			}
			inGameMenuContainer.paintUI(g);
			break;
		}

	}

	/**
	 * Draws the pause button only when rsk is "Pause", anchored by its top-right corner at
	 * SCREEN_WIDTH - HERO_POS and at its own height above the screen bottom.
	 */
	public void paintSoftKey(Graphics g) {

		Constant.SMALLFONT.setColor(0);

		if (rsk != null) {
			if (com.garlevel.util.Util.equalsIgnoreCase(rsk, "Pause")) {

				g.drawImage(Constant.IMAGE_PAUSE_BUTTON.getImage(), (Constant.SCREEN_WIDTH
						- Constant.HERO_POS)
						,
						(Constant.SCREEN_HEIGHT - Constant.IMAGE_PAUSE_BUTTON.getHeight()), Graphics.RIGHT|Graphics.TOP);
			}
		}

	}

	/**
	 * Draws the tutorial hint bubble for helpID, which is the HelpType set in update: 0 jump, 1
	 * slide, 2 log, 3 rope, 4 sword, 5 jump onto a log. Touch layouts place the bubble beside the
	 * on-screen icon at JUMP_IMG_X or SLIDE_IMG_X. Key layouts centre it as x = (SCREEN_WIDTH -
	 * (textWidth + imageWidth)) / 2, so 640, 300 and 40 give 150. The text is centred vertically
	 * at y + (imageHeight - fontHeight) / 2.
	 */
	public void drawHelp(Graphics g, int helpID, Image image) {
		switch (helpID) {
		case 0: // jump
		{
			if (KnightTestCanvas.isTouchScreen) {
				int helpx = Constant.JUMP_IMG_X + image.getWidth();
				int helpY = Constant.SCREEN_HEIGHT >> 2;
				int helpWidth = Constant.SMALLFONT.getStringWidth("Tap this icon to jump.") + image.getWidth();
				int helpHeight = (image.getHeight());
				g.setColor(0xe3b800);
				
				g.fillRoundRect((helpx - (image.getWidth() >> 1)), helpY, helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);
				Constant.SMALLFONT.drawString(g, "Tap this icon to jump.",  helpx, helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
			} else {
				int helpx = (Constant.SCREEN_WIDTH - (Constant.SMALLFONT.getStringWidth("To Jump press Up key.") + image.getWidth())) >> 1;
				int helpY = Constant.SCREEN_HEIGHT >> 2;
				int helpWidth = Constant.SMALLFONT.getStringWidth("To Jump press Up key.") + image.getWidth();
				int helpHeight = (image.getHeight());
				g.setColor(0xe3b800);
				
				g.fillRoundRect(helpx, helpY,  helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);
				Constant.SMALLFONT.drawString(g, "To Jump press Up key.", helpx + (image.getWidth() >> 1), helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
			}
		}
			break;
		case 1: // slide
		{
			if (KnightTestCanvas.isTouchScreen) {
				int helpx = Constant.JUMP_IMG_X + image.getWidth();
				int helpY = Constant.SLIDE_JUMP_IMG_Y;
				int helpWidth = Constant.SMALLFONT.getStringWidth("Tap this icon to Slide.") + image.getWidth();
				int helpHeight = (image.getHeight());
				g.setColor(0xe3b800);
				
				g.fillRoundRect((helpx - (image.getWidth() >> 1)), helpY, helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);
				Constant.SMALLFONT.drawString(g, "Tap this icon to Slide.",  helpx, helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
			} else {
				int helpx = (Constant.SCREEN_WIDTH - (Constant.SMALLFONT.getStringWidth("Slide down with Down key.") + image.getWidth())) >> 1;

				int helpY = Constant.SCREEN_HEIGHT >> 2;
				int helpWidth = Constant.SMALLFONT.getStringWidth("Slide down with Down key.") + image.getWidth();
				int helpHeight = (image.getHeight());
				g.setColor(0xe3b800);
				
				g.fillRoundRect(helpx, helpY, helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);
				Constant.SMALLFONT.drawString(g, "Slide down with Down key.",  helpx + (image.getWidth() >> 1), helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
			}
		}
			break;
		case 2: // log
			if (KnightTestCanvas.isTouchScreen) {

				// The log hint has two stages: "move back" after logHelpDisplay1, then "move
				// ahead" once a key or tap in the help state sets logHelpDisplay2.
				if (isLogHelpDisplay1() && !isLogHelpDisplay2()) {
					int helpx = Constant.JUMP_IMG_X + image.getWidth();
					int helpY = Constant.SLIDE_JUMP_IMG_Y;
					int helpWidth = Constant.SMALLFONT.getStringWidth("Tap to move back.") + image.getWidth();
					int helpHeight = (image.getHeight());
					g.setColor(0xe3b800);
					g.fillRoundRect(helpx - (image.getWidth() >> 1), helpY, helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);
					Constant.SMALLFONT.drawString(g, "Tap to move back.", helpx, helpY
							+ ((helpHeight - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
				} else if (isLogHelpDisplay2()) {
					int helpx = Constant.SLIDE_IMG_X + image.getWidth();
					int helpY = Constant.SLIDE_JUMP_IMG_Y;
					int helpWidth = Constant.SMALLFONT.getStringWidth("Tap to move ahead.") + image.getWidth();
					int helpHeight = (image.getHeight());
					g.setColor(0xe3b800);
					// Bubbles for icons on the right grow leftwards: x = helpx - imageWidth/2 -
					// helpWidth.
					g.fillRoundRect(helpx - (image.getWidth() >> 1)
							- helpWidth, helpY, helpWidth, helpHeight,
							Constant.HERO_POS << 2, Constant.HERO_POS << 2);
					Constant.SMALLFONT.drawString(g, "Tap to move ahead.",
							helpx - helpWidth,
							helpY + ((helpHeight - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
				}
			} else {

				if (isLogHelpDisplay1() && !isLogHelpDisplay2()) {
					int helpx = (Constant.SCREEN_WIDTH - (Constant.SMALLFONT.getStringWidth("Use left key to move back.") + image.getWidth())) >> 1;
					int helpY = Constant.SCREEN_HEIGHT >> 2;
					int helpWidth = Constant.SMALLFONT.getStringWidth("Use left key to move back.") + image.getWidth();
					int helpHeight = (image.getHeight());
					g.setColor(0xe3b800);
					
					g.fillRoundRect(helpx - (image.getWidth() >> 1), helpY, helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);
					Constant.SMALLFONT.drawString(g, "Use left key to move back.",  helpx, helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
				} else if (isLogHelpDisplay2()) {
					int helpx = (Constant.SCREEN_WIDTH - (Constant.SMALLFONT.getStringWidth("Use right key to move ahead.") + image.getWidth())) >> 1;
					int helpY = Constant.SCREEN_HEIGHT >> 2;
					int helpWidth = Constant.SMALLFONT.getStringWidth("Use right key to move ahead.") + image.getWidth();
					int helpHeight = (image.getHeight());
					g.setColor(0xe3b800);
					
					g.fillRoundRect(helpx - (image.getWidth() >> 1), helpY, helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);
					Constant.SMALLFONT.drawString(g, "Use right key to move ahead.",  helpx, helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
				}
			}
			break;
		case 3: // rope
		{
			int helpx = Constant.JUMP_IMG_X + image.getWidth();
			// The rope bubble starts two font heights higher and is three font heights taller than
			// the image to fit its three lines, and it runs to the screen's right edge.
			int helpY = (Constant.SCREEN_HEIGHT >> 2) - (Constant.SMALLFONT.getFontHeight() << 1);
			int helpWidth = Constant.SCREEN_WIDTH - helpx;
			int helpHeight = (image.getHeight() + (Constant.SMALLFONT.getFontHeight() << 1)) + Constant.SMALLFONT.getFontHeight();
			g.setColor(0xe3b800);
			
			g.fillRoundRect(helpx - (image.getWidth() >> 1), helpY, helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);

			if (KnightTestCanvas.isTouchScreen) {
				Constant.SMALLFONT.drawPage(g, "Tap this icon to hold rope.\nTap this icon again to release the rope.\n"
						+ "Release the rope before it breaks.", helpx, helpY, Constant.SCREEN_WIDTH - helpx, helpHeight, 68);
			} else {
				Constant.SMALLFONT.drawPage(g, "Press Up key to hold rope.\nPress Up key again to release the rope.\n"
						+ "Release the rope before it breaks.", helpx, helpY, Constant.SCREEN_WIDTH - helpx, helpHeight, 68);
			}
		}
			break;
		case 4: // sword
		{
			if (KnightTestCanvas.isTouchScreen) {
				int helpx = Constant.SLIDE_IMG_X + image.getWidth();
				int helpY = Constant.SLIDE_JUMP_IMG_Y;
				int helpWidth = Constant.SMALLFONT.getStringWidth("Tap this icon to use Sword.") + image.getWidth();
				int helpHeight = (image.getHeight());
				g.setColor(0xe3b800);
				
				g.fillRoundRect(helpx - (image.getWidth() >> 1)
						- helpWidth, helpY, helpWidth, helpHeight,
						Constant.HERO_POS << 2, Constant.HERO_POS << 2);
				Constant.SMALLFONT.drawString(g, "Tap this icon to use Sword.",
						helpx - helpWidth,
						helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
			} else {
				int helpx = (Constant.SCREEN_WIDTH - (Constant.SMALLFONT.getStringWidth("Press Fire to use sword.") + image.getWidth())) >> 1;
				// The key-layout sword bubble is moved right by twice HERO_POS.
				helpx += (Constant.HERO_POS << 1);
				int helpY = Constant.SCREEN_HEIGHT >> 2;
				int helpWidth = Constant.SMALLFONT.getStringWidth("Press Fire to use sword.") + image.getWidth();
				int helpHeight = (image.getHeight());
				g.setColor(0xe3b800);
				
				g.fillRoundRect(helpx - (image.getWidth() >> 1)
						, helpY, helpWidth, helpHeight,
						Constant.HERO_POS << 2, Constant.HERO_POS << 2);
				Constant.SMALLFONT.drawString(g, "Press Fire to use sword.", helpx,
						helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);

			}
		}
			break;
		case 5: // log 1
		{
			if (KnightTestCanvas.isTouchScreen) {
				int helpx = Constant.JUMP_IMG_X + image.getWidth();
				int helpY = Constant.SCREEN_HEIGHT >> 2;
				int helpWidth = Constant.SMALLFONT.getStringWidth("Tap this icon to jump on log.") + image.getWidth();
				int helpHeight = (image.getHeight());
				g.setColor(0xe3b800);
				
				g.fillRoundRect((helpx - (image.getWidth() >> 1)), helpY, helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);
				Constant.SMALLFONT.drawString(g, "Tap this icon to jump on log.",  helpx, helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
			} else {
				int helpx = (Constant.SCREEN_WIDTH - (Constant.SMALLFONT.getStringWidth("To jump on log press Up key.") + image.getWidth()))>> 1;
				int helpY = Constant.SCREEN_HEIGHT >> 2;
				int helpWidth = Constant.SMALLFONT.getStringWidth("To jump on log press Up key.") + image.getWidth();
				int helpHeight = (image.getHeight());
				g.setColor(0xe3b800);
				
				g.fillRoundRect(helpx, helpY, helpWidth, helpHeight, Constant.HERO_POS << 2, Constant.HERO_POS << 2);
				Constant.SMALLFONT.drawString(g, "To jump on log press Up key.", helpx + (image.getWidth() >> 1), helpY + ((image.getHeight() - Constant.SMALLFONT.getFontHeight()) >> 1), 0);
			}
		}
			break;
		}
	}
	

	/**
	 * Draws the HUD: frame 0 and the heart frame unless a villain fight is on, the magnet icon
	 * beside frame 0, and, outside the tutorial, the score with frame 0 at the right edge.
	 */
	private void paintStatusBar(Graphics g) {

		if (!isVillanCharacterEnter()) {

			Constant.effectsTantra.DrawFrame(g, 0, 0, 1, 0);

			// Clamps the stored heart count itself at 0, so the totalheartArry index is never
			// negative.
			if (totalheart <= 0) {
				totalheart = 0;
			}
			// Game over shows the first entry, the frame for zero hearts.
			if (getInGameStatus() == Constant.STATE_GAME_OVER) {
				Constant.effectsTantra.DrawFrame(g, totalheartArry[0], 0, 1, 0);
			} else {
			Constant.effectsTantra.DrawFrame(g, totalheartArry[totalheart], 0 , 1, 0);
		}
		}

		if (isIsGetMagnate()) {
			// The icon blinks, drawn only on even counts, during the last CHANGE_MIN_GAME_SPEED
			// updates; if magnateTime were 300 and that constant 5, this would cover counts 296 to
			// 300.
			if (counterForMagnate > KnightTestCanvas.magnateTime - Constant.CHANGE_MIN_GAME_SPEED) {
				// blink the magnet icon while the magnet is running out
				if (counterForMagnate % 2 == 0) {
					Constant.effectsTantra.DrawFrame(g, 8, 
							Constant.effectsTantra.getFrameWidth(0)+(Constant.effectsTantra.getFrameWidth(8)>>1), 1, 0);
				}
			} else {
				Constant.effectsTantra.DrawFrame(g, 8, 
						Constant.effectsTantra.getFrameWidth(0)+ (Constant.effectsTantra.getFrameWidth(8)>>1), 1, 0);
			}
		}
		if (KnightTestCanvas.challangeMode != Constant.CHALLANGE_MODE_TUTORIAL) {
			Constant.effectsTantra.DrawFrame(g, 0, Constant.SCREEN_WIDTH
					-Constant.effectsTantra.getFrameWidth(0), 1, 0);
			// >> binds looser than + and -, so x works out to (SCREEN_WIDTH - textWidth) / 2; W
			// 640 and a text width of 40 give 300. The y centres the text within frame 0's height.
			Constant.SMALLFONT.drawString(g, "" + score, (Constant.SCREEN_WIDTH - Constant.effectsTantra.getFrameWidth(0) + (Constant.effectsTantra
					.getFrameWidth(0) - Constant.SMALLFONT.getStringWidth("" + score)) >> 1), 
					((Constant.effectsTantra.getFrameHeight(0) - Constant.SMALLFONT.getStringHeight("" + score)) >> 1), 0);
		}

	}
	
	/**
	 * Routes a key to whatever the current state shows. In play, keys reach the hero only when no
	 * level end, kill, fight, villain entry, completion, rope cut or fall blocks them, and they
	 * reach the fight during a villain fight; soft keys are checked after either.
	 */
	protected void keyPressed(int keyCode, int gameKey) {
		switch (getInGameStatus()) {
		case Constant.STATE_GAME_PLAY:
			// Input waits until the level has been placed.
			if (levelPaintCalled) {

				if (!Hero.heorLifeIsOver && !levelEndEnter && !enemyKill && !isVillanCharacterEnter() && !goblineEnter && !levelCompleted && !Hero.isRopeIsCut()
						&& Hero.getHeroState() != Constant.STATE_HERO_FALL_DOWN && inGameStatus == Constant.STATE_GAME_PLAY) {

					hero.keyPressed(gameKey);

				} else {
					if (!levelEndEnter && !enemyKill && isVillanCharacterEnter()) {
						fight.keyPressed(gameKey);
					}
				}

				if (lsk != null && com.garlevel.util.Util.isLeftSoftkeyPressed(keyCode)) {
					listenSoftKeys(Constant.LSK_VALUE);
				} else if (rsk != null && com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
					listenSoftKeys(Constant.RSK_VALUE);
				}
			}
			break;

		case Constant.STATE_GAME_WON:
			ScoreContainer.keyPressed(keyCode, gameKey);
			break;

		case Constant.STATE_GAME_OVER:
			if (!levelGenerator.isInLevelMode() && KnightTestCanvas.challangeMode != Constant.CHALLANGE_MODE_TUTORIAL) { // quick play mode
				quickplayLostContainer.keyPressed(keyCode, gameKey);
			} else {
				levelFailContainer.keyPressed(keyCode, gameKey);
			}
			break;

		case Constant.STATE_INGAME_HELP:
			// The log hint needs two keys: the first shows its second stage and the second resumes
			// play. Any other hint resumes play on one key.
			if (HelpType == 2) {
				if (!isLogHelpDisplay2()) {

					logHelpDisplay2 = true;
				} else {
					setInGameStatus(Constant.STATE_GAME_PLAY);
				}

			} else {
				setInGameStatus(Constant.STATE_GAME_PLAY);

			}
			break;

		case Constant.STATE_STORY_MODE:
			overlayScreen.handleInput(keyCode, gameKey);
			break;
		case Constant.STATE_GAME_PAUSE:
			inGameMenuContainer.keyPressed(keyCode, gameKey);
			break;

		}

	}


   
	

	/**
	 * Routes touches the same way. It returns true only when a soft-key area was hit in play, and
	 * false in every other case, including non-touch devices.
	 */
	public boolean handlePointerPressed(int x, int y) {
		switch (getInGameStatus()) {
		case Constant.STATE_GAME_PLAY:
			
			if (!KnightTestCanvas.isTouchScreen) {
				return false;
			}
			if (levelPaintCalled) {
				
				if(lsk != null && com.garlevel.util.Util.isInRect(Constant.LSK_X , Constant.SCREEN_HEIGHT-Constant.SMALLFONT.getFontHeight() , 
						Constant.LSK_X+Constant.SMALLFONT.getStringWidth(lsk) , 2*Constant.SMALLFONT.getFontHeight() , x , y)) {
					
					listenSoftKeys(Constant.LSK_VALUE);
					return true;
				} else if(rsk != null && com.garlevel.util.Util.isInRect((Constant.SCREEN_WIDTH-Constant.IMAGE_PAUSE_BUTTON.getWidth()) - 5, 
						(Constant.SCREEN_HEIGHT-Constant.IMAGE_PAUSE_BUTTON.getHeight()) - 5, Constant.IMAGE_PAUSE_BUTTON.getWidth()+10, 
						Constant.IMAGE_PAUSE_BUTTON.getHeight()+10, x, y)) {
					
					listenSoftKeys(Constant.RSK_VALUE);
					return true;
				} else if (!levelEndEnter && !enemyKill && !isVillanCharacterEnter() && !goblineEnter && !levelCompleted && !Hero.isRopeIsCut()
						&& inGameStatus == Constant.STATE_GAME_PLAY && Hero.getHeroState() != Constant.STATE_HERO_FALL_DOWN && !levelCompleted) {
					hero.handlePointerPressed(x, y);

				} else {
					if (!levelEndEnter && !enemyKill && isVillanCharacterEnter()) {
						fight.pointerPress(x, y);
					}
				}
				
			}

			break;

		case Constant.STATE_GAME_WON:
			ScoreContainer.pointerPressed(x, y);
			break;

		case Constant.STATE_GAME_OVER:
			if (!levelGenerator.isInLevelMode() && KnightTestCanvas.challangeMode != Constant.CHALLANGE_MODE_TUTORIAL) { // quick play mode
				quickplayLostContainer.pointerPressed(x, y);
			} else {
				levelFailContainer.pointerPressed(x, y);
			}
			break;

		case Constant.STATE_INGAME_HELP:
			if (com.garlevel.runner.util.Util.isInRect(0, 0, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT, x, y)) {
				if (HelpType == 2) {
					if (!isLogHelpDisplay2()) {
						logHelpDisplay2 = true;
					} else {
						setInGameStatus(Constant.STATE_GAME_PLAY);
					}
				} else {
					setInGameStatus(Constant.STATE_GAME_PLAY);
				}
			}
			break;

		case Constant.STATE_STORY_MODE:
			overlayScreen.pointerPressed(x, y);
			break;
		case Constant.STATE_GAME_PAUSE:
			inGameMenuContainer.pointerPressed(x, y);
			break;
		}
		return false;
	}

	/**
	 * Forwards drags to the visible menu or story screen; play ignores them.
	 */
	public void pointerDragged(int x, int y) {
		if (getInGameStatus() == Constant.STATE_GAME_WON) {
			ScoreContainer.pointerDragged(x, y);
		} else if (getInGameStatus() == Constant.STATE_GAME_OVER) {

			if (!levelGenerator.isInLevelMode() && KnightTestCanvas.challangeMode != Constant.CHALLANGE_MODE_TUTORIAL) { // quick play mode
				quickplayLostContainer.pointerDragged(x, y);
			} else {
				levelFailContainer.pointerDragged(x, y);
			}
		} else if (getInGameStatus() == Constant.STATE_STORY_MODE) {
			overlayScreen.pointerDragged(x, y);
		} else if (getInGameStatus() == Constant.STATE_GAME_PAUSE) {
			inGameMenuContainer.pointerDragged(x, y);
		}
		
	}

	/**
	 * Forwards releases to the visible menu or story screen in the same way.
	 */
	public void pointerRelease(int x, int y) {

		if (getInGameStatus() == Constant.STATE_GAME_WON) {
			ScoreContainer.pointerReleased(x, y);
		} else if (getInGameStatus() == Constant.STATE_GAME_OVER) {

			if (!levelGenerator.isInLevelMode() && KnightTestCanvas.challangeMode != Constant.CHALLANGE_MODE_TUTORIAL) { // quick play mode
				quickplayLostContainer.pointerReleased(x, y);
			} else {
				levelFailContainer.pointerReleased(x, y);
			}
		} else if (getInGameStatus() == Constant.STATE_GAME_PAUSE) {
			inGameMenuContainer.pointerReleased(x, y);
		} else if (getInGameStatus() == Constant.STATE_STORY_MODE) {
			overlayScreen.pointerReleased(x, y);
		}
	}

	public void keyRelease(int keyCode, int gameKey) {
		if (getInGameStatus() == Constant.STATE_GAME_WON) {
			ScoreContainer.keyReleased(keyCode, gameKey);
		} else if (getInGameStatus() == Constant.STATE_GAME_OVER) {

			if (!levelGenerator.isInLevelMode() && KnightTestCanvas.challangeMode != Constant.CHALLANGE_MODE_TUTORIAL) { // quick play mode
				quickplayLostContainer.keyReleased(keyCode, gameKey);
			} else {
				levelFailContainer.keyReleased(keyCode, gameKey);
			}
		} else if (getInGameStatus() == Constant.STATE_GAME_PAUSE) {
			inGameMenuContainer.keyReleased(keyCode, gameKey);
		} else if (getInGameStatus() == Constant.STATE_STORY_MODE) {
			overlayScreen.keyReleased(keyCode, gameKey);
		}
	}

	/**
	 * Hint shown in STATE_INGAME_HELP, numbered like drawHelp's helpID. Update sets it, and the
	 * input handlers read it for the two-stage log hint.
	 */
	public int HelpType = -1;
	/**
	 * Each of these flags marks a tutorial hint as shown for this run; init step 0 clears them
	 * all.
	 */
	private static boolean logEnterHelp = false;

	private static boolean logHelpDisplay1 = false;
	private static boolean logHelpDisplay2 = false;
	private static boolean jumpHelpDisplay = false;
	private static boolean slideHelpDisplay = false;
	private static boolean swordHelpDisplay = false;
	private static boolean ropeHoldHelpDisplay = false;

	RmsDataStore rmsObj;
	/**
	 * Saved records per level, indexed by the level number with 10 added outside easy mode;
	 * saveLevelInRms reads and replaces the entry.
	 */
	public static Vector rmsVector;
	int currentLevel;
	/**
	 * Heights of the top and bottom black curtains; paintSlideVideo grows them, and they are reset
	 * when a villain entry shape appears.
	 */
	private static int upY = 0,downY =0 ;
	/**
	 * Grows two black bars, one from the top and one from the bottom, by 10 pixels per paint until
	 * each reaches about five thirty-seconds of the screen height. With a height of 360 the unit
	 * is 11: the top bar grows while upY <= 55 - 5 = 50 and stops at 60, and the bottom bar grows
	 * while downY <= 55 and also stops at 60.
	 */
	private void paintSlideVideo(Graphics g) {

		int cutSeenWidth = Constant.SCREEN_WIDTH;
		int cutSeenHeight = Constant.SCREEN_HEIGHT >> 5;
		if ((cutSeenHeight * 5) - (cutSeenHeight >> 1) >= upY) {
			upY += 10;
		}
		
		int totalCover = Constant.SCREEN_HEIGHT - (Constant.SCREEN_HEIGHT - (5*cutSeenHeight));
		if(totalCover>= downY){
			downY += 10;
		}
		
		
			
		
		g.setColor(0);
		g.fillRect(0 , 0, cutSeenWidth, upY);
		g.fillRect(0 , Constant.SCREEN_HEIGHT-downY, cutSeenWidth, downY);
	}

	/**
	 * Advances one tick. Outside loading it first checks the tutorial hints and then, unless in
	 * help, pause or game over, runs the hole push, magnet, kill reset and checkpoint label. The
	 * state switch then does the play logic, the step-by-step loading, or the collision checks
	 * while paused.
	 */
	public void update() {
		if (getInGameStatus() != Constant.STATE_INGAME_LOADING) {

			

			if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL) {
				// Each hint fires once per run: when its shape id (4, 17, 18, 28 or 36) is on
				// screen at the hero, when the hero stands on a log, or when the hero runs with a
				// moving-log alert. Every check also tests the help state, so at most one hint
				// starts per update.
				if (!jumpHelpDisplay && getInGameStatus() != Constant.STATE_INGAME_HELP
						&& RunnerManager.getManager().isShapeOnScreen(4,
								KnightTestEngine.hero.getHeroX(),
								KnightTestEngine.hero.getHeroWidth())) {
					jumpHelpDisplay = true;
					HelpType = 0;
					setInGameStatus(Constant.STATE_INGAME_HELP);
				}

				if (!slideHelpDisplay && getInGameStatus() != Constant.STATE_INGAME_HELP
						&& RunnerManager.getManager().isShapeOnScreen(17,
								KnightTestEngine.hero.getHeroX(),
								KnightTestEngine.hero.getHeroWidth())) {
					slideHelpDisplay = true;
					HelpType = 1;
					setInGameStatus(Constant.STATE_INGAME_HELP);
				}

				if (!isLogHelpDisplay1()
						&& getInGameStatus() != Constant.STATE_INGAME_HELP
						&& Hero.getHeroState() == Constant.STATE_HERO_IS_ON_LOG) {
					logHelpDisplay1 = true;
					HelpType = 2;
					setInGameStatus(Constant.STATE_INGAME_HELP);
				}

				if (!ropeHoldHelpDisplay
						&& getInGameStatus() != Constant.STATE_INGAME_HELP
						&& RunnerManager.getManager().isShapeOnScreen(18,
								KnightTestEngine.hero.getHeroX(),
								KnightTestEngine.hero.getHeroWidth())) {
					ropeHoldHelpDisplay = true;
					HelpType = 3;
					setInGameStatus(Constant.STATE_INGAME_HELP);
				}
				if (!swordHelpDisplay
						&& getInGameStatus() != Constant.STATE_INGAME_HELP
						&& (RunnerManager.getManager().isShapeOnScreen(28,
								KnightTestEngine.hero.getHeroX(),
								KnightTestEngine.hero.getHeroWidth())
								|| RunnerManager.getManager()
										.isShapeOnScreen(36,
												KnightTestEngine.hero
														.getHeroX(),
												KnightTestEngine.hero
														.getHeroWidth()))) {
					swordHelpDisplay = true;
					HelpType = 4;
					setInGameStatus(Constant.STATE_INGAME_HELP);
				}

				if (Hero.getHeroState() == Constant.STATE_HERO_RUNNIG
						&& isDynmicMovingLog()
						&& !logEnterHelp
						&& getInGameStatus() != Constant.STATE_INGAME_HELP) {
					logEnterHelp = true;
					HelpType = 5;
					setInGameStatus(Constant.STATE_INGAME_HELP);
				}
			}

			if (getInGameStatus() != Constant.STATE_INGAME_HELP && getInGameStatus() != Constant.STATE_GAME_PAUSE
					&& getInGameStatus() != Constant.STATE_GAME_OVER) {

				if (collideToRect) {
					// While collideToRect is set the camera stays still and the hero moves right
					// by HERO_POS each update.
					KnightTestEngine.hero.setHeroX(KnightTestEngine.hero.getHeroX() + Constant.HERO_POS);
				}

				if (isIsGetMagnate() && Hero.getHeroState() != Constant.STATE_HERO_FALL_DOWN) {

					// With a magnet active, coin groups (ids 74, 75, 76, 64 and 65) and single
					// coins on screen turn into CoinMagnet coins and leave the on-screen list. i
					// is stepped back after each removal so that the element shifting into slot i
					// is not skipped.
					for (int i = 0; i < RunnerManager.getManager().getOnScreenObjects().size(); i++) {
						AddedShape shape = (AddedShape) RunnerManager.getManager().getOnScreenObjects().elementAt(i);

						if (shape.getShape() instanceof ShapeGroup
								&& (shape.getShape().getId() == 74 || shape.getShape().getId() == 75
								|| shape.getShape().getId() == 76 || shape.getShape().getId() == 64
								|| shape.getShape().getId() == 65)) {
								ShapeGroup gp = (ShapeGroup) shape.getShape();

								Vector components = gp.getShapeGroup();
								for (int j = 0; j < components.size(); j++) {
									AddedShape tempShape = (AddedShape) components.elementAt(j);
									CoinMagnet.generate(tempShape.getX() + tempShape.getAdditionalX(), tempShape.getY());
								}
								RunnerManager.getManager().getOnScreenObjects().removeElement(shape);
								i--;
						} else if (shape.getShape().getId() == Constant.COIN_ID) {
							CoinMagnet
									.generate(shape.getX() - RunnerManager.getManager().getCurrentCamX(), shape.getY() - Constant.camera.getCamY());
							RunnerManager.getManager().getOnScreenObjects().removeElement(shape);
							i--;
						}
					}
					// The flying coins are tested against the hero's collision box, given in
					// screen y.
					CoinMagnet.updateAll(KnightTestEngine.hero.getCollisionX(), KnightTestEngine.hero.getCollisionY() - Constant.camera.getCamY(),
							KnightTestEngine.hero.getCollisionWidth(), KnightTestEngine.hero.getCollisionHeight());
					counterForMagnate++;

					// The counter is raised before the check, so the magnet lasts magnateTime + 1
					// updates.
					if (counterForMagnate > KnightTestCanvas.magnateTime) {
						counterForMagnate = 0;
						setIsGetMagnate(false);
					}
				}
				// The kill state ends when the hero's screen x equals HERO_X_POS exactly; the
				// hero's x is then set to HERO_X_POS and the camera's x to 0.
				if (isEnemyKill() && ((KnightTestEngine.hero.getHeroX() - Constant.camera.getCamX()) == Constant.HERO_X_POS)) {
					setEnemyKill(false);
					KnightTestEngine.hero.setHeroX(Constant.HERO_X_POS);
					Constant.camera.setCamX(0);
				}
				if (getCheckPoint) {
					coOrdinate.UpdateLinePixels( 10);
				}
			}

		}

		switch (inGameStatus) {

		

		case Constant.STATE_GAME_PLAY:
			// The background track starts on the tenth play update after init queued it.
			if(playbgSound){
				soundplayerCounter++;
				if(soundplayerCounter == 10 && !SoundServer.getInstance().isSoundOff()){
					playbgSound = false;	
					SoundServer.getInstance().playSound(0);		
				}
			}

		
			if (levelEndEnter) {
				
				// At the level end, a hero who is not running finishes its current move first.
				// Once running, the hero walks right by MIN_GAME_SPEED / 2 per update, plays track
				// 1 on touching the end shape if track 0 is current, and wins once its x minus its
				// width passes the screen width.
				if (Hero.getHeroState() != Constant.STATE_HERO_RUNNIG) {
					KnightTestEngine.hero.update();
				} else if (levelEndEnter && Hero.getHeroState() == Constant.STATE_HERO_RUNNIG) {

					for (int i = 0; i < RunnerManager.getManager().getOnScreenObjects().size(); i++) {
						AddedShape shape = (AddedShape) RunnerManager.getManager().getOnScreenObjects().elementAt(i);

						if (shape.getShape().getId() == Constant.LEVEL_END_ID) {
							if (((ImageShape) shape.getShape()).checkCollision(KnightTestEngine.hero.getHeroX(), KnightTestEngine.hero.getHeroY()
									- KnightTestEngine.hero.getHeroHeight(), KnightTestEngine.hero.getHeroWidth(), KnightTestEngine.hero
									.getHeroHeight(), shape) != null) {
								if (!SoundServer.getInstance().isSoundOff()
										&& SoundServer.getInstance().getCurrentIndex() == 0) {
									System.out.println("4");
									SoundServer.getInstance().playSound(1);
								}
							}

						}
					}

					if (KnightTestEngine.hero.getHeroX() - KnightTestEngine.hero.getHeroWidth() > Constant.SCREEN_WIDTH) {
						setInGameStatus(Constant.STATE_GAME_WON);

					}
					KnightTestEngine.hero.setHeroX(KnightTestEngine.hero.getHeroX() + (Constant.MIN_GAME_SPEED >> 1));
				}

				// The level counts as completed once the end shape is within three quarters of the
				// screen width, which on a 640 screen means below 480. From then on the enemy,
				// scrolling and fall logic below stops.
				if (levelCompleted == false
						&& ((levelEndShape.getX() - RunnerManager.getManager().getCurrentCamX()) < (Constant.SCREEN_WIDTH >> 1) + (Constant.SCREEN_WIDTH >> 2))) {
					lsk = "";
					rsk = "";

					levelCompleted = true;
				}
				

			}
			if (levelCompleted == false) {
				if (collideWithHole) {
					checkCollisonWithHole();
					KnightTestEngine.hero.setHeroX(KnightTestEngine.hero.getHeroX() + (Constant.MIN_GAME_SPEED >> 3));
				}
				// The first villain is inserted only when the hero is running, using this level's
				// row of the tables.
				if (isGoblineEnter() && Hero.getHeroState() == Constant.STATE_HERO_RUNNIG) {
					damage = enemyDamage[vilanPosition];
					vilanLife = enemyLife[vilanPosition];
					enemyType = villanType[vilanPosition];
					direction = entryDirection[vilanPosition];
					fight.insertVillian(direction, damage, vilanLife, enemyType);
					setVillanCharacterEnter(true);
					setGoblineEnter(false);
				}

				// bring in the next villain once the last one has lost a quarter of its life
				if (villanCharacterEnter && totalVillans[vilanPosition] > 1) {
					// Another villain joins, while fewer than totalVillans - 1 extra ones have
					// come, each time the newest villain's life drops below 75% of its start; a
					// life of 1000 gives 750. Row 3, with totalVillans 3, allows two more, 3 in
					// all.
					if (villan < totalVillans[vilanPosition] - 1) {
						if (fight.getVillanLife(fight.villains.size() - 1) < (enemyLife[vilanPosition] * 75 / 100)) {
							fight.insertVillian(entryDirection[vilanPosition], enemyDamage[vilanPosition], enemyLife[vilanPosition], villanType[vilanPosition]);
							villan++;
						}
					}
				}
				// The alert keeps blinking until the moving log has entered.
				if (isDynmicMovingLog()) {

					if (MovinLogisEnter) {
						setDynmicMovingLog(false);
					}
					counterForAlertmsg++;
				}

				// The background scrolls only while the hero runs freely, with no hole, platform
				// hit, fight or villain entry.
				if (!collideToRect && !collideWithHole && !Hero.heroCoolideToPlatform && !isVillanCharacterEnter() && !isGoblineEnter()
						&& Hero.getHeroState() != Constant.STATE_HERO_FIGHT) {
					KnightTestCanvas.getInstance().bgGround.update();
				}

				if (isVillanCharacterEnter()) {
					fight.update();
				} else if (!isVillanCharacterEnter()) {
					KnightTestEngine.hero.update();
				}

				// Under the same conditions the world scrolls: camX advances unless a hole or a
				// rope cut stops it. RunnerManager.update then places shapes and tests them
				// against the hero's collision box: x + collideRect[0], y + collideRect[1], width
				// collideRect[2], height collideRect[3].
				if (!Hero.heroCoolideToPlatform && !isVillanCharacterEnter() && !isGoblineEnter() && Hero.getHeroState() != Constant.STATE_HERO_FIGHT
						&& !collideToRect) {
					if (!collideWithHole && !Hero.isRopeIsCut()) {
						setCamX(getCamX() + getGameSpeed());
						if (getCamX() % 100 == 0) {
							distanceCover++;
						}

					}
					if (levelPaintCalled == false) {
						levelPaintCalled = true;
					}

					RunnerManager.getManager().update(
							getCamX(),
							0,
							Constant.SCREEN_WIDTH,
							Constant.SCREEN_HEIGHT,
							(KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.collideRect[0]),
							(KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.collideRect[1]),
							KnightTestEngine.hero.collideRect[2],
							KnightTestEngine.hero.collideRect[3]);
				} else if (Hero.getHeroState() == Constant.STATE_HERO_FIGHT || Hero.getHeroState() == Constant.STATE_HERO_FALL_DOWN) {

					// In a fight or a fall the world stays still, but collisions are still tested
					// and creatures, moving logs, axes and cut ropes keep updating.
					RunnerManager.getManager().checkAddionalCollision(
							getCamX(),
							0,
							Constant.SCREEN_WIDTH,
							Constant.SCREEN_HEIGHT,
							(KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.collideRect[0]),
							(KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.collideRect[1]),
							KnightTestEngine.hero.collideRect[2],
							KnightTestEngine.hero.collideRect[3]);
					// The size is read once because this loop never removes shapes.
					int size = RunnerManager.getManager().getOnScreenObjects().size();
					for (int i = 0; i < size; i++) {
						AddedShape shape = (AddedShape) RunnerManager.getManager().getOnScreenObjects().elementAt(i);
						if (isfromCreature(shape.getShape().getId()) || shape.getShape() instanceof MovingLog || shape.getShape() instanceof Axe
								|| (shape.getShape() instanceof Rope && ((Rope) shape.getShape()).isRopeCut())) {

							shape.getShape().update(shape);
						}
					}
				}
				// start a free fall when there is no ground below the hero
				if (KnightTestEngine.hero.isInAir == false && Hero.getHeroState() != Constant.STATE_HERO_HOLD_ROPE && Hero.getHeroState() != Constant.STATE_HERO_LEAVE_ROPE
						&& Hero.getHeroState() != Constant.STATE_HERO_JUMP && Hero.getHeroState() != Constant.STATE_HERO_JUMP_END && !levelCompleted
						&& !Hero.isRopeIsCut()) {
					// With no ground under a hero who is neither in the air nor on a rope or in a
					// jump, a free fall starts as a jump-state motion with a slower game speed; a
					// long slide timer is cut back to the normal one.
					if (Hero.getHeroState() != Constant.STATE_HERO_FALL_DOWN && !BoxUtil.isCollisionAtBottom(KnightTestEngine.hero.getHeroX(), KnightTestEngine.hero.getHeroY(), KnightTestEngine.hero)) {
						if (Hero.getHeroState() == Constant.STATE_HERO_SLIDE && Hero.slideTime == Constant.LONG_SLIDE_WAIT_TIME) {
							Hero.slideTime = Constant.SLIDE_WAIT_TIME;
						}
						KnightTestEngine.hero.freeFall = true;
						KnightTestEngine.hero.isInAir = true;
						KnightTestEngine.hero.motion.initFromHeight(KnightTestEngine.hero.getHeroX(), KnightTestEngine.hero.getHeroY(), 0, 90);
						KnightTestEngine.hero.motion.setUpdateSpeed(Constant.HERO_JUMP_SPEED);
						KnightTestEngine.hero.motion.update();
						KnightTestEngine.hero.motion.update();
						Hero.setHeroState(Constant.STATE_HERO_JUMP);
						setGameSpeed(Constant.CHANGE_MIN_GAME_SPEED);
						KnightTestEngine.hero.motion.setIsOnHalf(true);
					}

				} 


			}
			break;

		// The background keeps moving while loading. Without images, each update does one resource
		// step plus one init step; with images kept from a previous run, only init runs.
		case Constant.STATE_INGAME_LOADING:

			KnightTestCanvas.getInstance().bgGround.update();
			if (!imagesLoaded) {
				try {
					loadMainGameResources();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				
				 if(loadingFirstTime >= 1){
				lifeCounter++;
				init();
				}
			}
			break;
			
		

		// While paused, RunnerManager still tests collisions and axes keep updating; nothing else
		// moves.
		case Constant.STATE_GAME_PAUSE:
			RunnerManager.getManager().checkAddionalCollision(
					getCamX(),
					0,
					Constant.SCREEN_WIDTH,
					Constant.SCREEN_HEIGHT,
					(KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.collideRect[0]),
					(KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.collideRect[1]),
					KnightTestEngine.hero.collideRect[2],
					KnightTestEngine.hero.collideRect[3]);
			int size = RunnerManager.getManager().getOnScreenObjects().size();
			for (int i = 0; i < size; i++) {
				AddedShape shape = (AddedShape) RunnerManager.getManager().getOnScreenObjects().elementAt(i);
				if (shape.getShape() instanceof Axe) {
					shape.getShape().update(shape);
				}
			}
			break;

		}

	}

	/**
	 * Linear search of Constant.creature for id; an empty table returns false.
	 */
	public boolean isfromCreature(int id) {
		for (int i = 0; i < Constant.creature.length; i++) {
			if (Constant.creature[i] == id) {
				return true;
			}
		}
		return false;
	}

	public boolean isGoblineEnter() {
		return goblineEnter;
	}

	public static boolean isIsGetMagnate() {
		return isGetMagnate;
	}

	public static void setIsGetMagnate(boolean isgGetMagnate) {
		isGetMagnate = isgGetMagnate;
	}

	/**
	 * Stores this level's result if the score is at least the stored one; easy level L uses slot L
	 * and other modes use slot 10 + L. Example: with 800 stored, a score of 900 saves coins, score
	 * and hearts and shows " 900", while a score of 700 leaves the record and shows " 800". Coins
	 * join totalCollectedCoin only on a new best, and the store is saved either way.
	 */
	private void saveLevelInRms() {
		if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY) {
			currentLevel = levelGenerator.getCurrentLevel();
		} else {
			currentLevel = 10 + levelGenerator.getCurrentLevel();
		}
		rmsObj = (RmsDataStore) rmsVector.elementAt(currentLevel);

		if (score >= rmsObj.getScore()) {

			rmsObj.setTotalCoins(collectedCoin);
			rmsObj.setScore(score);
			rmsObj.setHeart(totalheart);

			TextControl control = ((TextControl) Util.findControl(ScoreContainer, 16));
			control.setText(" " + score);

			totalCollectedCoin += collectedCoin;

		} else {
			TextControl control = ((TextControl) Util.findControl(ScoreContainer, 16));
			control.setText(" " + rmsObj.getScore());
		}
		rmsVector.setElementAt(rmsObj, currentLevel);

		ArjunBaliMidlet.getInstance().saveRMS();
	}

	public void setGoblineEnter(boolean goblineEnter) {
		this.goblineEnter = goblineEnter;
	}

	/**
	 * The hero counts as in the hole when the left half of its box overlaps the hole's rectangle.
	 */
	private void checkCollisonWithHole() {

		if (com.garlevel.runner.util.Util.isRectCollision(holeShape.getX(), holeShape.getY(), holeShape.getShape().getWidth(), holeShape.getShape().getHeight(),
				hero.getHeroX(), hero.getHeroY(), hero.getHeroWidth() >> 1, hero.getHeroHeight())) {
			Hero.setHeroState(Constant.STATE_HERO_FALL_DOWN);
		}
	}

	public boolean isEnemyKill() {
		return enemyKill;
	}

	public void setEnemyKill(boolean enemyKill) {
		this.enemyKill = enemyKill;
	}

	public boolean isDynmicMovingLog() {
		return dynmicMovingLog;
	}

	public void setDynmicMovingLog(boolean dynmicMovingLog) {
		this.dynmicMovingLog = dynmicMovingLog;
	}

	/**
	 * On returning to the app, a help screen restarts track 0 if sound is on. Outside pause the
	 * hidden flag is cleared; in pause it stays set until the pause menu clears it.
	 */
	public void showNotify() {
		if (getInGameStatus() == Constant.STATE_INGAME_HELP) {
			if (!SoundServer.getInstance().isSoundOff()) {
				SoundServer.getInstance().playSound(0);
			}
		}
		if (getInGameStatus() != Constant.STATE_GAME_PAUSE) {
			KnightTestCanvas.hideNotifyCalled = false;
		}

	}
}
