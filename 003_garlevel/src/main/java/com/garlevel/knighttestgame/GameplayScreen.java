/*
 * Runs one level of a side-scrolling game as a state machine held in the static gameState: loading
 * (1), play (0), level complete (2), failed or lost (3), tutorial hint (4), in-game menu (6), plus
 * state 5 for the first campaign level. In the loading state, update() advances resource loading
 * and loadResources() one step per frame, then starts play. During play the level engine reports
 * collisions and event starts and ends back through the CollisionListener methods. Those callbacks
 * change static flags, lives and score, which update(), paint() and the input handlers then read.
 * Most state is static and shared with other screens, so a new level depends on the reset steps in
 * loadResources() having run.
 */
package com.garlevel.knighttestgame;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.garlevel.gtantra.GTantra;
import com.garlevel.knighttestgame.helper.SoundServer;
import com.garlevel.miniframework.Container;
import com.garlevel.miniframework.CornersPNGBox;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.util.Collision;
import com.garlevel.util.PointMover;

import controls.CheckBoxControl;
import core.LevelProgress;
import engine.LevelEngine;
import geometry.Geometry;
import gfx.AnimationEffect;
import gfx.BitmapFont;
import listener.CollisionListener;
import model.GameObject;
import model.PitModel;
import model.TileGroupModel;
import model.TileModel;
import objects.BladeHazard;
import objects.ClimbingHazard;
import objects.Coin;
import objects.CrawlingHazard;
import objects.DebrisEffect;
import objects.FireHazard;
import objects.GroundHazard;
import objects.GroundTrap;
import objects.MovingLog;
import objects.Pig;
import objects.RollingHazard;
import objects.SawHazard;
import objects.SpikeHazard;
import objects.SwitchObject;
import scene.Backdrop;
import scene.IntroScreen;
import view.ViewPort;

/**
 * GameplayScreen runs a level: loading, updating, painting and input. It
 * listens to the collisions and events reported by the level engine.
 */
public final class GameplayScreen implements CollisionListener {

	/**
	 * Frames counted after a level starts while fadeWaiting is set; the level sound starts on the
	 * tenth one.
	 */
	private static int frameCounter = 0;
	/**
	 * Set by the last loading step when play begins normally, and cleared once the start sound has
	 * played.
	 */
	private static boolean fadeWaiting = false;
	private static int pauseTicks = 0;
	/**
	 * Number of extra panel units spawned after the first one, capped at stageCounts[levelGroup] -
	 * 1.
	 */
	private static int spawnCount = 0;
	/**
	 * Selects the row of every per-group table below; load step 9 sets it from the level number,
	 * for example level 4 gives (4 + 1) / 5 - 1 = 0.
	 */
	public static int levelGroup;
	/**
	 * Per-group step limit passed to dialog.spawnUnit(); three quarters of it is also the trigger
	 * for spawning the next unit.
	 */
	private int[] stepLimits = { 1000, 1000, 1000, 1000, 1000, 1000, 1000,
			1000, 1000, 1000, 1000, 1000 };
	/**
	 * Per-group start offset passed to dialog.spawnUnit() for each panel unit.
	 */
	private int[] startOffsets = { 50, 80, 80, 100, 100, 120, 150, 200, 200,
			200 };
	/**
	 * Width of the PanelDialog built when a type 20 event ends, indexed by levelGroup like
	 * panelHeights.
	 */
	private int[] panelWidths = { 1000, 1200, 1200, 1500, 1500, 2000, 2000,
			2500, 3000, 3500 };
	private int[] panelHeights = { 100, 100, 100, 150, 150, 150, 150, 200,
			250, 250 };
	/**
	 * Per-group move and jump flags handed to dialog.spawnUnit() together with the offset and
	 * limit.
	 */
	private int[] moveFlags = { 1, 0, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1 };
	private int[] jumpFlags = { 1, 1, 0, 1, 0, 1, 0, 1, 1, 1, 0, 1 };
	/**
	 * Total units a panel dialog may hold per group; with a count of 3 the first unit is followed
	 * by at most two more.
	 */
	private int[] stageCounts = { 1, 2, 2, 3, 3, 4, 4, 4, 5, 6 };
	/**
	 * The hero is only painted, and play input is only accepted, once this is true.
	 */
	private static boolean gameReady = false;
	/**
	 * Incremented on each entry to play and reset when resource loading starts. When it is
	 * nonzero, a reload only reruns loadResources() and sizes the loading bar from loadStep.
	 */
	private static int pauseCount = 0;
	/**
	 * Type 6 object whose event ended; its screen x decides when endReached is set.
	 */
	private GameObject trapEvent;
	public int eventY = -1;
	/**
	 * Frame numbers passed to drawFrame for the lives indicator, indexed by the current lives
	 * count from 0 to 3.
	 */
	private int[] lifeIconX = { 50, 53, 52, 51 };
	/**
	 * Set when the hero hits a pit. While it holds, update() pushes the hero right each frame and
	 * stops scrolling and the background.
	 */
	private boolean heroFalling = false;
	/**
	 * Y of the type 27 object whose event ended; the flashing log icon is drawn at this height
	 * minus the viewport y.
	 */
	private int checkpointY = 0;
	private PanelDialog dialog = null;
	/**
	 * Camera position stored at the last new checkpoint. It is cleared only when a level loads
	 * with no checkpoint.
	 */
	public static int savedWorldX = 0;
	public static int savedWorldY = 0;
	/**
	 * True while the panel dialog is up; it hides the hero and routes input to dialog.leadUnit.
	 */
	private static boolean dialogShown = false;
	/**
	 * Set when a panel dialog has been built but not yet shown; update() shows it once the hero is
	 * in state 0.
	 */
	private boolean panelPending = false;
	/**
	 * While set, hero input is ignored until the hero's x relative to the viewport reaches
	 * cardWidth, after which update() realigns the hero.
	 */
	private boolean resetPending = false;
	private GameObject fallEvent;
	/**
	 * Tag of the last checkpoint touched, or -1 for none. Any other value makes the level load
	 * restore the engine checkpoint.
	 */
	public static int checkpointId = -1;
	private boolean checkpointShown = false;
	/**
	 * Counts scroll positions that land exactly on a multiple of 100.
	 */
	private static int distanceMarks = 0;
	private static boolean reviveFlag = false;
	private static boolean specialActive = false;
	public static int coinCount = 0;
	public static int totalCoins = 0;
	/**
	 * Loading bar fill in pixels, from 0 to GameScreen.loadingBarWidth.
	 */
	private int transitionProgress = 0;
	public LevelProgress progress = new LevelProgress();
	/**
	 * Lives left. Each damaging hit takes one, and the HUD clamps it at 0 before indexing
	 * lifeIconX.
	 */
	public static int lives = 3;
	public static int score = 0;
	/**
	 * Drives the blinking log icon: it is drawn on even values of flashFrames while flashActive
	 * holds.
	 */
	private boolean flashActive = false;
	private boolean exitRequested = false;
	private static int flashFrames = 0;
	/**
	 * Ticks since the special attack started; reaching blinkDuration ends it.
	 */
	private static int timerTicks = 0;
	/**
	 * Set once the trap object has scrolled past three quarters of the screen width. It stops
	 * normal play updates and hero input.
	 */
	public static boolean endReached = false;
	public static boolean trapTriggered = false;
	/**
	 * Soft key labels compared without case to "home", "retry" and "Pause". A null label disables
	 * that soft key's hit test.
	 */
	public String leftCommand;
	public String rightCommand;
	/**
	 * Tag of the last SwitchObject the hero touched; it is reset to -1 at load step 5.
	 */
	public int lastEventKey;
	/**
	 * Screen position where the special tile was picked up; the slash effect is painted there.
	 */
	private int dragX;
	private int dragY;
	/**
	 * True once the eleven resource loading steps in update() have finished; unloading step 10
	 * clears it.
	 */
	public static boolean resourcesLoaded = false;
	public static Hero hero = Hero.getInstance();
	/**
	 * Step counter for unloadResources(), also reused by the resource loading in update().
	 * Unloading must reach step 10 and reset it to 0 before loading can start at step 0.
	 */
	private static int unloadStep = 0;
	private static int loadStep = 0;
	public static boolean rebuildRequired = false;
	public boolean movingPlatform = false;
	/**
	 * Current screen state, -1 until the first changeState() and again after unloading.
	 */
	private static int gameState = -1;
	private static int scrollX;
	/**
	 * Pixels added to scrollX per frame. Soft key handling and load step 5 reset it to runSpeed;
	 * failing and free fall set it to slowSpeed.
	 */
	private static int scrollSpeed = GameConstants.runSpeed;
	private static GameplayScreen instance;
	/**
	 * Effect played where the special tile was picked up; it is reset each time the special attack
	 * starts.
	 */
	private AnimationEffect slashEffect = new AnimationEffect(GameConstants.deathAnimation, 11);
	/**
	 * Moves the floating "CheckPoint" label; paint hides the label once the mover's y passes its
	 * target.
	 */
	private PointMover checkpointPosition = new PointMover();
	private Container quickPlayLostMenu;
	private Container levelCompleteMenu;
	private Container levelFailMenu;
	private Container ingameMenu;
	private int startOffset;
	private int stepLimit;
	private int moveFlag;
	private int jumpFlag;
	/**
	 * Which tutorial hint (0 to 5) paintHint() should draw while in state 4.
	 */
	public int actionIndex = -1;
	private static boolean isLogHintShown = false;
	private static boolean moveBackHintShown = false;
	private static boolean moveAheadHintShown = false;
	private static boolean isJumpHintShown = false;
	private static boolean isSlideHintShown = false;
	private static boolean swordUsed = false;
	private static boolean ropeUsed = false;
	private static int topBarHeight = 0;
	private static int bottomBarHeight = 0;
	private ChallengeEntry levelRecord;
	/**
	 * ChallengeEntry records indexed by level, with mode 1 levels at their own index and other
	 * campaign levels at 30 + level.
	 */
	public static Vector levelRecords;
	private int levelIndex;

	/**
	 * Setter for private variable
	 * 
	 * @param newScrollX
	 *            the scrollX to set
	 */
	public static void setScrollX(int newScrollX) {
		GameplayScreen.scrollX = newScrollX;
	}

	/**
	 * Setter for private variable
	 * 
	 * @param shown
	 *            the dialogShown to set
	 */
	public static void setDialogShown(boolean shown) {
		dialogShown = shown;
	}

	/**
	 * @return whether the move back hint was shown
	 */
	public static boolean isMoveBackHintShown() {
		return moveBackHintShown;
	}

	/**
	 * Getter for private variable
	 * 
	 * @return whether the move ahead hint was shown
	 */
	public static boolean isMoveAheadHintShown() {
		return moveAheadHintShown;
	}

	/**
	 * Getter for private variable
	 * 
	 * @return the gameState
	 */
	public static int getGameState() {
		return gameState;
	}

	/**
	 * Switches to a new state and prepares it: soft key labels, sound, font style and menu
	 * contents. The new value is stored in gameState only after that work is done.
	 */
	public final void changeState(int newState) {
		// State 5 uses font style 4; every other state switches back to style 0.
		if (newState == 5) {
			GameConstants.gameFont.setFontStyle(4);
		} else {
			GameConstants.gameFont.setFontStyle(0);
		}
		// Each state change restarts the loading bar fill from zero.
		transitionProgress = 0;
		if (newState == 0) {
			if (progress.isCampaign()) {
				ImageControl image = (ImageControl) Util.findControl(levelCompleteMenu, 8);
				((CustomImageControl) image).active = false;
			}
			// Counting entries into play lets the loading state tell a reload from a first load;
			// see pauseCount.
			pauseCount++;
			rightCommand = "Pause";
		}
		if (newState == 1) {
			leftCommand = "";
			rightCommand = "";
			// Music is stopped only when sound is enabled, so a disabled sound server is not
			// touched.
			if (!SoundServer.getInstance().isSoundOff()) {
				SoundServer.getInstance().stopMedia();
			}
		} else if (newState == 5) {
		} else if (newState == 3) {
			leftCommand = "";
			rightCommand = "";
			if (checkpointShown) {
				checkpointShown = false;
			}
			// Tutorial and campaign failures keep the level fail menu as it is. Only quick play
			// records the best score and fills the lost menu.
			if (GameScreen.gameMode == 0) {
			} else if (progress.isCampaign()) {
			} else {
				// The best score only ever rises, and it is saved at once so it survives leaving
				// the game.
				if (GameScreen.bestScore < score) {
					GameScreen.bestScore = score;
				}
				GladiatorEscapeMidlet.getInstance().saveState();
				Util.reallignContainer(quickPlayLostMenu);
				((TextControl) Util.findControl(quickPlayLostMenu, 6)).setText("" + score);
				((TextControl) Util.findControl(quickPlayLostMenu, 11)).setText("" + coinCount + " ");
				((TextControl) Util.findControl(quickPlayLostMenu, 16)).setText("" + GameScreen.bestScore);
				((Container) Util.findControl(quickPlayLostMenu, 20)).setSelectedIndex(1);
			}
			// The failed state slows scrolling to slowSpeed.
			scrollSpeed = GameConstants.slowSpeed;
		} else if (newState == 2) {
			// The tutorial completion menu shows a fixed score of 100, hides the replay button and
			// the coin and best-score fields, and keeps Next and Home.
			if (GameScreen.gameMode == 0) {
				Util.reallignContainer(levelCompleteMenu);
				((TextControl) Util.findControl(levelCompleteMenu, 6)).setText("100");
				((TextControl) Util.findControl(levelCompleteMenu, 2)).setText("Tutorial Complete");
				((TextControl) Util.findControl(levelCompleteMenu, 10)).setVisible(false);
				((TextControl) Util.findControl(levelCompleteMenu, 11)).setVisible(false);
				TextControl replayButton = (TextControl) Util.findControl(levelCompleteMenu, 22);
				replayButton.setText("");
				replayButton.setSelectable(false);
				replayButton.setVisible(false);
				TextControl nextButton = (TextControl) Util.findControl(levelCompleteMenu, 23);
				nextButton.setText("Next");
				nextButton.setVisible(true);
				((TextControl) Util.findControl(levelCompleteMenu, 15)).setVisible(false);
				((TextControl) Util.findControl(levelCompleteMenu, 16)).setVisible(false);
				TextControl homeButton = (TextControl) Util.findControl(levelCompleteMenu, 21);
				homeButton.setAppearance(0);
				homeButton.setText("Home");
				((ImageControl) Util.findControl(levelCompleteMenu, 12)).setVisible(false);
			} else {
				// The null check guards only this block; the code below uses levelCompleteMenu
				// without checking it.
				if (levelCompleteMenu != null) {
					((TextControl) Util.findControl(levelCompleteMenu, 10)).setVisible(true);
					((TextControl) Util.findControl(levelCompleteMenu, 11)).setVisible(true);
					TextControl replayButton = (TextControl) Util.findControl(levelCompleteMenu, 22);
					replayButton.setText("");
					replayButton.setSelectable(true);
					replayButton.setVisible(true);
					TextControl nextButton = (TextControl) Util.findControl(levelCompleteMenu, 23);
					nextButton.setText("Next");
					nextButton.setVisible(true);
					((TextControl) Util.findControl(levelCompleteMenu, 15)).setVisible(true);
					((TextControl) Util.findControl(levelCompleteMenu, 16)).setVisible(true);
					((ImageControl) Util.findControl(levelCompleteMenu, 12)).setVisible(true);
				}
				leftCommand = "";
				rightCommand = "";
				// Finishing a level drops the checkpoint, so the next load of any level starts
				// from the beginning with the score reset.
				checkpointId = -1;
				// Mode 1 uses the level number as the record index; other modes add 30, so level 2
				// uses record 32.
				if (GameScreen.gameMode == 1) {
					levelIndex = progress.getLevel();
				} else {
					levelIndex = 30 + progress.getLevel();
				}
				levelRecord = (ChallengeEntry) levelRecords.elementAt(levelIndex);
				// A score equal to or above the stored one replaces coins, score and lives and
				// adds this run's coins to totalCoins. A lower score only displays the stored
				// best.
				if (score >= levelRecord.getScore()) {
					levelRecord.setCoins(coinCount);
					levelRecord.setScore(score);
					levelRecord.setLives(lives);
					((TextControl) Util.findControl(levelCompleteMenu, 16)).setText(" " + score);
					totalCoins += coinCount;
				} else {
					((TextControl) Util.findControl(levelCompleteMenu, 16)).setText(" " + levelRecord.getScore());
				}
				// The record is written back into the Vector before saving so the saved state
				// holds it.
				levelRecords.setElementAt(levelRecord, levelIndex);
				GladiatorEscapeMidlet.getInstance().saveState();
				// Beating the newest unlocked campaign level unlocks the next one.
				if (progress.isCampaign() && progress.isLastUnlocked()) {
					progress.unlockNext();
				}
				((TextControl) Util.findControl(levelCompleteMenu, 6)).setText("" + score);
				((TextControl) Util.findControl(levelCompleteMenu, 2))
						.setText("Level " + (progress.getLevel() + 1) + " Finished");
				((TextControl) Util.findControl(levelCompleteMenu, 11)).setText(" " + coinCount);
				if (levelCompleteMenu != null) {
					Util.reallignContainer(levelCompleteMenu);
				}
				// The Next/Replay labels depend on progress: the newest unlocked level gets Next
				// with the third item selected, mode 1 always offers Next and Replay, and other
				// modes reuse the Next slot as Replay and hide the replay button.
				if (progress.isCampaign() && progress.isLastUnlocked()) {
					TextControl nextButton = (TextControl) Util.findControl(levelCompleteMenu, 23);
					nextButton.setAppearance(0);
					nextButton.setText("Next");
					((Container) Util.findControl(levelCompleteMenu, 20)).setSelectedIndex(2);
					((TextControl) Util.findControl(levelCompleteMenu, 22)).setText("Replay");
				} else if (GameScreen.gameMode == 1) {
					((TextControl) Util.findControl(levelCompleteMenu, 23)).setText("Next");
					((TextControl) Util.findControl(levelCompleteMenu, 22)).setText("Replay");
				} else {
					((TextControl) Util.findControl(levelCompleteMenu, 23)).setText("Replay");
					((TextControl) Util.findControl(levelCompleteMenu, 22)).setVisible(false);
				}
				TextControl homeButton = (TextControl) Util.findControl(levelCompleteMenu, 21);
				homeButton.setAppearance(0);
				homeButton.setText("Home");
				((Container) Util.findControl(levelCompleteMenu, 20)).setSelectedIndex(2);
			}
		} else if (newState == 6) {
			if (!SoundServer.getInstance().isSoundOff()) {
				SoundServer.getInstance().stopMedia();
			}
			// The in-game menu is realigned and its first item reselected each time it opens.
			Util.reallignContainer(ingameMenu);
			((Container) Util.findControl(ingameMenu, 1)).setSelectedIndex(0);
		}
		gameState = newState;
		if (newState == 4) {
			rightCommand = "";
			// Once set, the Home soft key in handleSoftKey() is ignored.
			exitRequested = true;
		}
	}

	/**
	 * Registers this object as the shared instance and as the level engine's collision listener,
	 * and gives the game a new ViewPort as screen manager. The soft key parameters are not used;
	 * both labels start as null.
	 */
	public GameplayScreen(String lsk, String rsk) {
		rightCommand = null;
		leftCommand = null;
		instance = this;
		GameConstants.screenManager = new ViewPort();
		// scrollX starts at one step of scrollSpeed; load step 1 sets the same start again.
		scrollX = scrollSpeed;
		LevelEngine.getInstance().setListener(this);
	}

	private void createLevelCompleteMenu() {
	}

	/**
	 * Builds the level fail menu from its menu file. The fonts, images and corner box style are
	 * registered in ResourceManager slots only for the duration of the load.
	 */
	private void createLevelFailMenu() {
		// Register fonts and images for the menu
		ResourceManager.getInstance().setFontResource(0, GameConstants.gameFont);
		ResourceManager.getInstance().setImageResource(0, GameScreen.loadImage("left"));
		ResourceManager.getInstance().setImageResource(1, GameScreen.loadImage("middle"));
		ResourceManager.getInstance().setImageResource(2, GameScreen.loadImage("top"));
		ResourceManager.getInstance().setImageResource(3, GameScreen.loadImage("top_left"));
		ResourceManager.getInstance().setImageResource(4, GameScreen.loadImage("button_mid"));
		ResourceManager.getInstance().setImageResource(5, GameScreen.loadImage("button_mid_p"));

		// Create the menu style
		CornersPNGBox style = new CornersPNGBox(ResourceManager.getInstance().getImageResource(3),
				ResourceManager.getInstance().getImageResource(2), ResourceManager.getInstance().getImageResource(0), 0,
				ResourceManager.getInstance().getImageResource(1));
		// Slot 0 holds the box style built from the top-left, top, left and middle images loaded
		// above.
		ResourceManager.getInstance().setPNGBoxResource(0, style);

		// A failure while reading or parsing the menu file is printed and leaves levelFailMenu as
		// it was.
		try {
			// Load menu definition file
			levelFailMenu = Util.loadContainer(
					GTantra.getFileByteData("/levelFail.menuex"), 640, 360,
					GameConstants.screenWidth, GameConstants.screenHeight,
					GameScreen.isTouchDevice);
			// Button events of the fail menu are handled by a LevelFailListener bound to this
			// screen.
			levelFailMenu.setEventListener(new LevelFailListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The slots are cleared so the next menu load starts with an empty resource table.
		ResourceManager.getInstance().clear();
	}

	/**
	 * Releases level resources one step per call, using unloadStep from 0 to 10. The caller must
	 * keep calling until step 10 clears resourcesLoaded and resets the counter.
	 */
	public final void unloadResources() {
		switch (unloadStep) {
		case 0:
			// The first step also clears the dialog and sets gameState back to -1, so nothing
			// paints or updates play while resources go away.
			dialogShown = false;
			panelPending = false;
			dialog = null;
			gameState = -1;
			GameConstants.path0.unload();
			GameConstants.pathA.unload();
			GameConstants.pathB.unload();
			GameConstants.land1.unload();
			GameConstants.land1a.unload();
			GameConstants.land1b.unload();
			GameConstants.hazard3.unload();
			GameConstants.hazard5.unload();
			GameConstants.checkpoint.unload();
			GameConstants.finishFlag.unload();
			GameConstants.magnet.unload();
			GameScreen.getInstance().background.unload();
			unloadStep++;
			break;
		case 1:
			checkpointId = -1;
			checkpointShown = false;
			unloadStep++;
			break;
		case 2:
			GameConstants.hazard1.unload();
			GameConstants.hazard4.unload();
			GameConstants.jumpButton.unload();
			GameConstants.buttonPressSound.unload();
			GameConstants.slideButton.unload();
			GameConstants.backButton.unload();
			GameConstants.aheadButton.unload();
			GameConstants.alertIcon.unload();
			GameConstants.backButton.unload();
			GameConstants.hazard6.unload();
			GameConstants.hazard7.unload();
			unloadStep++;
			break;
		case 3:
			ingameMenu.unload();
			GameConstants.log0.unload();
			GameConstants.logA.unload();
			GameConstants.logB.unload();
			GameConstants.hazard8.unload();
			GameConstants.swordIcon.unload();
			GameConstants.heartFull.unload();
			GameConstants.heartEmpty.unload();
			unloadStep++;
			break;
		case 4:
			// Only one set of result menus was built at load time: the quick play lost menu
			// outside the tutorial and campaign, the fail and complete menus otherwise. Only that
			// set is unloaded.
			if (GameScreen.gameMode != 0 && !progress.isCampaign()) {
				quickPlayLostMenu.unload();
			} else {
				levelFailMenu.unload();
				levelCompleteMenu.unload();
			}
			GameConstants.wall1.unload();
			GameConstants.wall1a.unload();
			GameConstants.wall1b.unload();
			GameConstants.hazard9.unload();
			// The shared background is reset, not unloaded, at this step.
			GameScreen.getInstance().background.reset();
			unloadStep++;
			break;
		case 5:
			GameConstants.ropeSprite.unload();
			GameConstants.buttonMid.unload();
			GameConstants.buttonMidPressed.unload();
			GameConstants.walkAnimation.unload();
			unloadStep++;
			break;
		case 6:
			GameConstants.deathAnimation.unload();
			unloadStep++;
			break;
		case 7:
			GameConstants.hitAnimation.unload();
			GameConstants.idleAnimation.unload();
			GameConstants.jumpAnimation.unload();
			unloadStep++;
			break;
		case 8:
			ingameMenu.unload();
			unloadStep++;
			break;
		case 9:
			hero.unloadResources();
			unloadStep++;
			break;
		case 10:
			// The last step marks resources as gone and rewinds the counter so loading can start
			// again from step 0.
			resourcesLoaded = false;
			unloadStep = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Prepares the level one step per call through loadStep 0 to 10: it resets flags and counters,
	 * loads the level data, picks the backdrop and finally enters play. update() calls it once per
	 * frame while in the loading state.
	 */
	private void loadResources() {
		switch (loadStep) {
		case 0:
			// Step 0 clears every tutorial hint flag and the trap, reset and special attack state
			// left by the previous run.
			frameCounter = 0;
			moveBackHintShown = false;
			moveAheadHintShown = false;
			isJumpHintShown = false;
			isSlideHintShown = false;
			swordUsed = false;
			ropeUsed = false;
			isLogHintShown = false;
			DebrisEffect.reset();
			gameReady = false;
			heroFalling = false;
			setSpecialActive(false);
			reviveFlag = false;
			trapTriggered = false;
			resetPending = false;
			spawnCount = 0;
			loadStep++;
			break;
		case 1:
			dialogShown = false;
			panelPending = false;
			setSpecialActive(false);
			timerTicks = 0;
			dialog = null;
			flashFrames = 0;
			flashActive = false;
			checkpointShown = false;
			movingPlatform = false;
			rebuildRequired = false;
			// Scrolling restarts from one step of the current speed. Step 5 then sets the speed
			// itself back to runSpeed.
			scrollX = scrollSpeed;
			endReached = false;
			loadStep++;
			break;
		case 2:
			loadStep++;
			break;
		case 3:
			loadStep++;
			break;
		case 4:
			loadStep++;
			break;
		case 5:
			scrollSpeed = GameConstants.runSpeed;
			lastEventKey = -1;
			loadStep++;
			break;
		case 6:
			loadStep++;
			break;
		case 7:
			// Lives and coins reset on every load, even when a checkpoint is restored; score and
			// the saved camera position reset only without a checkpoint.
			lives = 3;
			distanceMarks = 0;
			coinCount = 0;
			loadStep++;
			break;
		case 8:
			if (checkpointId == -1) {
				score = 0;
				savedWorldX = 0;
				savedWorldY = 0;
			}
			loadStep++;
			break;
		case 9: {
			// The level data stream is opened as a class resource and handed to the level engine,
			// which reads the requested level from it.
			InputStream stream = "".getClass().getResourceAsStream("/moc.rd");
			try {
				// The tutorial always loads level 50. Quick play builds a random level from the
				// stream with 6 passed as its size argument. Campaign modes load their level
				// number, or 30 + level outside mode 1.
				if (GameScreen.gameMode == 0) {
					LevelEngine.getInstance().loadLevel(50, stream);
				} else if (!progress.isCampaign()) {
					LevelEngine.getInstance().loadRandomLevel(stream, 6);
				} else if (GameScreen.gameMode == 1) {
					LevelEngine.getInstance().loadLevel(progress.getLevel(), stream);
					if (checkpointId != -1) {
						// Restoring and then saving again keeps the restored checkpoint as the
						// engine's current save point for later deaths.
						LevelEngine.getInstance().restoreCheckpoint();
						LevelEngine.getInstance().saveCheckpoint();
					}
					// Every five levels form a group, for example level 9 gives (9 + 1) / 5 - 1 =
					// 1.
					levelGroup = (progress.getLevel() + 1) / 5 - 1;
				} else {
					LevelEngine.getInstance().loadLevel(30 + progress.getLevel(), stream);
					if (checkpointId != -1) {
						LevelEngine.getInstance().restoreCheckpoint();
						LevelEngine.getInstance().saveCheckpoint();
					}
					// The 30 offset carries into the group, for example level 4 gives (30 + 4 + 1)
					// / 5 - 1 = 6.
					levelGroup = (30 + progress.getLevel() + 1) / 5 - 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Campaign mode 1 uses theme 0 for its first ten levels and theme 1 after that; the
			// other campaign mode always uses theme 1. The background is unloaded, the backdrop
			// loaded and the background loaded again so the new theme takes effect.
			if (progress.isCampaign()) {
				if (GameScreen.gameMode == 1) {
					if (progress.getLevel() < 10) {
						Backdrop.setTheme(0);
					} else {
						Backdrop.setTheme(1);
					}
				} else {
					Backdrop.setTheme(1);
				}
				GameScreen.getInstance().background.unload();
				Backdrop.load();
				GameScreen.getInstance().background.load();
			}
			loadStep++;
			break;
		}
		case 10:
			hero.init();
			System.out.println("init over================================================");
			// The first level of mode 1 enters state 5 instead of play.
			if (instance.progress.getLevel() == 0 && GameScreen.gameMode == 1) {
				changeState(5);
			} else {
				gameReady = true;
				// One engine update before play positions the level around the hero's collision
				// box, so the first painted frame is already laid out.
				LevelEngine.getInstance().update(scrollX, 0, GameConstants.screenWidth,
						GameConstants.screenHeight, hero.getX() + hero.collisionRect[0],
						hero.getY() + hero.collisionRect[1], hero.collisionRect[2],
						hero.collisionRect[3]);
				// If the game was interrupted while loading, the level opens paused in the in-game
				// menu; otherwise play starts and fadeWaiting schedules the start sound.
				if (GameScreen.isInterrupted) {
					changeState(6);
				} else {
					fadeWaiting = true;
					changeState(0);
				}
			}
			// loadStep returns to 0 so the next level load starts from the reset steps.
			loadStep = 0;
			break;
		default:
			break;
		}
		// After a first play session the loading bar follows loadStep, for example step 5 of 10
		// with a 200 pixel bar fills 100 pixels. During first loading, update() sets the bar from
		// unloadStep instead.
		if (pauseCount != 0) {
			transitionProgress = loadStep * GameScreen.loadingBarWidth / 10;
		}
	}

	/**
	 * Returns the most recently constructed screen, or null before one has been built.
	 */
	public static GameplayScreen getInstance() {
		return instance;
	}

	/**
	 * @return the scrollSpeed
	 */
	public static int getScrollSpeed() {
		return scrollSpeed;
	}

	/**
	 * Setter for private variable
	 * 
	 * @param newScrollSpeed
	 *            the scrollSpeed to set
	 */
	public static void setScrollSpeed(int newScrollSpeed) {
		GameplayScreen.scrollSpeed = newScrollSpeed;
	}

	/**
	 * Called by the level engine for each object the hero touches. It records checkpoints, starts
	 * falls, counts coins, arms the special attack and takes lives for damaging objects. When
	 * lives reach zero it makes the hero fall, or dies on landing if hit in mid-air.
	 */
	public final void handleCollision(GameObject object) {
		// Type 5 objects are checkpoints. Only a checkpoint with a new tag saves the camera
		// position and the engine state; touching the same checkpoint again just shows the label.
		if (object.getModel().getType() == 5) {
			if (object.getTag() != checkpointId) {
				savedWorldX = LevelEngine.getInstance().getCameraX();
				savedWorldY = GameConstants.screenManager.getY();
				LevelEngine.getInstance().saveCheckpoint();
			}
			checkpointShown = true;
			checkpointId = object.getTag();
			// The label starts at the checkpoint's screen position, world position minus camera,
			// and the mover animates it from there.
			checkpointPosition.setX(object.getX() - LevelEngine.getInstance().getCameraX());
			checkpointPosition.setY(object.getY() - GameConstants.screenManager.getY());
			checkpointPosition.init(object.getX() - LevelEngine.getInstance().getCameraX(),
					object.getY() - GameConstants.screenManager.getY(), 10, 0);
		}
		// Touching a type 6 object removes both soft key labels.
		if (object.getModel().getType() == 6) {
			leftCommand = "";
			rightCommand = "";
		}
		if (object.getModel() instanceof PitModel) {
			// A pit only takes the hero when it is not blocked, not protected and not already in
			// state 8, which the prints label as falling down.
			if (!Hero.isBlocked() && !hero.isProtected && Hero.getState() != 8) {
				if (Hero.getState() == 5) {
					// In hero state 5 the current y becomes the ground level the fall starts from.
					hero.setGroundY(hero.getY());
				}
				heroFalling = true;
				fallEvent = object;
				System.out.println(" 2 STATE_HERO_FALL_DOWN");
				Hero.setState(8);
			}
		} else if (object.getModel() instanceof MovingLog && Hero.getState() != 8) {
			// The log drops the hero only once the hero's x is past the log's screen x, world x
			// minus camera.
			if (hero.getX() > object.getX() - LevelEngine.getInstance().getCameraX()) {
				hero.fellFromLog = true;
				hero.setGroundY(hero.baseY);
				Hero.setState(8);
				System.out.println(" 3 STATE_HERO_FALL_DOWN  MOVING LOG");
			}
		} else if (object.getModel() instanceof Coin) {
			// Each coin adds one to the coin count and 100 to the score.
			coinCount++;
			score += 100;
		} else if (object.getModel() instanceof Pig) {
			System.out.println(" Collide  to pig");
			if (hero.isRiding() && Hero.getState() != 9) {
				hero.setRiding(false);
			}
		} else if (object.getModel() instanceof TileModel && !specialActive
				&& object.getModel().getType() == 62) {
			LevelEngine.getInstance().removeObject(object);
			setSpecialActive(true);
			dragX = object.getX() - LevelEngine.getInstance().getCameraX();
			dragY = object.getY() - GameConstants.screenManager.getY();
		}
		// Damage is skipped while the hero is invincible or already in state 8. Each matching
		// hazard takes one life and marks the hero hurt, so lives can reach zero from any of them.
		if (!hero.isInvincible() && Hero.getState() != 8) {
			if (object.getModel() instanceof RollingHazard) {
				lives--;
				hero.setHurt(true);
			} else if (Hero.getState() == 0
					&& (object.getModel() instanceof GroundHazard || object.getModel() instanceof GroundTrap)) {
				lives--;
				hero.setHurt(true);
			} else if (object.getModel() instanceof SpikeHazard) {
				lives--;
				hero.setHurt(true);
			} else if (object.getModel() instanceof BladeHazard && !Hero.isBlocked()) {
				hero.setHurt(true);
				lives--;
			} else if (object.getModel() instanceof FireHazard) {
				lives--;
				hero.setHurt(true);
			} else if (object.getModel() instanceof SawHazard) {
				lives--;
				hero.setHurt(true);
			} else if (object.getModel() instanceof ClimbingHazard) {
				lives--;
				hero.setHurt(true);
			} else if (object.getModel() instanceof SwitchObject) {
				lastEventKey = object.getTag();
			} else if (object.getModel() instanceof Pig) {
				hero.setHurt(true);
				lives--;
			} else if (object.getModel() instanceof CrawlingHazard) {
				hero.setHurt(true);
				lives--;
			} else if (object.getModel() instanceof TileModel) {
				if (object.getModel().getType() == 3) {
					lives--;
					hero.setHurt(true);
				} else if (object.getModel().getType() == 4) {
					lives--;
					hero.setHurt(true);
				} else if (object.getModel().getType() == 38) {
					lives--;
					hero.setHurt(true);
				} else if (object.getModel().getType() == 44) {
					lives--;
					hero.setHurt(true);
				}
			}
		}
		// At zero lives the hero is sent to state 8, unless the check below defers death until
		// landing.
		if (lives <= 0 && Hero.getState() != 8) {
			// hit in mid-air: the hero dies when landing
			if ((object.getModel() instanceof ClimbingHazard || object.getModel() instanceof CrawlingHazard)
					&& (Hero.getState() == 1 || Hero.getState() == 5)) {
				Hero.dieOnLanding = true;
				return;
			}
			Hero.setState(8);
			System.out.println("10 HERO FALL DOWN");
		}
	}

	/**
	 * Called by the level engine when the hero enters an event object. It removes collected
	 * checkpoints and switches, lowers the jump height over type 43, and spawns a moving log for
	 * type 27.
	 */
	public final void handleEventStart(GameObject object) {
		if (object.getModel().getType() == 5) {
			LevelEngine.getInstance().removeObject(object);
		}
		// Over type 43 the jump height drops to microGap, unless the hero is in state 4; the event
		// end restores mediumGap.
		if (object.getModel().getType() == 43 && Hero.getState() != 4) {
			Hero.jumpHeight = GameConstants.microGap;
		}
		if (object.getModel().getType() == 27) {
			// The log starts at the camera's left edge, layoutWidthA above the event's y, and
			// moves at speed -3.
			GameObject log = new GameObject();
			log.setModel(new MovingLog());
			eventY = object.getY();
			log.setX(LevelEngine.getInstance().getCameraX());
			log.setY(object.getY() - GameConstants.layoutWidthA);
			LevelEngine.getInstance().addObject(log);
			log.getModel().setSpeed(-3);
			((MovingLog) log.getModel()).startMoving();
		}
		if (object.getModel() instanceof Pig && hero.isRiding()) {
			hero.setRiding(false);
		}
		if (object.getModel() instanceof SwitchObject) {
			LevelEngine.getInstance().removeObject(object);
		}
		if (object.getModel() instanceof MovingLog) {
			// Touching a moving log's event clears movingPlatform.
			instance.movingPlatform = false;
		}
	}

	/**
	 * Called by the level engine when the hero leaves an event object. It prepares the panel
	 * dialog, starts the log icon flash, restores the jump height and arms the level-ending trap.
	 */
	public final void handleEventEnd(GameObject object) {
		if (object.getModel().getType() == 20) {
			// The dialog's size comes from the group tables, for example group 0 gives a 1000 by
			// 100 panel; update() shows it later.
			dialog = new PanelDialog(GameConstants.screenWidth,
					panelWidths[levelGroup], panelHeights[levelGroup]);
			panelPending = true;
		}
		// Leaving a type 27 event starts the log icon flash at that object's height.
		if (object.getModel().getType() == 27) {
			flashFrames = 0;
			flashActive = true;
			checkpointY = object.getY();
		}
		if (object.getModel().getType() == 43) {
			Hero.jumpHeight = GameConstants.mediumGap;
		}
		if (object.getModel().getType() == 6) {
			// Once trapTriggered is set, update() walks the hero off screen to finish the level.
			trapTriggered = true;
			trapEvent = object;
		}
		if (object.getModel() instanceof SpikeHazard) {
			LevelEngine.getInstance();
		}
	}

	/**
	 * Acts on a soft key: 0 is the left key and 1 the right key. Any call also puts the scroll
	 * speed back to runSpeed.
	 */
	public final void handleSoftKey(int softKey) {
		if (softKey == 0) {
			// Home is honored until a state 4 change sets exitRequested.
			if (!exitRequested && com.garlevel.util.Util.equalsIgnoreCase(leftCommand, "home")) {
				GameScreen.getInstance().setScreen(5);
			}
		} else if (softKey == 1) {
			// Retry reenters the loading state; Pause clears both labels and opens the in-game
			// menu.
			if (com.garlevel.util.Util.equalsIgnoreCase(rightCommand, "retry")) {
				changeState(1);
			}
			if (com.garlevel.util.Util.equalsIgnoreCase(rightCommand, "Pause")) {
				rightCommand = "";
				leftCommand = "";
				changeState(6);
			}
		}
		scrollSpeed = GameConstants.runSpeed;
	}

	/**
	 * Draws the level, effects, hero and HUD, then whatever the current state lays over them.
	 * Menus and the loading bar are painted last so they sit on top.
	 */
	protected final void paint(Graphics graphics) {
		// In the loading state only the loading bar is painted, because the level may not be
		// loaded yet.
		if (gameState != 1) {
			LevelEngine.getInstance().paint(graphics, GameConstants.screenManager.getY());
		}
		if (gameState != 1) {
			if (specialActive) {
				if (specialActive && !slashEffect.isFinished()) {
					slashEffect.paint(graphics, dragX, dragY, 0, false);
				}
				// Debris is painted for the whole special attack, while the slash effect stops
				// once its animation finishes.
				DebrisEffect.paint(graphics);
			}
			// The hero is hidden while a dialog is up and in the failed and loading states.
			if (gameReady && !dialogShown && gameState != 3 && gameState != 1) {
				hero.paint(graphics);
			}
			if (gameState != 1 && gameState != 3 && gameState != 2) {
				// HUD: lives, special attack icon and score
				if (!dialogShown) {
					GameConstants.deathAnimation.drawFrame(graphics, 54, 0, 1, 0);
					// Lives are clamped here because damage can take them below zero before the
					// hero's death is handled.
					if (lives <= 0) {
						lives = 0;
					}
					if (gameState == 3) {
						GameConstants.deathAnimation.drawFrame(graphics, lifeIconX[0], 0, 1, 0);
					} else {
						GameConstants.deathAnimation.drawFrame(graphics, lifeIconX[lives], 0, 1, 0);
					}
				}
				// The special attack icon is steady until its last slowSpeed ticks, then shows
				// only on even ticks. For example, with blinkDuration 100 and slowSpeed 5 it
				// blinks from tick 96.
				if (specialActive && (timerTicks <= GameScreen.blinkDuration - GameConstants.slowSpeed
						|| timerTicks % 2 == 0)) {
					GameConstants.deathAnimation.drawFrame(graphics, 55,
							GameConstants.deathAnimation.getFrameWidth(54)
									+ (GameConstants.deathAnimation.getFrameWidth(55) >> 1), 1, 0);
				}
				// Outside the tutorial the score is centered in a frame 54 box at the right edge;
				// each centering term is halved with >> 1.
				if (GameScreen.gameMode != 0) {
					GameConstants.deathAnimation.drawFrame(graphics, 54,
							GameConstants.screenWidth - GameConstants.deathAnimation.getFrameWidth(54), 1, 0);
					GameConstants.gameFont.setPalette(1);
					GameConstants.gameFont.drawString(graphics, "" + score,
							GameConstants.screenWidth - GameConstants.deathAnimation.getFrameWidth(54)
									+ (GameConstants.deathAnimation.getFrameWidth(54)
											- GameConstants.gameFont.getStringWidth("" + score) >> 1),
							GameConstants.deathAnimation.getFrameHeight(54)
									- GameConstants.gameFont.getStringHeight("" + score) >> 1, 0);
				}
			}
			if (checkpointShown) {
				GameConstants.gameFont.setPalette(0);
				GameConstants.gameFont.drawString(graphics, "CheckPoint", checkpointPosition.getX(),
						checkpointPosition.getY(), 0);
				// The label hides once the mover has carried its y above the target.
				if (checkpointPosition.getY() < checkpointPosition.getTargetY()) {
					checkpointShown = false;
				}
			}
			if (flashActive && flashFrames % 2 == 0) {
				graphics.drawImage(GameConstants.logIcon.getImage(), 1 + (GameConstants.cardWidth >> 2),
						checkpointY - GameConstants.screenManager.getY(), 0);
			}
			GameConstants.gameFont.setPalette(0);
			// The pause button is drawn at the bottom right using anchor 24, from the Graphics
			// constants TOP (16) plus RIGHT (8).
			if (rightCommand != null && com.garlevel.util.Util.equalsIgnoreCase(rightCommand, "Pause")) {
				graphics.drawImage(GameConstants.pauseButton.getImage(),
						GameConstants.screenWidth - GameConstants.maxHealth,
						GameConstants.screenHeight - GameConstants.pauseButton.getImage().getHeight(), 24);
			}
			// Black bars grow from the top and bottom by 10 pixels per frame while a panel is
			// pending or shown. For example, a 360 pixel screen gives barUnit 11, so the top bar
			// stops at 60 once it passes 11 * 5 - 5 = 50, and the bottom bar stops at 60 once it
			// passes 55.
			if ((gameState != 3 && panelPending) || dialogShown) {
				// black bars grow in from the top and bottom edges
				int screenWidth = GameConstants.screenWidth;
				int barUnit = GameConstants.screenHeight >> 5;
				if (barUnit * 5 - (barUnit >> 1) >= topBarHeight) {
					topBarHeight += 10;
				}
				int bottomLimit = GameConstants.screenHeight - (GameConstants.screenHeight - barUnit * 5);
				if (bottomLimit >= bottomBarHeight) {
					bottomBarHeight += 10;
				}
				graphics.setColor(0);
				graphics.fillRect(0, 0, screenWidth, topBarHeight);
				graphics.fillRect(0, GameConstants.screenHeight - bottomBarHeight, screenWidth, bottomBarHeight);
			}
			if (dialogShown) {
				dialog.paint(graphics);
			}
		}
		switch (gameState) {
		case 0:
			return;
		// The loading bar is centered on the screen. Only the campaign passes its level number;
		// the tutorial and quick play pass -1.
		case 1:
			if (GameScreen.gameMode == 0) {
				GameScreen.getInstance().paintLoadingBar(graphics, GameScreen.loadingBarWidth + 5,
						GameScreen.loadingBarHeight,
						(GameConstants.screenWidth >> 1) - (GameScreen.loadingBarWidth >> 1)
								- (GameScreen.loadingBarHeight >> 1),
						GameConstants.screenHeight - (GameConstants.screenHeight >> 1)
								- (GameScreen.loadingBarHeight >> 1),
						transitionProgress, -1);
				return;
			}
			if (progress.isCampaign()) {
				GameScreen.getInstance().paintLoadingBar(graphics, GameScreen.loadingBarWidth + 5,
						GameScreen.loadingBarHeight,
						(GameConstants.screenWidth >> 1) - (GameScreen.loadingBarWidth >> 1)
								- (GameScreen.loadingBarHeight >> 1),
						GameConstants.screenHeight - (GameConstants.screenHeight >> 1)
								- (GameScreen.loadingBarHeight >> 1),
						transitionProgress, progress.getLevel());
				return;
			}
			GameScreen.getInstance().paintLoadingBar(graphics, GameScreen.loadingBarWidth + 5,
					GameScreen.loadingBarHeight,
					(GameConstants.screenWidth >> 1) - (GameScreen.loadingBarWidth >> 1)
							- (GameScreen.loadingBarHeight >> 1),
					GameConstants.screenHeight - (GameConstants.screenHeight >> 1)
							- (GameScreen.loadingBarHeight >> 1),
					transitionProgress, -1);
			return;
		case 2:
			// The result menus are drawn over the frozen level, and over the dialog if one was up.
			if (dialogShown) {
				dialog.paint(graphics);
			}
			levelCompleteMenu.paint(graphics);
			return;
		case 3:
			if (dialogShown) {
				dialog.paint(graphics);
			}
			if (!progress.isCampaign() && GameScreen.gameMode != 0) {
				quickPlayLostMenu.paint(graphics);
				return;
			}
			levelFailMenu.paint(graphics);
			return;
		case 6: {
			// The sound checkbox is set from the sound server on every paint, so it matches
			// settings changed elsewhere.
			CheckBoxControl soundToggle = (CheckBoxControl) Util.findControl(ingameMenu, 6);
			if (SoundServer.getInstance().isSoundOff()) {
				soundToggle.setChecked(true);
			} else {
				soundToggle.setChecked(false);
			}
			ingameMenu.paint(graphics);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Draws the tutorial hint box for a hint index from 0 to 5, with touch-screen or key wording.
	 * The box is a filled rounded rectangle whose height follows the hint image and whose text is
	 * centered vertically inside it.
	 */
	public static void paintHint(Graphics graphics, int hintIndex, Image image) {
		switch (hintIndex) {
		case 0: {
			if (GameScreen.isTouchDevice) {
				int x = GameConstants.playerMarginX + image.getWidth();
				int y = GameConstants.screenHeight >> 2;
				int width = GameConstants.gameFont.getStringWidth("Tap this icon to jump.") + image.getWidth();
				int height = image.getHeight();
				graphics.setColor(14923776);
				graphics.fillRoundRect(x - (image.getWidth() >> 1), y, width, height,
						GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
				GameConstants.gameFont.drawString(graphics, "Tap this icon to jump.", x,
						y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
				return;
			}
			// Key hints are centered across the screen: >> 1 applies to the whole difference. For
			// example, a 640 pixel screen with a 200 pixel text and a 40 pixel image gives x =
			// (640 - 240) / 2 = 200.
			int x = GameConstants.screenWidth
					- (GameConstants.gameFont.getStringWidth("To Jump press Up key.") + image.getWidth()) >> 1;
			int y = GameConstants.screenHeight >> 2;
			int width = GameConstants.gameFont.getStringWidth("To Jump press Up key.") + image.getWidth();
			int height = image.getHeight();
			graphics.setColor(14923776);
			graphics.fillRoundRect(x, y, width, height, GameConstants.maxHealth << 2,
					GameConstants.maxHealth << 2);
			GameConstants.gameFont.drawString(graphics, "To Jump press Up key.", x + (image.getWidth() >> 1),
					y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
			return;
		}
		case 1: {
			if (GameScreen.isTouchDevice) {
				int x = GameConstants.playerMarginX + image.getWidth();
				int y = GameConstants.panelHeight;
				int width = GameConstants.gameFont.getStringWidth("Tap this icon to Slide.") + image.getWidth();
				int height = image.getHeight();
				graphics.setColor(14923776);
				graphics.fillRoundRect(x - (image.getWidth() >> 1), y, width, height,
						GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
				GameConstants.gameFont.drawString(graphics, "Tap this icon to Slide.", x,
						y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
				return;
			}
			int x = GameConstants.screenWidth
					- (GameConstants.gameFont.getStringWidth("Slide down with Down key.") + image.getWidth()) >> 1;
			int y = GameConstants.screenHeight >> 2;
			int width = GameConstants.gameFont.getStringWidth("Slide down with Down key.") + image.getWidth();
			int height = image.getHeight();
			graphics.setColor(14923776);
			graphics.fillRoundRect(x, y, width, height, GameConstants.maxHealth << 2,
					GameConstants.maxHealth << 2);
			GameConstants.gameFont.drawString(graphics, "Slide down with Down key.", x + (image.getWidth() >> 1),
					y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
			return;
		}
		case 2:
			// Hint 2 draws the move-back text until moveAheadHintShown is set, then the move-ahead
			// text; the first dismissal in state 4 sets that flag.
			if (GameScreen.isTouchDevice) {
				if (moveBackHintShown && !moveAheadHintShown) {
					int x = GameConstants.playerMarginX + image.getWidth();
					int y = GameConstants.panelHeight;
					int width = GameConstants.gameFont.getStringWidth("Tap to move back.") + image.getWidth();
					int height = image.getHeight();
					graphics.setColor(14923776);
					graphics.fillRoundRect(x - (image.getWidth() >> 1), y, width, height,
							GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
					GameConstants.gameFont.drawString(graphics, "Tap to move back.", x,
							y + (height - GameConstants.gameFont.getFontHeight() >> 1), 0);
					return;
				}
				if (moveAheadHintShown) {
					int x = GameConstants.panelWidthX + image.getWidth();
					int y = GameConstants.panelHeight;
					int width = GameConstants.gameFont.getStringWidth("Tap to move ahead.") + image.getWidth();
					int height = image.getHeight();
					graphics.setColor(14923776);
					// The move-ahead box is right-aligned, ending half an image width before
					// panelWidthX plus the image width, so the text runs leftwards from there.
					graphics.fillRoundRect(x - (image.getWidth() >> 1) - width, y, width, height,
							GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
					GameConstants.gameFont.drawString(graphics, "Tap to move ahead.", x - width,
							y + (height - GameConstants.gameFont.getFontHeight() >> 1), 0);
					return;
				}
				break;
			}
			if (moveBackHintShown && !moveAheadHintShown) {
				int x = GameConstants.screenWidth
						- (GameConstants.gameFont.getStringWidth("Use left key to move back.") + image.getWidth()) >> 1;
				int y = GameConstants.screenHeight >> 2;
				int width = GameConstants.gameFont.getStringWidth("Use left key to move back.") + image.getWidth();
				int height = image.getHeight();
				graphics.setColor(14923776);
				graphics.fillRoundRect(x - (image.getWidth() >> 1), y, width, height,
						GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
				GameConstants.gameFont.drawString(graphics, "Use left key to move back.", x,
						y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
				return;
			}
			if (moveAheadHintShown) {
				int x = GameConstants.screenWidth
						- (GameConstants.gameFont.getStringWidth("Use right key to move ahead.") + image.getWidth()) >> 1;
				int y = GameConstants.screenHeight >> 2;
				int width = GameConstants.gameFont.getStringWidth("Use right key to move ahead.") + image.getWidth();
				int height = image.getHeight();
				graphics.setColor(14923776);
				graphics.fillRoundRect(x - (image.getWidth() >> 1), y, width, height,
						GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
				GameConstants.gameFont.drawString(graphics, "Use right key to move ahead.", x,
						y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
				return;
			}
			break;
		// The rope hint spans from x to the right screen edge and is as tall as the image plus
		// three font lines, with its three lines wrapped by drawStringInBox.
		case 3: {
			int x = GameConstants.playerMarginX + image.getWidth();
			int y = (GameConstants.screenHeight >> 2) - (GameConstants.gameFont.getFontHeight() << 1);
			int width = GameConstants.screenWidth - x;
			int height = image.getHeight() + (GameConstants.gameFont.getFontHeight() << 1)
					+ GameConstants.gameFont.getFontHeight();
			graphics.setColor(14923776);
			graphics.fillRoundRect(x - (image.getWidth() >> 1), y, width, height,
					GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
			if (GameScreen.isTouchDevice) {
				GameConstants.gameFont.drawStringInBox(graphics,
						"Tap this icon to hold rope.\nTap this icon again to release the rope.\nRelease the rope before it breaks.",
						x, y, GameConstants.screenWidth - x, height, 68);
				return;
			}
			GameConstants.gameFont.drawStringInBox(graphics,
					"Press Up key to hold rope.\nPress Up key again to release the rope.\nRelease the rope before it breaks.",
					x, y, GameConstants.screenWidth - x, height, 68);
			return;
		}
		case 4: {
			if (GameScreen.isTouchDevice) {
				int x = GameConstants.panelWidthX + image.getWidth();
				int y = GameConstants.panelHeight;
				int width = GameConstants.gameFont.getStringWidth("Tap this icon to use Sword.") + image.getWidth();
				int height = image.getHeight();
				graphics.setColor(14923776);
				graphics.fillRoundRect(x - (image.getWidth() >> 1) - width, y, width, height,
						GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
				GameConstants.gameFont.drawString(graphics, "Tap this icon to use Sword.", x - width,
						y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
				return;
			}
			// Unlike the other key hints, the sword box is shifted right by twice maxHealth from
			// the centered position.
			int x = (GameConstants.screenWidth
					- (GameConstants.gameFont.getStringWidth("Press Fire to use sword.") + image.getWidth()) >> 1)
					+ (GameConstants.maxHealth << 1);
			int y = GameConstants.screenHeight >> 2;
			int width = GameConstants.gameFont.getStringWidth("Press Fire to use sword.") + image.getWidth();
			int height = image.getHeight();
			graphics.setColor(14923776);
			graphics.fillRoundRect(x - (image.getWidth() >> 1), y, width, height,
					GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
			GameConstants.gameFont.drawString(graphics, "Press Fire to use sword.", x,
					y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
			return;
		}
		case 5: {
			if (GameScreen.isTouchDevice) {
				int x = GameConstants.playerMarginX + image.getWidth();
				int y = GameConstants.screenHeight >> 2;
				int width = GameConstants.gameFont.getStringWidth("Tap this icon to jump on log.") + image.getWidth();
				int height = image.getHeight();
				graphics.setColor(14923776);
				graphics.fillRoundRect(x - (image.getWidth() >> 1), y, width, height,
						GameConstants.maxHealth << 2, GameConstants.maxHealth << 2);
				GameConstants.gameFont.drawString(graphics, "Tap this icon to jump on log.", x,
						y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
				return;
			}
			int x = GameConstants.screenWidth
					- (GameConstants.gameFont.getStringWidth("To jump on log press Up key.") + image.getWidth()) >> 1;
			int y = GameConstants.screenHeight >> 2;
			int width = GameConstants.gameFont.getStringWidth("To jump on log press Up key.") + image.getWidth();
			int height = image.getHeight();
			graphics.setColor(14923776);
			graphics.fillRoundRect(x, y, width, height, GameConstants.maxHealth << 2,
					GameConstants.maxHealth << 2);
			GameConstants.gameFont.drawString(graphics, "To jump on log press Up key.", x + (image.getWidth() >> 1),
					y + (image.getHeight() - GameConstants.gameFont.getFontHeight() >> 1), 0);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Routes a key press by state: play passes it to the hero or the panel lead unit and checks
	 * the soft keys, the menu states pass it to their container, and state 4 dismisses the current
	 * hint.
	 */
	protected final void handlePress(int keyCode, int action) {
		switch (gameState) {
		case 0:
			if (gameReady) {
				// Hero input is dropped during death on landing, the trap walk-off, a reset, any
				// dialog, the level end and hero state 8.
				if (!Hero.dieOnLanding && !trapTriggered && !resetPending && !dialogShown && !panelPending
						&& !endReached && !Hero.isBlocked() && Hero.getState() != 8 && gameState == 0) {
					hero.keyPressed(action);
				} else if (!trapTriggered && !resetPending && dialogShown) {
					dialog.leadUnit.keyPressed(action);
				}
				// Soft keys are checked after the hero has already received the same key, and only
				// while gameReady holds.
				if (leftCommand != null && com.garlevel.util.Util.isLeftSoftkeyPressed(keyCode)) {
					handleSoftKey(0);
					return;
				}
				if (rightCommand != null && com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
					handleSoftKey(1);
					return;
				}
			}
			break;
		case 2:
			levelCompleteMenu.keyPressed(keyCode, action);
			return;
		case 3:
			if (!progress.isCampaign() && GameScreen.gameMode != 0) {
				quickPlayLostMenu.keyPressed(keyCode, action);
				return;
			}
			levelFailMenu.keyPressed(keyCode, action);
			return;
		case 4:
			// The first press on the move-back hint only switches it to the move-ahead hint; the
			// next press returns to play.
			if (actionIndex == 2 && !moveAheadHintShown) {
				moveAheadHintShown = true;
				return;
			}
			changeState(0);
			return;
		case 6:
			ingameMenu.keyPressed(keyCode, action);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles a touch by state. It returns true only when a soft key area was hit in play; every
	 * other path returns false.
	 */
	public final boolean handlePointerPressed(int x, int y) {
		switch (gameState) {
		case 0:
			if (GameScreen.isTouchDevice && gameReady) {
				// The left soft key area starts at softKeyMarginX, one font line above the bottom,
				// and spans the label width with a height of two font lines.
				if (leftCommand != null && com.garlevel.util.Util.isInRect(GameConstants.softKeyMarginX,
						GameConstants.screenHeight - GameConstants.gameFont.getFontHeight(),
						GameConstants.softKeyMarginX + GameConstants.gameFont.getStringWidth(leftCommand),
						GameConstants.gameFont.getFontHeight() << 1, x, y)) {
					handleSoftKey(0);
					return true;
				}
				// The right soft key area is twice the label width wide and two font lines high,
				// sitting in the bottom right corner.
				if (rightCommand != null && com.garlevel.util.Util.isInRect(
						GameConstants.screenWidth - (GameConstants.gameFont.getStringWidth(rightCommand) << 1),
						GameConstants.screenHeight - (GameConstants.gameFont.getFontHeight() << 1),
						GameConstants.gameFont.getStringWidth(rightCommand) << 1,
						GameConstants.gameFont.getFontHeight() << 1, x, y)) {
					handleSoftKey(1);
					return true;
				}
				if (!trapTriggered && !resetPending && !dialogShown && !panelPending && !endReached
						&& !Hero.isBlocked() && gameState == 0 && Hero.getState() != 8 && !endReached) {
					hero.pointerPressed(x, y);
					break;
				}
				if (!trapTriggered && !resetPending && dialogShown) {
					dialog.leadUnit.pointerPressed(x, y);
				}
			}
			break;
		case 2:
			levelCompleteMenu.pointerPressed(x, y);
			break;
		case 3:
			if (!progress.isCampaign() && GameScreen.gameMode != 0) {
				quickPlayLostMenu.pointerPressed(x, y);
				break;
			}
			levelFailMenu.pointerPressed(x, y);
			break;
		case 4:
			// Any touch inside the screen dismisses the hint, with the same two-step move-back and
			// move-ahead handling as key presses.
			if (Geometry.isPointInRect(0, 0, GameConstants.screenWidth, GameConstants.screenHeight, x, y)) {
				if (actionIndex == 2 && !moveAheadHintShown) {
					moveAheadHintShown = true;
					break;
				}
				changeState(0);
			}
			break;
		case 6:
			ingameMenu.pointerPressed(x, y);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Drags reach only the container of the current menu state; play ignores them.
	 */
	public final void handlePointerDragged(int x, int y) {
		if (gameState == 2) {
			levelCompleteMenu.pointerDragged(x, y);
			return;
		}
		if (gameState == 3) {
			if (!progress.isCampaign() && GameScreen.gameMode != 0) {
				quickPlayLostMenu.pointerDragged(x, y);
				return;
			}
			levelFailMenu.pointerDragged(x, y);
			return;
		}
		if (gameState == 6) {
			ingameMenu.pointerDragged(x, y);
		}
	}

	/**
	 * Releases are routed the same way as drags, to the menu of states 2, 3 or 6.
	 */
	public final void handlePointerReleased(int x, int y) {
		if (gameState == 2) {
			levelCompleteMenu.pointerReleased(x, y);
			return;
		}
		if (gameState == 3) {
			if (!progress.isCampaign() && GameScreen.gameMode != 0) {
				quickPlayLostMenu.pointerReleased(x, y);
				return;
			}
			levelFailMenu.pointerReleased(x, y);
			return;
		}
		if (gameState == 6) {
			ingameMenu.pointerReleased(x, y);
			return;
		}
	}

	/**
	 * Advances one frame. In the tutorial it first raises hints; during play it runs the special
	 * attack, scrolling, panel units, the level engine and free-fall detection. In the loading
	 * state it loads one resource step and one loadResources() step per frame.
	 */
	public final void update() {
		if (gameState != 1) {
			if (GameScreen.gameMode == 0) {
				// tutorial hints, each shown once
				if (!isJumpHintShown && gameState != 4 && LevelEngine.getInstance().isObjectNear(4, hero.getX())) {
					isJumpHintShown = true;
					this.actionIndex = 0;
					changeState(4);
				}
				if (!isSlideHintShown && gameState != 4 && LevelEngine.getInstance().isObjectNear(17, hero.getX())) {
					isSlideHintShown = true;
					this.actionIndex = 1;
					changeState(4);
				}
				if (!moveBackHintShown && gameState != 4 && Hero.getState() == 10) {
					moveBackHintShown = true;
					this.actionIndex = 2;
					changeState(4);
				}
				if (!ropeUsed && gameState != 4 && LevelEngine.getInstance().isObjectNear(18, hero.getX())) {
					ropeUsed = true;
					this.actionIndex = 3;
					changeState(4);
				}
				if (!swordUsed && gameState != 4 && (LevelEngine.getInstance().isObjectNear(28, hero.getX())
						|| LevelEngine.getInstance().isObjectNear(36, hero.getX()))) {
					swordUsed = true;
					this.actionIndex = 4;
					changeState(4);
				}
				if (Hero.getState() == 0 && flashActive && !isLogHintShown && gameState != 4) {
					isLogHintShown = true;
					this.actionIndex = 5;
					changeState(4);
				}
			}
			// Pits, the special attack, resets and checkpoint labels only advance outside the
			// hint, menu and failed states.
			if (gameState != 4 && gameState != 6 && gameState != 3) {
				if (heroFalling) {
					hero.setX(hero.getX() + GameConstants.maxHealth);
				}
				if (specialActive && Hero.getState() != 8) {
					// the special attack destroys breakable tiles on screen
					for (int index = 0; index < LevelEngine.getInstance().getObjects().size(); index++) {
						GameObject object = (GameObject) LevelEngine.getInstance().getObjects().elementAt(index);
						if (object.getModel() instanceof TileGroupModel
								&& (object.getModel().getType() == 74 || object.getModel().getType() == 75
										|| object.getModel().getType() == 76 || object.getModel().getType() == 64
										|| object.getModel().getType() == 65)) {
							TileGroupModel group = (TileGroupModel) object.getModel();
							Vector parts = group.getParts();
							for (int partIndex = 0; partIndex < parts.size(); partIndex++) {
								GameObject part = (GameObject) parts.elementAt(partIndex);
								DebrisEffect.spawn(part.getX() + part.getOffsetX(), part.getY());
								LevelEngine.getInstance().getObjects().removeElement(object);
							}
						} else if (object.getModel().getType() == 63) {
							DebrisEffect.spawn(object.getX() - LevelEngine.getInstance().getCameraX(),
									object.getY() - GameConstants.screenManager.getY());
							LevelEngine.getInstance().getObjects().removeElement(object);
						}
					}
					// Debris also keeps appearing around the hero's drawn bounds for the whole
					// attack.
					DebrisEffect.spawnAround(hero.getDrawX(), hero.getDrawY() - GameConstants.screenManager.getY(),
							hero.getDrawWidth(), hero.getDrawHeight());
					if (++timerTicks > GameScreen.blinkDuration) {
						timerTicks = 0;
						setSpecialActive(false);
					}
				}
				// The reset ends only on an exact match with cardWidth; then the hero is placed
				// there and the viewport y goes back to 0.
				if (resetPending && hero.getX() - GameConstants.screenManager.getX() == GameConstants.cardWidth) {
					resetPending = false;
					hero.setX(GameConstants.cardWidth);
					GameConstants.screenManager.setY(0);
				}
				if (checkpointShown) {
					checkpointPosition.update(10);
				}
			}
		}
		switch (gameState) {
		case 0:
			// The start sound plays once, on the tenth play frame after loading, if sound is on.
			if (fadeWaiting && ++frameCounter == 10 && !SoundServer.getInstance().isSoundOff()) {
				fadeWaiting = false;
				SoundServer.getInstance().playSound(0);
			}
			if (trapTriggered) {
				// Once the trap is armed, the hero finishes any non-zero state first. In state 0
				// it walks right by half runSpeed per frame until its x minus its width passes the
				// screen width, which completes the level.
				if (Hero.getState() != 0) {
					hero.update();
				} else if (trapTriggered && Hero.getState() == 0) {
					for (int index = 0; index < LevelEngine.getInstance().getObjects().size(); index++) {
						GameObject object = (GameObject) LevelEngine.getInstance().getObjects().elementAt(index);
						if (object.getModel().getType() == 6
								&& ((TileModel) object.getModel()).collide(hero.getX(),
										hero.getY() - hero.getHeight(), hero.getWidth(), hero.getHeight(),
										object) != null
								&& !SoundServer.getInstance().isSoundOff()
								&& SoundServer.getInstance().getCurrentIndex() == 0) {
							System.out.println("4");
							SoundServer.getInstance().playSound(1);
						}
					}
					if (hero.getX() - hero.getWidth() > GameConstants.screenWidth) {
						changeState(2);
					}
					hero.setX(hero.getX() + (GameConstants.runSpeed >> 1));
				}
				// For example, on a 640 pixel screen endReached is set when the trap's screen x
				// drops below 320 + 160 = 480.
				if (!endReached && trapEvent.getX() - LevelEngine.getInstance().getCameraX()
						< (GameConstants.screenWidth >> 1) + (GameConstants.screenWidth >> 2)) {
					leftCommand = "";
					rightCommand = "";
					endReached = true;
				}
			}
			if (!endReached) {
				// A pending dialog waits until the hero is in state 0, then spawns its first unit
				// from the group tables.
				if (panelPending && Hero.getState() == 0) {
					startOffset = startOffsets[levelGroup];
					stepLimit = stepLimits[levelGroup];
					moveFlag = moveFlags[levelGroup];
					jumpFlag = jumpFlags[levelGroup];
					dialog.spawnUnit(jumpFlag, startOffset, stepLimit, moveFlag);
					dialogShown = true;
					panelPending = false;
				}
				// More units are spawned while the group allows them, each one once the newest
				// unit's position drops below three quarters of the step limit, for example below
				// 750 for a 1000 limit.
				if (dialogShown && stageCounts[levelGroup] > 1 && spawnCount < stageCounts[levelGroup] - 1) {
					PanelUnit lastUnit = (PanelUnit) dialog.units.elementAt(dialog.units.size() - 1);
					if (lastUnit.position < stepLimits[levelGroup] * 75 / 100) {
						dialog.spawnUnit(jumpFlags[levelGroup], startOffsets[levelGroup], stepLimits[levelGroup],
								moveFlags[levelGroup]);
						spawnCount++;
					}
				}
				if (flashActive) {
					// A moving platform ends the log icon flash.
					if (movingPlatform) {
						flashActive = false;
					}
					flashFrames++;
				}
				if (!heroFalling && !Hero.isStopped && !dialogShown && !panelPending && Hero.getState() != 9) {
					GameScreen.getInstance().background.update();
				}
				// While a dialog is up the lead unit and all panel units update instead of the
				// hero.
				if (dialogShown) {
					dialog.leadUnit.update();
					for (int index = 0; index < dialog.units.size(); index++) {
						((PanelUnit) dialog.units.elementAt(index)).update();
					}
				} else if (!dialogShown) {
					hero.update();
				}
				// Scrolling and the normal engine update run only while the hero moves freely.
				// Hero states 8 and 9 instead freeze the engine and update just the objects listed
				// below.
				if (!Hero.isStopped && !dialogShown && !panelPending && Hero.getState() != 9 && !heroFalling) {
					if (!Hero.isBlocked()) {
						scrollX = scrollX + scrollSpeed;
						// A mark is counted only when scrollX lands exactly on a multiple of 100,
						// which depends on scrollSpeed.
						if (scrollX % 100 == 0) {
							distanceMarks++;
						}
					}
					if (!gameReady) {
						gameReady = true;
					}
					LevelEngine.getInstance().update(scrollX, 0, GameConstants.screenWidth,
							GameConstants.screenHeight, hero.getX() + hero.collisionRect[0],
							hero.getY() + hero.collisionRect[1], hero.collisionRect[2], hero.collisionRect[3]);
				} else if (Hero.getState() == 9 || Hero.getState() == 8) {
					LevelEngine.getInstance().updateFrozen(scrollX, 0, GameConstants.screenWidth,
							GameConstants.screenHeight, hero.getX() + hero.collisionRect[0],
							hero.getY() + hero.collisionRect[1], hero.collisionRect[2], hero.collisionRect[3]);
					int size = LevelEngine.getInstance().getObjects().size();
					for (int index = 0; index < size; index++) {
						GameObject object = (GameObject) LevelEngine.getInstance().getObjects().elementAt(index);
						int type = object.getModel().getType();
						// some object types keep moving while the hero is down
						boolean alwaysActive = false;
						for (int idIndex = 0; idIndex < GameConstants.alwaysActiveIds.length; idIndex++) {
							if (GameConstants.alwaysActiveIds[idIndex] == type) {
								alwaysActive = true;
								break;
							}
						}
						// The && binds tighter than the ||, so the active check applies only to
						// switches; always-active ids, moving logs and rolling hazards update
						// unconditionally.
						if (alwaysActive || object.getModel() instanceof MovingLog
								|| object.getModel() instanceof RollingHazard
								|| object.getModel() instanceof SwitchObject
										&& ((SwitchObject) object.getModel()).isActive()) {
							object.getModel().update(object);
						}
					}
				}
				// Free fall starts when the hero is not already in a jump or fall state and
				// Collision.isOnGround() reports no ground below.
				if (!hero.inFreeFall && Hero.getState() != 6 && Hero.getState() != 5 && Hero.getState() != 1
						&& Hero.getState() != 3 && !endReached && !Hero.isBlocked() && Hero.getState() != 8
						&& !Collision.isOnGround(hero.getX(), hero.getY(), hero)) {
					// A hero in state 4 with jump height mediumGap has it cut to microGap before
					// falling.
					if (Hero.getState() == 4 && Hero.jumpHeight == GameConstants.mediumGap) {
						Hero.jumpHeight = GameConstants.microGap;
					}
					System.out.println("======================Fal  Free=========================" + Hero.getState());
					hero.isFalling = true;
					hero.inFreeFall = true;
					// The fall path starts at the hero's position and is stepped twice so the hero
					// leaves the ledge at once.
					hero.fallPath.init(hero.getX(), hero.getY(), 0, 90);
					hero.fallPath.setSpeed(GameConstants.freeFallSpeed);
					hero.fallPath.step();
					hero.fallPath.step();
					Hero.setState(1);
					scrollSpeed = GameConstants.slowSpeed;
					hero.fallPath.setActive(true);
					// The rest of the frame is skipped so the fall begins cleanly next frame.
					return;
				}
			}
			break;
		case 1:
			GameScreen.getInstance().background.update();
			if (!resourcesLoaded) {
				GameScreen.getInstance().tickLoading();
				// the unload step counter also drives resource loading
				switch (unloadStep) {
				// Step 0 clears the special attack, the pause count and the checkpoint, and gives
				// quick play its fixed backdrop theme 1.
				case 0:
					System.out.println("*******************   hiiiiiiiiiiiiii        ********************************");
					setSpecialActive(false);
					pauseCount = 0;
					checkpointId = -1;
					if (!progress.isCampaign()) {
						Backdrop.setTheme(1);
						GameScreen.getInstance().background.unload();
						Backdrop.load();
						GameScreen.getInstance().background.load();
					}
					GameConstants.ropeSprite.load();
					GameConstants.path0.load();
					GameConstants.pathA.load();
					GameConstants.pathB.load();
					GameConstants.hazard3.load();
					GameConstants.hazard5.load();
					GameConstants.checkpoint.load();
					GameConstants.finishFlag.load();
					GameConstants.magnet.load();
					GameConstants.sceneryD.load();
					GameConstants.sceneryA.load();
					GameConstants.sceneryB.load();
					GameConstants.sceneryC.load();
					unloadStep++;
					break;
				case 1:
					GameConstants.buttonPressSound.load();
					GameConstants.jumpButton.load();
					GameConstants.land1.load();
					GameConstants.land1a.load();
					GameConstants.land1b.load();
					GameConstants.log0.load();
					GameConstants.logA.load();
					GameConstants.logB.load();
					GameConstants.wall1.load();
					GameConstants.wall1a.load();
					GameConstants.wall1b.load();
					GameConstants.hazard9.load();
					GameConstants.supportIcon.load();
					GameConstants.hazard6.load();
					GameConstants.hazard7.load();
					unloadStep++;
					break;
				case 2:
					hero.runSprite.load(GTantra.getFileByteData("/run.GT"), true);
					unloadStep++;
					break;
				case 3:
					GameConstants.deathAnimation.load(GTantra.getFileByteData("/effects.GT"), true);
					unloadStep++;
					break;
				case 4:
					unloadStep++;
					break;
				case 5:
					hero.loadResources();
					GameConstants.button.load();
					GameConstants.buttonPressed.load();
					GameConstants.hazard1.load();
					GameConstants.hazard4.load();
					GameConstants.numberFont = new BitmapFont(GTantra.getFileByteData("/win_no_font.GT"),
							"0123456789", false);
					unloadStep++;
					break;
				case 6:
					GameConstants.slideButton.load();
					GameConstants.backButton.load();
					GameConstants.aheadButton.load();
					GameConstants.alertIcon.load();
					GameConstants.backButton.load();
					GameConstants.swordIcon.load();
					GameConstants.heartFull.load();
					GameConstants.heartEmpty.load();
					GameConstants.starFilled.load();
					GameConstants.starEmpty.load();
					unloadStep++;
					break;
				case 7:
					GameConstants.logIcon.load();
					GameConstants.hazard8.load();
					GameConstants.buttonMid.load();
					GameConstants.buttonMidPressed.load();
					if (GameScreen.gameMode == 0) {
						// The tutorial and the campaign build the fail and complete menus. Quick
						// play builds its lost menu here, registering the fonts, images and box
						// style only for the duration of that load.
						createLevelFailMenu();
						createLevelCompleteMenu();
					} else if (!progress.isCampaign()) {
						ResourceManager.getInstance().setFontResource(0, GameConstants.gameFont);
						ResourceManager.getInstance().setFontResource(1, GameConstants.numberFont);
						ResourceManager.getInstance().setImageResource(0, GameScreen.loadImage("button_mid"));
						ResourceManager.getInstance().setImageResource(1, GameScreen.loadImage("button_mid_p"));
						ResourceManager.getInstance().setImageResource(2, GameScreen.loadImage("left"));
						ResourceManager.getInstance().setImageResource(3, GameScreen.loadImage("middle"));
						ResourceManager.getInstance().setImageResource(4, GameScreen.loadImage("top"));
						ResourceManager.getInstance().setImageResource(5, GameScreen.loadImage("top_left"));
						CornersPNGBox style = new CornersPNGBox(ResourceManager.getInstance().getImageResource(5),
								ResourceManager.getInstance().getImageResource(4), ResourceManager.getInstance().getImageResource(2), 0,
								ResourceManager.getInstance().getImageResource(3));
						ResourceManager.getInstance().setPNGBoxResource(0, style);
						try {
							quickPlayLostMenu = Util.loadContainer(
									GTantra.getFileByteData("/quickPlayLost.menuex"), 360, 640,
									GameConstants.screenWidth, GameConstants.screenHeight, GameScreen.isTouchDevice);
							quickPlayLostMenu.setEventListener(new QuickPlayLostListener(this));
						} catch (Exception e) {
							e.printStackTrace();
						}
						ResourceManager.getInstance().clear();
					} else {
						createLevelFailMenu();
						createLevelCompleteMenu();
					}
					unloadStep++;
					break;
				case 8:
					// The in-game menu load reuses slot 0 and replaces slots 4 and 5 with the
					// plain button images; the slots are not cleared afterwards.
					ResourceManager.getInstance().setFontResource(0, GameConstants.gameFont);
					ResourceManager.getInstance().setImageResource(4, GameScreen.loadImage("button"));
					ResourceManager.getInstance().setImageResource(5, GameScreen.loadImage("button_p"));
					try {
						ingameMenu = Util.loadContainer(GTantra.getFileByteData("/ingameMenu.menuex"), 640, 360,
								GameConstants.screenWidth, GameConstants.screenHeight, GameScreen.isTouchDevice);
						ingameMenu.setEventListener(new IngameMenuListener(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameConstants.walkAnimation.load(GTantra.getFileByteData("/axe.GT"), true);
					unloadStep++;
					break;
				case 9:
					GameConstants.hitAnimation.load(GTantra.getFileByteData("/gladiator.GT"), true);
					unloadStep++;
					break;
				case 10:
					GameConstants.jumpAnimation.load(GTantra.getFileByteData("/Arrow.GT"), true);
					// The final loading step marks resources as loaded and rewinds the shared
					// counter.
					resourcesLoaded = true;
					unloadStep = 0;
					break;
				default:
					break;
				}
				// During first loading the bar follows the resource step, for example step 5 of 10
				// fills half the bar.
				transitionProgress = unloadStep * GameScreen.loadingBarWidth / 10;
				// loadResources() advances in the same frame, so the level reset and start run
				// alongside resource loading.
				loadResources();
				return;
			}
			// With resources already loaded, a retry after at least one play session only reruns
			// loadResources(), one step per frame.
			if (pauseCount >= 1) {
				pauseTicks++;
				loadResources();
				return;
			}
			break;
		case 2:
			return;
		case 3:
			return;
		case 6: {
			// While the in-game menu is open the engine is frozen, but rolling hazards keep
			// moving.
			LevelEngine.getInstance().updateFrozen(scrollX, 0, GameConstants.screenWidth, GameConstants.screenHeight,
					hero.getX() + hero.collisionRect[0], hero.getY() + hero.collisionRect[1],
					hero.collisionRect[2], hero.collisionRect[3]);
			int size = LevelEngine.getInstance().getObjects().size();
			for (int index = 0; index < size; index++) {
				GameObject object = (GameObject) LevelEngine.getInstance().getObjects().elementAt(index);
				if (object.getModel() instanceof RollingHazard) {
					object.getModel().update(object);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Getter for private variable
	 * 
	 * @return the panelPending
	 */
	public final boolean isPanelPending() {
		return panelPending;
	}

	/**
	 * Setter for private variable
	 * 
	 * @param active
	 *            the specialActive to set
	 */
	private static void setSpecialActive(boolean active) {
		specialActive = active;
		// Starting the attack restarts the slash animation. Because this reads the shared
		// instance, the screen must be constructed before it is called.
		if (active) {
			instance.slashEffect.reset();
		}
	}

	/**
	 * Setter for private variable
	 * 
	 * @param pending
	 *            the panelPending to set
	 */
	public final void setPanelPending(boolean pending) {
		this.panelPending = pending;
	}

	/**
	 * Setter for private variable
	 * 
	 * @param pending
	 *            the resetPending to set
	 */
	public final void setResetPending(boolean pending) {
		this.resetPending = pending;
	}

	/**
	 * Reports the current state on the console. It also replays sound 0 while a hint is showing
	 * and clears GameScreen.isInterrupted unless the in-game menu is open.
	 */
	public final void logStatus() {
		if (gameState == 4 && !SoundServer.getInstance().isSoundOff()) {
			SoundServer.getInstance().playSound(0);
		}
		if (gameState != 6) {
			GameScreen.isInterrupted = false;
		}
		System.out.println(" In Game Status ::: " + gameState);
	}
}
