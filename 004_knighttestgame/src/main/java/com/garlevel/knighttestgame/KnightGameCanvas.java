/*
 * Drives the whole game as one integer state machine on a full-screen MIDP canvas. A background
 * thread repaints at a fixed frame rate, and each paint first draws the screen for the current
 * state, then advances that state's logic by one step. The loader states 0, 2, 5, 8 and 11 spread
 * resource loading over steps 0 to 10 on the shared static stepIndex, growing a progress bar, and
 * each ends by calling setState to enter a splash, menu or game state. Pointer and key events are
 * routed by state to the active menu, screen or level, and some of them switch state. setState
 * prepares each screen on entry and starts or stops music, while showNotify and hideNotify resume
 * or pause around system interruptions.
 */
package com.garlevel.knighttestgame;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.garlevel.gtantra.GTantra;
import com.garlevel.knighttestgame.helper.SoundServer;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.Util;

import screens.ChallengeScreen;
import screens.CommandBar;
import screens.EffectManager;
import screens.SceneManager;
import ui.EventDispatcher;
import ui.MenuComponent;
import ui.UiEventMessage;
import widgets.OptionItem;
import widgets.SoundToggle;
import resources.BitmapFont;

public final class KnightGameCanvas extends Canvas implements Runnable {

	/**
	 * Set by the constructor and returned by getInstance, so other screens and listeners can reach
	 * the running canvas and call setState.
	 */
	private static KnightGameCanvas instance;
	/**
	 * Current screen; the two switches in paint and the input handlers give each value its
	 * meaning, and setState is the only writer after construction.
	 */
	private int state = 0;
	/**
	 * Step counter shared by every loader state and by unloadGameStep. Each loader resets it to 0
	 * on its final step, so the next loader starts from step 0.
	 */
	private static int stepIndex = 0;
	/**
	 * Frames counted since a loader finished; music restarts when this reaches 20 while
	 * soundPending is set.
	 */
	private static int soundWaitCount = 0;
	/**
	 * Set by setState when leaving a loader state. While it is true, entering the main or scene
	 * menu does not start music at once; paint starts it after the 20-frame wait.
	 */
	private static boolean soundPending = false;
	public static boolean interrupted = false;
	public static int frameMillis = 80;
	public static int pendingCount = 0;
	private static boolean soundFlag = false;

	ChallengeScreen challengeScreen;
	public EffectManager effects = new EffectManager();

	/**
	 * Incremented on every splash frame; the prompt is drawn only when it is even, so the text
	 * shows on every other frame.
	 */
	private static int blinkTick = 3;
	public static boolean touchActive = false;

	private GameLevel gameLevel;
	private boolean touchDown = false;
	/**
	 * Loader bar size in pixels. The drawn bar is barWidth + 5 wide, and full progress equals
	 * barWidth.
	 */
	public static int barWidth = 300;
	public static int barHeight = 10;
	/**
	 * Fill length of the loader bar in pixels, recomputed from stepIndex on each loader frame and
	 * reset to 0 by setState.
	 */
	private static int loadProgress = 0;
	public CommandBar commandBar;
	/**
	 * Starts at -1 and is set to 0 on entering the scene menu. Value 1 gives a level time of 30
	 * and value 2 gives 20. With 0, the right softkey in the scene menu skips the game loader.
	 */
	public static int difficulty = -1;

	private MenuComponent splashMenu;

	/**
	 * Read when the right softkey is released on the main menu; below 3, the canvas moves to state
	 * 17 instead of running the exit path.
	 */
	public static int likeCount;
	private MenuComponent mainMenu;

	private String loadingText;

	/**
	 * Starts the frame thread after setState(0), so the first paint runs the boot loader and shows
	 * the logo. A failure to start the thread is printed and the canvas stays idle.
	 */
	public KnightGameCanvas() {
		instance = this;
		setFullScreenMode(true);
		setState(0);
		SoundServer.getInstance().init();
		try {
			new Thread(this).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The two images are registered in ResourceManager slots 0 and 1 only while the menu
	 * description is built, then the cache is cleared. The menu is loaded with a 640 by 360 layout
	 * size plus the real screen size, with the touch flag fixed to true.
	 */
	private void initSplash() {

		// cache images
		ResourceManager.getInstance().setImageResource(0, loadImage("splash_bg"));
		ResourceManager.getInstance().setImageResource(1, loadImage("splash_logo"));
		try {
			splashMenu = Util.loadContainer(GTantra.getFileByteData("/splash_menu.menuex"), 640,
					360, GameConstants.screenWidth, GameConstants.screenHeight, true);

			splashMenu.setEventListener(new SplashListener(this));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// clear cache images
		ResourceManager.getInstance().clear();
	}

	/**
	 * Fills font slot 0 and image slots 0 to 5 before building the main menu, passing touchActive
	 * so the menu reflects whether the screen has been touched yet. Unlike initSplash, the cache
	 * is cleared only when loading succeeds.
	 */
	private void initMainMenu() {

		// load cache images
		ResourceManager.getInstance().setFontResource(0, GameConstants.font);//bitmap font
		ResourceManager.getInstance().setImageResource(0, loadImage("button"));
		ResourceManager.getInstance().setImageResource(1, loadImage("button_p"));
		ResourceManager.getInstance().setImageResource(2, loadImage("button_small"));
		ResourceManager.getInstance().setImageResource(3, loadImage("button_small_p"));
		ResourceManager.getInstance().setImageResource(4, loadImage("splash_bg"));
		ResourceManager.getInstance().setImageResource(5, loadImage("i_exit"));
		try {
			mainMenu = Util.loadContainer(GTantra.getFileByteData("/mainMenu.menuex"), 640,
					360, GameConstants.screenWidth, GameConstants.screenHeight, touchActive);

			mainMenu.setEventListener(new MainMenuListener(this));
			// clear cache images
			ResourceManager.getInstance().clear();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called once per frame by run through repaint and serviceRepaints. Any exception in drawing
	 * or stepping is printed and swallowed, so one bad frame does not stop the loop.
	 */
	protected final void paint(Graphics graphics) {
		try {
			// In gameplay the effect layer is drawn before the level, so the level paints over it;
			// it is skipped while the level state is 5.
			if (state == 12 && GameLevel.getLevelState() != 5) {
				effects.paint(graphics);
			}
			switch (this.state) {
			case 0: {
				graphics.setColor(0xFFFFFF);
				graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

				// The logo is loaded lazily on the first boot frame and released again by the menu
				// loaders, which set it to null.
				if (GameConstants.logo == null) {
					try {
						GameConstants.logo = Image.createImage("/logo.png");
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				// Subtraction binds tighter than the shift, so each coordinate is (canvas size -
				// logo size) / 2. Anchor 20 is TOP | LEFT, placing the logo's top-left corner
				// there.
				graphics.drawImage(
						GameConstants.logo,
						this.getWidth() - GameConstants.logo.getWidth() >> 1,
						this.getHeight() - GameConstants.logo.getHeight() >> 1, 20);
				break;
			}
			case 2: {

				// For a 640 by 360 screen with a 300 by 10 bar: x = 320 - 150 - 5 = 165 and y =
				// 360 - 180 - 5 = 175. The same placement is used by every loader state.
				drawLoadingBar(
						graphics,
						barWidth + 5,
						barHeight,
						(GameConstants.screenWidth >> 1) - (barWidth >> 1)
								- (barHeight >> 1),
						(GameConstants.screenHeight - (GameConstants.screenHeight >> 1))
								- (barHeight >> 1), loadProgress, -1);

				break;
			}
			case 5: {

				drawLoadingBar(
						graphics,
						barWidth + 5,
						barHeight,
						(GameConstants.screenWidth >> 1) - (barWidth >> 1)
								- (barHeight >> 1),
						(GameConstants.screenHeight - (GameConstants.screenHeight >> 1))
								- (barHeight >> 1), loadProgress, -1);

				break;
			}
			case 3: {
				splashMenu.paint(graphics);
				if (GameConstants.font != null) {
					GameConstants.font.setStyle(1);

				}
				// The blinking prompt stops for good once a touch or key sets touchDown. Anchor 17
				// is TOP | HCENTER inside a two-line-high strip at the bottom.
				if (!touchDown) {
					if (blinkTick++ % 2 == 0) {
						GameConstants.font
								.drawStringInRect(graphics, "Touch/Fire to Continue", 0,
										GameConstants.screenHeight
												- (GameConstants.font
														.getHeight() << 1),
										GameConstants.screenWidth,
										GameConstants.font
												.getHeight() << 1, 17);
					}
				}
				GameConstants.font.setStyle(0);
				break;
			}
			case 10: {
				commandBar.paint(graphics);
				break;
			}
			case 4: {
				graphics.setColor(14133833);
				graphics.fillRect(0, 0, GameConstants.screenWidth, GameConstants.screenHeight);
				GameConstants.font.setStyle(0);

				GameConstants.font.drawString(graphics, "ENABLE SOUND?",
						(GameConstants.screenWidth - GameConstants.font.getStringWidth("ENABLE SOUND?")) >> 1,
						(GameConstants.screenHeight - GameConstants.font.getStringHeight("ENABLE SOUND?")) >> 1, 0);

				// The labels sit at the bottom corners, matching the bottom-quarter hit areas
				// tested in pointerPressed and the softkeys in keyReleased.
				GameConstants.font.drawString(graphics, "No", GameConstants.padding, GameConstants.screenHeight - GameConstants.font.getHeight(), 0);
				GameConstants.font.drawString(graphics, "Yes", GameConstants.screenWidth - (GameConstants.font.getStringWidth("Yes") + GameConstants.padding), (GameConstants.screenHeight - GameConstants.font.getHeight()), 0);

				break;
			}


			case 12: {
				if (this.gameLevel != null) {
					this.gameLevel.paint(graphics);
				}
				break;
			}
			case 6: {
				// The toggle with id 4 is resynced with the sound server on every frame, so
				// changes made elsewhere show up on the next paint.
				SoundToggle soundItem = (SoundToggle) Util.findControl(
						mainMenu, 4);
				if (SoundServer.getInstance().isSoundOff()) {
					soundItem.setSelected(true);

				} else {
					soundItem.setSelected(false);
				}

				mainMenu.paint(graphics);
				break;
			}
			case 9: {
				SceneManager.menu.paint(graphics);
				break;
			}
			case 7: {
				challengeScreen.paint(graphics);
				break;
			}

			case 11: {

				drawLoadingBar(
						graphics,
						barWidth + 5,
						barHeight,
						(GameConstants.screenWidth >> 1) - (barWidth >> 1)
								- (barHeight >> 1),
						(GameConstants.screenHeight - (GameConstants.screenHeight >> 1))
								- (barHeight >> 1), loadProgress, -1);

				break;
			}

			case 8: {

				drawLoadingBar(
						graphics,
						barWidth + 5,
						barHeight,
						(GameConstants.screenWidth >> 1) - (barWidth >> 1)
								- (barHeight >> 1),
						(GameConstants.screenHeight - (GameConstants.screenHeight >> 1))
								- (barHeight >> 1), loadProgress, -1);

				break;

			}
			case 16:
				RatingScreen.menu.paint(graphics);
				break;
			default:
				break;
			}
			// Loader states run one step per frame; the bar grows with stepIndex
			switch (state) {

			// Boot-time menu loader. The bar is computed after this frame was drawn, so it shows
			// the previous step. With stepIndex 4 and barWidth 300, loadProgress = 4 * 300 / 10 =
			// 120.
			case 2:
				loadProgress = (stepIndex * barWidth) / 10;
				// A pending level reset is serviced on every loader frame until GameLevel clears
				// the flag.
				if (GameLevel.resetPending) {
					gameLevel.reset();
				}
				switch (stepIndex) {
				case 0:
					// Drops the boot logo because the splash and menus no longer draw it.
					GameConstants.logo = null;
					GameConstants.menuPack.load();
					GameConstants.splashPack.load();
					stepIndex++;
					break;
				case 1:
					// The splash pack from step 0 must already be loaded before initSplash builds
					// the splash menu.
					initSplash();
					GameConstants.menuBackgroundPack.load();
					GameConstants.menuButtonPack.load();
					GameConstants.menuIconPack.load();
					GameConstants.menuTitlePack.load();
					GameConstants.menuFramePack.load();
					GameConstants.menuTextPack.load();
					stepIndex++;
					break;

				case 2:
					stepIndex++;
					break;
				case 3:
					stepIndex++;
					break;
				case 4:
					stepIndex++;
					break;
				case 5:
					initMainMenu();
					stepIndex++;
					break;
				case 6:
					GameConstants.scenePack.load();
					GameConstants.sceneIconPack.load();
					SceneManager.init();
					stepIndex++;
					break;
				case 7:
					stepIndex++;
					break;
				case 8:
					stepIndex++;
					break;
				case 9:
					stepIndex++;
					break;
				case 10:
					// Step 10 leaves the bar at full length for one frame, then hands over to the
					// splash screen with stepIndex ready for the next loader.
					setState(3);
					stepIndex = 0;
					break;

				default:
					break;
				}
				break;
			case 0:
				loadGameStep();
				break;
			case 3:
			case 7:

			case 14:
			case 15:
			case 16:
				break;

			case 9:
				// While music is pending, it starts exactly on the 20th menu frame if sound is on.
				// With sound off, the flag stays set and the count keeps rising.
				if (soundPending) {
					soundWaitCount++;
					if (soundWaitCount == 20) {

						if (!SoundServer.getInstance().isSoundOff()) {
							soundPending = false;
							SoundServer.getInstance().playSound(0);
						}

					}
				}
				return;
			case 6: {
				if (soundPending) {
					soundWaitCount++;

					if (soundWaitCount == 20) {

						if (!SoundServer.getInstance().isSoundOff()) {
							soundPending = false;
							SoundServer.getInstance().playSound(0);

						}

					}
				}
				return;
			}
			case 13:
				effects.update();
				break;

			case 12:
				gameLevel.update();
				break;
			case 10:
				if (soundPending) {
					soundWaitCount++;

					if (soundWaitCount == 20) {

						if (!SoundServer.getInstance().isSoundOff()) {
							soundPending = false;
							SoundServer.getInstance().playSound(0);

						}

					}
				}
				return;

			case 11:
				// Loader for returning from the game to the scene menu. It releases the game pack,
				// resets the command bar, rebuilds the main menu and scene manager, then enters
				// state 9.
				loadProgress = (stepIndex * barWidth) / 10;
				if (GameLevel.resetPending) {
					gameLevel.reset();
				}

				switch (stepIndex) {
				case 0:
					GameConstants.menuPack.load();

					GameConstants.logo = null;

					stepIndex++;
					break;
				case 1:
					GameConstants.gamePack.unload();

					stepIndex++;
					break;

				case 2:
					stepIndex++;
					break;

				case 3:
					stepIndex++;
					break;

				case 4:

					CommandBar.resetState();
					stepIndex++;
					break;

				case 5:
					stepIndex++;
					break;
				case 6:
					GameConstants.scenePack.load();
					GameConstants.sceneIconPack.load();
					initMainMenu();

					SceneManager.init();

					stepIndex++;
					break;
				case 7:
					stepIndex++;
					break;
				case 8:
					stepIndex++;
					break;
				case 9:
					stepIndex++;

					break;
				case 10:

					setState(9);
					stepIndex = 0;
					break;

				default:
					break;
				}
				break;

			case 8:
				// Loader for entering the game. It releases the menu pack, loads the game and
				// effect packs, applies the difficulty, prepares and loads the command bar, then
				// enters state 10.
				loadProgress = (stepIndex * barWidth) / 10;
				if (GameLevel.resetPending) {
					gameLevel.reset();
				}
				switch (stepIndex) {
				case 0:

					GameConstants.menuPack.unload();
					GameConstants.logo = null;

					stepIndex++;
					break;

				case 1:
					GameConstants.gamePack.load();
					GameConstants.gameEffectsPack.load();
					stepIndex++;
					break;

				case 2:
					// Only difficulties 1 and 2 change levelTime; any other value keeps whatever
					// CommandBar already holds.
					if (difficulty == 1) {
						System.out.println("Easy ");
						CommandBar.levelTime = 30;
					}

					else if (difficulty == 2) {
						System.out.println("HArd ");
						CommandBar.levelTime = 20;
					}
					stepIndex++;
					break;
				case 3:
					commandBar.prepare();
					stepIndex++;
					break;

				case 4:
					commandBar.load();
					stepIndex++;
					break;

				case 5:
					// Menus are reset here so that they start fresh when the player comes back
					// through a menu loader.
					mainMenu.reset();
					SceneManager.menu.reset();
					splashMenu.reset();
					stepIndex++;
					break;

				case 6:
					stepIndex++;

					break;

				case 7:

					stepIndex++;
					break;

				case 8:
					stepIndex++;
					break;

				case 9:

					stepIndex++;
					break;

				case 10:

					setState(10);
					stepIndex = 0;
					break;

				default:
					break;
				}
				break;

			case 5:
				// Loader that reloads the menu packs and rebuilds the main menu and scene manager,
				// then enters the main menu.
				loadProgress = (stepIndex * barWidth) / 10;
				if (GameLevel.resetPending) {
					gameLevel.reset();
				}

				switch (stepIndex) {
				case 0:
					GameConstants.menuPack.load();

					stepIndex++;
					break;
				case 1:
					GameConstants.menuBackgroundPack.load();
					GameConstants.menuButtonPack.load();
					GameConstants.menuIconPack.load();
					GameConstants.menuTitlePack.load();
					GameConstants.menuFramePack.load();
					GameConstants.menuTextPack.load();
					stepIndex++;
					break;

				case 2:
					stepIndex++;
					break;

				case 3:
					stepIndex++;
					break;

				case 4:
					stepIndex++;
					break;
				case 5:
					initMainMenu();

					stepIndex++;
					break;
				case 6:
					GameConstants.scenePack.load();
					GameConstants.sceneIconPack.load();

					SceneManager.init();

					stepIndex++;
					break;
				case 7:
					stepIndex++;
					break;
				case 8:
					stepIndex++;
					break;
				case 9:
					stepIndex++;

					break;

				case 10:

					setState(6);
					stepIndex = 0;
					break;

				default:
					break;
				}
				break;

			case 17:
				// State 17 has no drawing case above; each frame only advances RatingScreen.
				RatingScreen.update();
				break;

			default:
				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Input is ignored in the boot state and several others. For touch, the splash state marks the
	 * screen as touched and stops the blinking prompt.
	 */
	protected final void pointerPressed(int x, int y) {

		switch (this.state) {

		case 0:
			return;

		case 3: {
			// touchActive is read by initMainMenu, so it affects main menus built after this first
			// touch.
			touchActive = true;
			touchDown = true;
			splashMenu.pointerPressed(x, y);
			break;
		}

		case 10: {
			commandBar.pointerPressed(x, y);
			break;
		}
		case 4: {
			// Each hit area is a quarter of the screen wide and three font heights tall at the
			// bottom edge. With a 640 by 360 screen and font height 12, the "No" area spans x 0 to
			// 159 and y 324 to 359.
			if (com.garlevel.util.Util.isInRect(0, GameConstants.screenHeight - ((GameConstants.font.getHeight() << 1) + GameConstants.font.getHeight()),
					(GameConstants.screenWidth >> 2), (GameConstants.font.getHeight() << 1) + GameConstants.font.getHeight(), x, y)) {
				SoundServer.getInstance().setSoundOff(true);
				setState(6);

				return;
			}

			else if (com.garlevel.util.Util.isInRect(
					GameConstants.screenWidth - (GameConstants.screenWidth >> 2), GameConstants.screenHeight - ((GameConstants.font.getHeight() << 1) + GameConstants.font.getHeight()),
					(GameConstants.screenWidth >> 2), (GameConstants.font.getHeight() << 1) + GameConstants.font.getHeight(), x, y)) {
				setState(6);

				return;
			}
		}

		// A press in state 4 that hits neither area falls through to here and is ignored.
		case 17:
			return;

		case 15:
			return;

		case 6:
			mainMenu.pointerPressed(x, y);
			break;

		case 13:
			return;
		case 12: {
			if (gameLevel != null) {
				gameLevel.pointerPressed(x, y);
			}
			break;
		}

		case 9:
			SceneManager.menu.pointerPressed(x, y);
			break;

		case 7:
			challengeScreen.pointerPressed(x, y);

			break;

		case 16:
			RatingScreen.menu.pointerPressed(x, y);
			break;

		default:
			break;
		}
	}

	/**
	 * Drags reach only the components that track movement. The command bar, sound prompt and
	 * loaders receive none.
	 */
	protected final void pointerDragged(int x, int y) {
		if (this.state == 3) {
			this.splashMenu.pointerDragged(x, y);
		} else if (this.state == 6) {
			this.mainMenu.pointerDragged(x, y);
		} else if (this.state == 9) {
			SceneManager.menu.pointerDragged(x, y);
		} else if (this.state == 12) {
			this.gameLevel.pointerDragged(x, y);
		} else if (this.state == 7) {

			this.challengeScreen.pointerDragged(x, y);
		} else if (this.state == 16) {
			RatingScreen.menu.pointerDragged(x, y);
		}

	}

	protected final void pointerReleased(int x, int y) {
		if (this.state == 10)

		{
			this.commandBar.pointerReleased(x, y);
		}
		if (this.state == 6) {
			this.mainMenu.pointerReleased(x, y);
		}

		else if (this.state == 3) {
			this.splashMenu.pointerReleased(x, y);
		} else if (this.state == 12) {
			this.gameLevel.pointerReleased(x, y);
		}

		else if (this.state == 9) {
			SceneManager.menu.pointerReleased(x, y);
		} else if (this.state == 7) {

			this.challengeScreen.pointerReleased(x, y);
		} else if (this.state == 16) {
			RatingScreen.menu.pointerReleased(x, y);
		}

	}

	/**
	 * The game action is computed once and passed along with the raw key code to the active
	 * component.
	 */
	protected final void keyPressed(int keyCode) {
		int gameAction = this.getGameAction(keyCode);

		switch (this.state) {
		case 0:
			return;
		case 3:

			touchDown = true;
			// Before forwarding the key, an event of type 0 naming the splash control with id 1 is
			// dispatched, so any key is handled like an action on that control.
			EventDispatcher.getInstance().dispatch(
					new UiEventMessage(0, Util.findControl(splashMenu, 1), null));

			splashMenu.keyPressed(keyCode, gameAction);
			break;

		case 10: {
			this.commandBar.keyPressed(keyCode, gameAction);
			break;
		}
		case 4: {
			return;
		}
		case 9: {
			// These softkey checks run before the scene menu sees the key, and the key is still
			// forwarded after setState has already changed the state.
			if (com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
				if (difficulty == 0) {
					KnightGameCanvas.getInstance().setState(12);

				} else {
					KnightGameCanvas.getInstance().setState(8);
				}


			} else if (com.garlevel.util.Util.isLeftSoftkeyPressed(keyCode)) {
				KnightGameCanvas.getInstance().setState(6);

			}

			SceneManager.menu.keyPressed(keyCode, gameAction);
			break;
		}
		case 12: {
			if (gameLevel != null) {
				gameLevel.keyPressed(keyCode, gameAction);
			}
			break;
		}
		case 6: {
			mainMenu.keyPressed(keyCode, gameAction);
			break;
		}
		case 7: {
			challengeScreen.keyPressed(gameAction, keyCode);

			break;
		}

		case 13:
			break;
		case 15:
			return;

		case 16:
			RatingScreen.menu.keyPressed(keyCode, gameAction);
			break;

		case 17:
			break;
		}
	}

	public final int getGameAction(int keyCode) {
		return super.getGameAction(keyCode);
	}

	/**
	 * Softkey decisions are made on release. In states 3, 9 and 12 the game action is computed but
	 * its result is not used.
	 */
	protected final void keyReleased(int keyCode) {
		if (state == 3) {
			getGameAction(keyCode);
		} else if (state == 6) {
			// The right softkey on the main menu stops music first. Then it either diverts to the
			// state 17 screen while likeCount is below 3, or runs the end-of-app agents below.
			if (com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
				SoundServer.getInstance().stopMedia();
				System.out.println("likcount" + likeCount);
				if (likeCount < 3) {
					setState(17);

					return;
				}

				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("analyticsName", "DIAMOND_PICK");
				vservConfigHashTable.put("propId", "YOUR_PROP_ID");
				VservAgent vservAgent = new VservAgent(GladiatorEscapeMidlet.getInstance(), vservConfigHashTable);
				vservAgent.showAtEnd();

				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
				vservConfigHashTable.put("showAt", "both");
				vservConfigHashTable.put("cancelLabel", "Continue");
				vservConfigHashTable.put("viewMandatory_end", "true");
				VSERV_BCI_CLASS_000 vservAdsBCI4 = new VSERV_BCI_CLASS_000(
						GladiatorEscapeMidlet.getInstance(), vservConfigHashTable);
				vservAdsBCI4.showAtEnd();

				return;
			}
			getGameAction(keyCode);
		} else if (state == 4) {
			// Left softkey matches the "No" label and turns sound off; right matches "Yes" and
			// leaves sound as it is. Both continue to the main menu.
			if (com.garlevel.util.Util.isLeftSoftkeyPressed(keyCode)) {
				SoundServer.getInstance().setSoundOff(true);
				setState(6);
				return;
			}
			if (com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
				setState(6);
				return;
			}
		} else if (state == 9) {

			getGameAction(keyCode);
			if (com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
				System.out.println("do like");
			}
		} else if (state == 12) {
			getGameAction(keyCode);
		}

		else if (state == 16) {

			// The right softkey triggers the rating screen's like action and the left triggers its
			// exit action.
			if (com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
				System.out.println("do like");
				RatingScreen.onLike();
				return;
			}
			if (com.garlevel.util.Util.isLeftSoftkeyPressed(keyCode)) {
				System.out.println("do exit");
				RatingScreen.onExit();
			}
		}
	}

	/**
	 * On return to the foreground, menu and command-bar states clear the interrupted flag and
	 * restart music if sound is on, while gameplay asks the level to resume.
	 */
	protected final void showNotify() {

		if (state == 10
				|| state == 6
				|| state == 9) {
			interrupted = false;

			if (!SoundServer.getInstance().isSoundOff()) {
				System.out.println("3");
				System.out.println("  sound played");
				SoundServer.getInstance().playSound(0);
			}

		} else if (state == 12) {
			gameLevel.resume();
		}
	}

	/**
	 * When the canvas is hidden, an active level in level state 0 moves to level state 6, and
	 * music stops in the loader, menu and gameplay states that may be playing it.
	 */
	protected final void hideNotify() {
		interrupted = true;
		System.out.println(" INTERRUPT OCCURED ");
		if (state == 12) {

			if (GameLevel.getLevelState() == 0) {
				GameLevel.getInstance().setLevelState(6);
			}
		}

		if (state == 11
				|| state == 8
				|| state == 5
				|| state == 9
				|| state == 10
				|| state == 6
				|| state == 12) {

			if (!SoundServer.getInstance().isSoundOff()) {
				System.out.println("sound stop");
				SoundServer.getInstance().stopMedia();
			}

		}
	}

	/**
	 * Each frame is a repaint forced to finish by serviceRepaints, so exactly one paint, and one
	 * loader step, runs per iteration before the wait.
	 */
	public final void run() {
		try {

			while (true) {
				long currentTimeMillis = System.currentTimeMillis();
				this.repaint();
				this.serviceRepaints();
				// Busy-waits with yield until frameDelay has passed since the frame began, so
				// paint time counts toward it. If paint takes 30 ms and frameDelay is 80, the loop
				// yields for about 50 ms.
				while (System.currentTimeMillis() - currentTimeMillis < GameConstants.frameDelay) {
					Thread.yield();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the whole screen, then draws the bar. With currentLevel -1, as every call here
	 * passes, no label is drawn.
	 */
	public final void drawLoadingBar(Graphics graphics, int width,
			int height, int x, int y,
			int progress, int currentLevel) {
		graphics.setColor(14133833);
		graphics.fillRect(0, 0, GameConstants.screenWidth, GameConstants.screenHeight);
		if(currentLevel!=-1){
		if (difficulty == 1) {
			// The label shows the level 1-based: currentLevel 0 gives "Level 1". It is centred
			// over the bar and placed one font height plus 3 pixels above it.
			loadingText = "Loading Easy Level " + (currentLevel + 1);
		} else if (difficulty == 2) {
			loadingText = "Loading Hard Level " + (currentLevel + 1);
		} else {
			loadingText = "Loading Level ";
		}
	
		graphics.setColor(0xFFFFFF);
		GameConstants.font.setStyle(0);
		GameConstants.font.drawString(graphics, loadingText, x
				+ ((width >> 1) - (GameConstants.font.getStringWidth(loadingText) >> 1)),
				y-( GameConstants.font.getHeight()+3), 0);

		}
		
		graphics.setColor(2431759);
		graphics.fillRect(x, y, width, height);
		graphics.setColor(0x0);
		graphics.drawRect(x, y, width, height);
		graphics.setColor(16771104);
		// The inner fill is inset by 2 pixels. MIDP draws nothing for a width of zero or less, so
		// progress 0 or 2 shows an empty bar.
		graphics.fillRect(x + 2, y + 2, progress-2, height - 3);

	}

	/**
	 * Returns null if the image loader throws, after printing the error; callers store that null
	 * in the resource cache as is.
	 */
	public static Image loadImage(String id) {
		Image img = null;
		try {
			img = com.garlevel.util.ImageLoader.getInstance().getImage(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	public void setState(int state) {
		loadProgress = 0;
		// leaving a loader state: music restarts after a short delay
		if (this.state == 8
				|| this.state == 11
				|| this.state == 5) {
			soundWaitCount = 0;
			soundPending = true;

		}

		// The soundPending check above must run before this assignment, because it tests the state
		// being left.
		this.state = state;

		// Entering the main or scene menu starts music unless a post-loader delay is pending;
		// every other target state stops it.
		if ((this.state == 6 || this.state == 9)
				&& !soundPending) {
			if (!SoundServer.getInstance().isSoundOff()) {
				System.out.println("2");
				SoundServer.getInstance().playSound(0);
			}
		} else {
			if (!SoundServer.getInstance().isSoundOff()) {
				SoundServer.getInstance().stopMedia();
			}
		}

		if (this.state == 6) {
			OptionItem optionItem;
			MenuComponent mInfoComp;

			// Entering the main menu releases the splash pack and resets the splash menu. It then
			// realigns the main menu, enables option 5 and puts the selection of component 1 back
			// at index 0.
			GameConstants.splashPack.unload();
			splashMenu.reset();
			Util.reallignContainer(mainMenu);
			optionItem = (OptionItem) Util.findControl(mainMenu,
					5);
			optionItem.setEnabled(true);
			mInfoComp = (MenuComponent) Util.findControl(mainMenu, 1);
			mInfoComp.setSelectedIndex(0);

		} else if (this.state == 9) {
			// Each entry into the scene menu sets difficulty back to 0, realigns the menu, selects
			// index 0 of component 6, and shows component 16 inside it with its first item
			// selected.
			difficulty = 0;

			MenuComponent mInfoComp;
			Util.reallignContainer(SceneManager.menu);
			mInfoComp = (MenuComponent) Util.findControl(
					SceneManager.menu, 6);
			mInfoComp.setSelectedIndex(0);

			MenuComponent fbComp;
			fbComp = (MenuComponent) Util.findControl(
					mInfoComp, 16);
			fbComp.setVisible(true);
			fbComp.setSelectedIndex(0);

		} else if (this.state == 12) {
			// Entering gameplay puts the level into level state 1. Exit state 15 destroys the app
			// directly.
			gameLevel.setLevelState(1);
		} else if (this.state == 15) {

			GladiatorEscapeMidlet.getInstance().destroyApp(true);
		}

	}

	/**
	 * Returns null until the constructor has run.
	 */
	public static KnightGameCanvas getInstance() {
		if (instance != null) {

			return instance;
		}
		return null;
	}

	/**
	 * Boot loader run from state 0. Step 0 must come first because it records the screen size and
	 * sets up the image loader before GameConstants.init. The font from step 3 must exist before
	 * step 6 hands it to the challenge screen and command bar.
	 */
	private void loadGameStep() {
		switch (stepIndex) {
		case 0:
			try {
				GameConstants.screenWidth = getWidth();
				GameConstants.screenHeight = getHeight();
				com.garlevel.util.ImageLoader.getInstance();
				com.garlevel.util.ImageLoader.init(this);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			GameConstants.init();
			stepIndex++;
			break;
		case 1:

			GameLevel.setup(GameConstants.levelSettings);
			stepIndex++;
			break;

		case 2:
			stepIndex++;

			break;

		case 3:

			GameConstants.font = new BitmapFont(
					(GTantra.getFileByteData("/smallfont__revue.GT")),
					"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~",
					true);
			stepIndex++;
			break;

		case 4:
			GameConstants.challengePack.load();
			stepIndex++;

			break;
		case 5:
			stepIndex++;

			break;
		case 6:
			// The level, challenge screen and command bar are created once here and reused by
			// later states and loaders.
			gameLevel = new GameLevel(null, null);
			challengeScreen = new ChallengeScreen(this, GameConstants.font,
					GameConstants.font, GameConstants.challengePack.get());
			commandBar = new CommandBar(GameConstants.font, "Back", "OK",
					"Challenges");

			stepIndex++;
			break;
		case 7:

			stepIndex++;
			break;
		case 8:
			stepIndex++;
			break;
		case 9:
			stepIndex++;
			break;
		case 10:
			// Boot ends by entering the menu loader, state 2, with stepIndex back at 0.
			setState(2);
			stepIndex = 0;
			break;

		}

	}

	/**
	 * Releases menu and game resources over eleven calls. It shares stepIndex with the loader
	 * states in paint, so running both at once would interleave their steps. Step 10 only rewinds
	 * the counter and does not change state.
	 */
	public final void unloadGameStep() {
		switch (stepIndex) {
		case 0:

			GameConstants.gamePack.unload();
			GameConstants.menuPack.unload();
			SceneManager.menu.reset();
			stepIndex++;
			break;
		case 1:
			GameConstants.menuBackgroundPack.unload();
			GameConstants.menuButtonPack.unload();
			GameConstants.menuIconPack.unload();
			GameConstants.menuTitlePack.unload();
			GameConstants.menuFramePack.unload();
			GameConstants.menuTextPack.unload();
			GameConstants.gamePack.unload();
			GameConstants.gameEffectsPack.unload();

			stepIndex++;
			break;
		case 2:

			stepIndex++;
			break;
		case 3:
			CommandBar.resetState();
			mainMenu.reset();
			stepIndex++;
			break;
		case 4:
			stepIndex++;

			break;
		case 5:
			stepIndex++;

			break;
		case 6:
			stepIndex++;
			break;
		case 7:
			stepIndex++;
			break;
		case 8:
			stepIndex++;
			break;
		case 9:
			stepIndex++;
			break;
		case 10:

			stepIndex = 0;
			break;

		}

	}

	/**
	 * Always returns true.
	 */
	static boolean setSoundFlag(boolean val) {
		soundFlag = val;
		return true;
	}

	static boolean isSoundFlag() {
		return soundFlag;
	}

	/**
	 * Rebuilt twice, once for each end-of-app agent, each time the right softkey is released on
	 * the main menu while likeCount is 3 or more.
	 */
	static Hashtable vservConfigHashTable;

}
