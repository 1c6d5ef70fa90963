package com.pririvan.arjunprince;

import static com.pririvan.arjunprince.GameDriver.tap;
import static com.pririvan.arjunprince.GameDriver.waitFor;
import static com.pririvan.arjunprince.GameDriver.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.util.Serilize;
import com.garlevel.util.Util;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Quick play, then levels. The level is moved on with KnightTestEngine.setCamX where the test needs
 * the hero further on; the game runs everything else itself.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

	static KnightTestEngine engine() {
		return KnightTestEngine.getInstance();
	}

	static void waitForStatus(int status) throws Exception {
		waitFor(() -> engine().getInGameStatus() == status);
	}

	/**
	 * Each test goes on from the screen the one before left, so NAME_ASCENDING sets the order and
	 * a test run alone starts in the wrong place.
	 */
	@Test
	public void a_thePauseMenuResumesTheRun() throws Exception {
		GameDriver.startAt(6);
		tap(320, 120); // quick play
		waitForState(12);
		waitForStatus(0);
		tap(615, 335); // the pause icon
		waitForStatus(6);
		tap(222, 202); // resume
		waitForStatus(0);
	}

	/**
	 * aa_ sorts between a_ and b_, so it fires in the quick-play run that a_ resumed.
	 */
	@Test
	public void aa_theBowLetsAnArrowGo() throws Exception {
		GameDriver.fire();
		waitFor(() -> !Hero.arrowBow.isEmpty());
	}

	@Test
	public void b_aQuickPlayRunThatDiesShowsTheLostMenuAndSavesTheBest() throws Exception {
		// Nothing steers the hero here; the run is left to end on its own.
		waitForStatus(3);
		assertFalse(engine().levelGenerator.isInLevelMode());
		int score = KnightTestEngine.score;
		assertTrue(score > 0);
		assertEquals(score, KnightTestCanvas.quickPlayHighScore);
		ByteArrayInputStream save = new ByteArrayInputStream(Util.getRmsData("GladiatorInfo"));
		// The first stored value is read and dropped; the best score is the second.
		Serilize.deserialize(save, null);
		assertEquals(new Integer(score), Serilize.deserialize(save, null));
		tap(278, 262); // home
		waitForState(6);
	}

	@Test
	public void c_aLevelPlayedToTheFinishShowsTheCompleteMenuAndSavesItsRecord() throws Exception {
		tap(320, 215); // Challenges
		waitForState(9);
		tap(320, 160); // Easy
		waitForState(10);
		GameDriver.fire(); // level 1
		waitForStatus(5);
		tap(269, 317); // skip the story
		waitForStatus(0);
		KnightTestEngine.setCamX(2500); // the finish stands at 3120
		waitForStatus(2);
		int score = KnightTestEngine.score;
		RmsDataStore level = (RmsDataStore) KnightTestEngine.rmsVector.elementAt(0);
		assertEquals(score, level.getScore());

		// Emptying the list and reloading shows the record was written to the store, not only kept
		// in memory.
		KnightTestEngine.rmsVector.removeAllElements();
		ArjunBaliMidlet.getInstance().loadRMSData(); // what a restart reads
		assertEquals(score, ((RmsDataStore) KnightTestEngine.rmsVector.elementAt(0)).getScore());
	}

	@Test
	public void d_theSecondPitFailsTheLevelAndCheckPointRestartsThere() throws Exception {
		tap(320, 281); // level complete: Next
		waitForStatus(0);
		assertEquals(1, engine().levelGenerator.getCurrentLevel());
		KnightTestEngine.setCamX(1650); // the checkpoint stands at 1800, the hero at 150
		// coverCamX is read as soon as the checkpoint is taken; CheckPoint must bring the camera
		// back to it.
		waitFor(() -> KnightTestEngine.checkpointID != -1);
		int checkpointCamX = KnightTestEngine.coverCamX;
		waitForStatus(3); // the pit at 2240
		assertTrue(KnightTestEngine.totalheart > 0);
		tap(320, 195); // CheckPoint
		waitForStatus(0);
		assertEquals(checkpointCamX, KnightTestEngine.getCamX());
	}

	@Test
	public void e_aVillainComesAfterTheSecondPitIsJumpedAndIsBeatenByTouchAndTheHeroJumpsAgain() throws Exception {
		engine().levelGenerator.setCurrentLevel(5);
		// Clearing the checkpoint before the restart keeps it from reusing the previous test's
		// checkpoint.
		KnightTestEngine.checkpointID = -1;
		engine().setInGameStatus(1);
		waitForStatus(0);
		KnightTestEngine.setCamX(3700); // before the second pit at 4160; the villain stands at 5040
		waitFor(() -> KnightTestEngine.getCamX() >= 3900);
		GameDriver.press(KnightTestCanvas.getInstance().getKeyCode(Canvas.UP)); // over the pit
		waitFor(() -> KnightTestEngine.isVillanCharacterEnter());
		tap(Constant.IMG_BACK.getImage().getWidth(), Constant.SCREEN_HEIGHT >> 2); // a jump attack moves the hero off his mark
		// At most 200 taps 150 ms apart, about 30 seconds, before the check below fails.
		for (int i = 0; i < 200 && KnightTestEngine.isVillanCharacterEnter(); i++) {
			tap(580, 250); // attack
			Thread.sleep(150);
		}
		assertFalse(KnightTestEngine.isVillanCharacterEnter());
		assertEquals(0, engine().getInGameStatus());
		waitFor(() -> !engine().isEnemyKill()); // the hero is back at his mark, wherever the fight left him
		GameDriver.press(KnightTestCanvas.getInstance().getKeyCode(Canvas.UP));
		waitFor(() -> Hero.getHeroState() == 1 || Hero.getHeroState() == 2); // he jumps again
		int camX = KnightTestEngine.getCamX();
		waitFor(() -> KnightTestEngine.getCamX() > camX + 100); // the run goes on
	}
}
