package com.pririvan.arjunprince;

import static com.pririvan.arjunprince.GameDriver.tap;
import static com.pririvan.arjunprince.GameDriver.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garlevel.knighttestgame.helper.SoundServer;
import com.garlevel.util.KeyEvent;
import com.garlevel.util.Util;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One player's way through the front end, from the start to the exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrontEndTest {

	@Test
	public void a_startGoesThroughTheSplashAndTheSoundPromptToTheMainMenu() throws Exception {
		// State 3 is the splash. The tap leads to the sound prompt (4), where soft right picks
		// sound on.
		KnightTestCanvas canvas = GameDriver.startAt(3);
		tap(320, 180);
		waitForState(4);
		GameDriver.press(KeyEvent.KEY_SOFT_RIGHT);
		waitForState(6);
		assertFalse(SoundServer.getInstance().isSoundOff());
		assertEquals(6, canvas.getGameState());
	}

	@Test
	public void b_eachMainMenuEntryReachesItsState() throws Exception {
		tap(52, 312); // credits
		waitForState(13);
		tap(80 + 33, 33); // its back icon, top left of the 480x360 box that starts at x 80
		waitForState(6);

		tap(320, 215); // challenges
		waitForState(9);
		// Challenges switches level mode on, while quick play below switches it off.
		assertEquals(true, KnightTestEngine.getInstance().levelGenerator.isInLevelMode());
		GameDriver.press(KeyEvent.KEY_SOFT_LEFT);
		waitForState(6);

		tap(320, 255); // high score
		waitForState(7);
		// The high score screen is left by setting the state, not by a key.
		KnightTestCanvas.getInstance().setGameState(6);

		tap(320, 120); // quick play
		waitForState(12);
		assertFalse(KnightTestEngine.getInstance().levelGenerator.isInLevelMode());
		GameDriver.waitFor(() -> KnightTestEngine.getInstance().getInGameStatus() == 0);
	}

	@Test
	public void c_exitShowsTheLikePromptAndRecordsTheChoice() throws Exception {
		KnightTestCanvas.getInstance().setGameState(5);
		waitForState(6);
		// With likeCount at 1, exit shows the like prompt (state 16).
		KnightTestCanvas.likeCount = 1;
		tap(588, 312); // exit
		waitForState(16);
		int down = KnightTestCanvas.getInstance().getKeyCode(javax.microedition.lcdui.Canvas.DOWN);
		GameDriver.press(down); // "like" (id 3): the picture takes no focus
		GameDriver.press(down); // "no thanks" (id 2)
		GameDriver.fire();
		// The choice raises likeCount to 2, which is saved as "2".
		GameDriver.waitFor(() -> KnightTestCanvas.likeCount == 2);
		assertEquals("2", new String(Util.getRmsData(FacebookLike.LIKED)));
	}
}
