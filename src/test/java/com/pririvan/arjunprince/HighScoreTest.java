/*
 * Tests run in name order and share static state. The first starts a local scores server, points
 * the JVM's HTTP proxy at it, seeds two players, plays a quick-play run to its loss and reads the
 * leaderboard's private fields by reflection to check ranking and submission. The second uses the
 * board and server the first left behind. The third checks a board's fetch URL and the XML parser
 * apart from the running game.
 */
package com.pririvan.arjunprince;

import static com.pririvan.arjunprince.GameDriver.tap;
import static com.pririvan.arjunprince.GameDriver.waitFor;
import static com.pririvan.arjunprince.GameDriver.waitForState;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.leaderBoard.LeaderBoard;
import com.garlevel.leaderBoard.Tag;
import com.garlevel.leaderBoard.XMLParser;
import com.garlevel.util.KeyEvent;

import java.io.ByteArrayInputStream;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import scores.ScoresServer;

/** The leaderboard against the scores stand-in, reached through the JVM's HTTP proxy setting. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HighScoreTest {

	/**
	 * Shared across tests: the second test stops the server the first one started.
	 */
	static ScoresServer server;
	/**
	 * The leaderboard view taken from the canvas's highScore in the first test and read by
	 * waitForBoard and submit.
	 */
	static Object board;

	/**
	 * getDeclaredField looks only at the runtime class itself, so an inherited field throws
	 * NoSuchFieldException.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * The \A delimiter makes the whole body one token, so next() returns the full reply.
	 */
	static String get(String query) throws Exception {
		InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/PostScore.aspx?" + query).openStream();
		return new Scanner(in, "US-ASCII").useDelimiter("\\A").next();
	}

	/**
	 * Any reflection failure counts as not yet, so a wrong field shows up as GameDriver's 30 s
	 * timeout.
	 */
	static void waitForBoard(int state) throws Exception {
		waitFor(() -> {
			try {
				return ((Integer) field(board, "scoreState")).intValue() == state;
			} catch (Exception e) {
				return false;
			}
		});
	}

	/**
	 * Runs the board's own submit handler, as if the player had chosen the submit command on the
	 * text box.
	 */
	static void submit(String name) throws Exception {
		TextBox box = (TextBox) field(board, "textBox");
		box.setString(name);
		((CommandListener) board).commandAction((Command) field(board, "commandSumbit"), box);
	}

	@Test
	public void a_theSavedBestQuickPlayScoreIsPostedUnderTheNameAndRankedAmongTheOthers() throws Exception {
		// Port 0 lets the system pick a free port, and a null file keeps scores in memory only.
		server = new ScoresServer(0, null);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Seeding 100000 and 1 puts the run's score between them, which the Alice, Zed, Bob order
		// asserted later relies on.
		System.setProperty("http.proxyPort", "" + server.getPort());
		get("type=postscore&UserId=&UserName=Alice&Score=100000&GameKey=GladiatorEscape");
		get("type=postscore&UserId=&UserName=Bob&Score=1&GameKey=GladiatorEscape");

		KnightTestCanvas canvas = GameDriver.startAt(6);
		tap(320, 120); // quick play
		waitForState(12);
		waitFor(() -> KnightTestEngine.getInstance().getInGameStatus() == 3);
		int score = KnightTestEngine.score;
		tap(278, 262); // home
		waitForState(6);
		KnightTestEngine.score = 0; // as after a restart: only the best, read back from the save, is left
		KnightTestCanvas.quickPlayHighScore = 0;
		ArjunBaliMidlet.getInstance().loadRMSData();
		tap(320, 255); // high score
		waitForState(7);
		board = field(canvas.highScore, "view");
		// Once scoreState is 2, names holds the two seeded players, best first.
		waitForBoard(2);
		assertArrayEquals(new String[] { "Alice", "Bob" }, (String[]) field(board, "names"));

		GameDriver.press(KeyEvent.KEY_SOFT_RIGHT); // submit
		Display display = Display.getDisplay(ArjunBaliMidlet.getInstance());
		waitFor(() -> display.getCurrent() instanceof TextBox);
		// The server trims a blank name to empty and adds no one. Splitting on <row> gives one
		// more piece than there are rows, so the -1 counts rows: still 2.
		submit("   ");
		waitFor(() -> display.getCurrent() instanceof Alert);
		assertEquals(2, get("type=displayRank").split("<row>").length - 1);

		submit("Zed");
		waitFor(() -> {
			try {
				return ((String[]) field(board, "names")).length == 3;
			} catch (Exception e) {
				return false;
			}
		});
		assertArrayEquals(new String[] { "Alice", "Zed", "Bob" }, (String[]) field(board, "names"));
		assertTrue(get("type=displayRank").contains("<username>Zed</username><score>" + score + "</score>"));
	}

	@Test
	public void b_aServerThatDoesNotAnswerShowsTheErrorAndBackReturnsToTheMainMenu() throws Exception {
		GameDriver.press(KeyEvent.KEY_SOFT_LEFT); // back
		waitForState(6);
		// With nothing listening, the next fetch fails and the board reaches scoreState 3.
		server.stop();
		tap(320, 255); // high score
		waitForState(7);
		waitForBoard(3);
		GameDriver.press(KeyEvent.KEY_SOFT_LEFT);
		waitForState(6);
	}

	@Test
	public void c_aBoardAsksForItsOwnGameAndReadsUtf8NamesAndADeclaration() throws Exception {
		// getScoreFetchUrl is private, so it is called by reflection.
		LeaderBoard other = new LeaderBoard(null, null, 640, 360, null, null, null, null, "OtherGame");
		Method url = LeaderBoard.class.getDeclaredMethod("getScoreFetchUrl");
		url.setAccessible(true);
		assertTrue(((String) url.invoke(other)).endsWith("GameKey=OtherGame"));

		XMLParser parser = new XMLParser(new ByteArrayInputStream(
				"<!DOCTYPE x><row><username>Zo\u00eb</username></row>".getBytes("UTF-8")));
		Tag tag = parser.read();
		while (!(tag.get_Event() == Tag.START_TAG && tag.get_TagName().equals("username"))) {
			tag = parser.read();
		}
		assertEquals("Zo\u00eb", tag.get_TagText());
	}
}
