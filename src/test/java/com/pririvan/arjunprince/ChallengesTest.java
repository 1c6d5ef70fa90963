package com.pririvan.arjunprince;

import static com.pririvan.arjunprince.GameDriver.tap;
import static com.pririvan.arjunprince.GameDriver.waitFor;
import static com.pririvan.arjunprince.GameDriver.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.knighttestgame.customShapes.MovingLog;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.util.Serilize;
import com.garlevel.util.Util;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Main menu, Challenges, Easy, level 1 with its story, its win; then level 2; then the tutorial: its first hint, the hammer, the moving log, Home from its end. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChallengesTest {

	static KnightTestEngine engine() {
		return KnightTestEngine.getInstance();
	}

	static void toLevelSelect() throws Exception {
		// Challenges leads to state 9, Easy to state 10.
		tap(320, 215); // main menu: Challenges
		waitForState(9);
		tap(320, 160); // Easy
		waitForState(10);
	}

	@Test
	public void a_easyLevelOneStartsWithTheStorySlidesThenPlays() throws Exception {
		// Only this test starts the game. The tests after it go on, in name order, from where the
		// one before stopped.
		GameDriver.startAt(6);
		toLevelSelect();
		GameDriver.fire(); // the first level
		waitForState(12);
		// The status is 5 through the four story slides and 0 once play begins.
		waitFor(() -> engine().getInGameStatus() == 5);
		assertTrue(engine().levelGenerator.isInLevelMode());
		assertEquals(0, engine().levelGenerator.getCurrentLevel());
		for (int slide = 0; slide < 4; slide++) {
			assertEquals(5, engine().getInGameStatus());
			GameDriver.fire(); // next, the slide's first focus
		}
		waitFor(() -> engine().getInGameStatus() == 0);
	}

	@Test
	public void b_winningLevelOneUnlocksLevelTwoForGood() throws Exception {
		// Status 2 saves the challenge progress, whose first value reads back as 2.
		engine().setInGameStatus(2);
		ByteArrayInputStream record = new ByteArrayInputStream(Util.getRmsData(Constant.CHALLANGE_RMS_NAME));
		assertEquals(new Integer(2), Serilize.deserialize(record, null));

		tap(320, 213); // level complete: Home (id 21)
		waitForState(6);
		toLevelSelect();
		// RIGHT moves the focus from level one to level two.
		KnightTestCanvas.getInstance().keyPressed(KnightTestCanvas.getInstance().getKeyCode(Canvas.RIGHT));
		GameDriver.fire(); // the second level, now open
		waitForState(12);
		assertEquals(1, engine().levelGenerator.getCurrentLevel());
		waitFor(() -> engine().getInGameStatus() == 0);
	}

	@Test
	public void c_fireOnTheModeScreenStartsTheHighlightedTutorialWhichShowsItsFirstHint() throws Exception {
		// State 5 passes on to the main menu, state 6.
		KnightTestCanvas.getInstance().setGameState(5);
		waitForState(6);
		tap(320, 215); // Challenges
		waitForState(9);
		GameDriver.fire(); // the first focus, Tutorial
		waitForState(12);
		// Status 4 shows a hint; HelpType 0 is the first one.
		waitFor(() -> engine().getInGameStatus() == 4);
		assertEquals(0, engine().HelpType);
		GameDriver.fire();
		waitFor(() -> engine().getInGameStatus() == 0);
	}

	@Test
	public void ca_aSlidePassesUnderTheTutorialsHammer() throws Exception {
		KnightTestEngine.setCamX(1000); // the hammer hangs at 1500
		// Fire closes the hammer's hint and DOWN slides under it; no heart may be lost.
		waitFor(() -> engine().getInGameStatus() == 4 && engine().HelpType == 1);
		int hearts = KnightTestEngine.totalheart;
		GameDriver.fire();
		GameDriver.press(KnightTestCanvas.getInstance().getKeyCode(Canvas.DOWN));
		waitFor(() -> KnightTestEngine.getCamX() > 1500);
		assertEquals(hearts, KnightTestEngine.totalheart);
	}

	/** The moving log's x on the screen, or -1 while there is none. */
	static int movingLogX() {
		Vector objects = RunnerManager.getManager().getOnScreenObjects();
		for (int i = 0; i < objects.size(); i++) {
			AddedShape shape = (AddedShape) objects.elementAt(i);
			if (shape.getShape() instanceof MovingLog) {
				return shape.getX() - KnightTestEngine.getCamX();
			}
		}
		return -1;
	}

	@Test
	public void cb_theRunGoesOnWhileTheButtonsKeepTheBalanceOnTheMovingLog() throws Exception {
		KnightTestEngine.setCamX(1800); // the log, from 2200, comes up behind the runner
		waitFor(() -> {
			if (engine().getInGameStatus() == 4) {
				GameDriver.fire(); // the log's hint
			} else if (Hero.getHeroState() == 0 && movingLogX() >= 40) {
				GameDriver.press(KnightTestCanvas.getInstance().getKeyCode(Canvas.UP)); // onto the log
			}
			return Hero.getHeroState() == 10;
		});
		waitFor(() -> engine().getInGameStatus() == 4 && engine().HelpType == 2);
		GameDriver.fire(); // the two pages of the on-log hint
		GameDriver.fire();
		waitFor(() -> engine().getInGameStatus() == 0);
		// LEFT and RIGHT keep the balance; the run must then move on by more than 100.
		GameDriver.press(KnightTestCanvas.getInstance().getKeyCode(Canvas.LEFT));
		GameDriver.press(KnightTestCanvas.getInstance().getKeyCode(Canvas.RIGHT));
		int camX = KnightTestEngine.getCamX();
		waitFor(() -> KnightTestEngine.getCamX() > camX + 100);
	}

	@Test
	public void d_aRunnerHitByTheMovingLogFailsTheTutorial() throws Exception {
		// With no checkpoint, status 1 starts the tutorial from its start.
		KnightTestEngine.checkpointID = -1;
		engine().setInGameStatus(1); // the tutorial again, from its start
		waitFor(() -> engine().getInGameStatus() == 4);
		KnightTestEngine.setCamX(1800); // the log, from 2200, comes up behind the runner
		waitFor(() -> {
			if (engine().getInGameStatus() == 4) {
				GameDriver.fire(); // the log's and the rope's hints
			}
			return KnightTestEngine.hero.heroCoolideWithmovingLog;
		});
		// Status 3 follows the hit.
		waitFor(() -> engine().getInGameStatus() == 3);
	}

	@Test
	public void e_homeOnTheTutorialCompleteMenuLeavesTheTutorialForTheMainMenu() throws Exception {
		engine().setInGameStatus(2);
		tap(320, 213); // tutorial complete: Home (id 21)
		waitForState(6);
		// Leaving the tutorial must not switch challenge mode on.
		assertEquals(0, KnightTestCanvas.challangeMode); // not switched on to the easy levels
	}
}
