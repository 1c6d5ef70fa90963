/*
 * Shows a game's online high-score table. It downloads the top-score rows as XML on a background
 * thread, parses them into parallel arrays, and paints a scrollable list with the player's own row
 * highlighted. setScoreState drives a small state machine: entering the fetch or post state starts
 * a thread that runs run(), and run() ends in the display or error state. paint, the key handlers
 * and the pointer handlers all branch on that same state. The player's name and server-assigned id
 * are kept in a record store between sessions, and submitting a name posts the score and then
 * fetches the table again. Scroll limits and the list box bounds are written during paint and read
 * by the input handlers, so input relies on an earlier paint.
 */
package com.garlevel.leaderBoard;

import com.garlevel.gtantra.GFont;
import com.garlevel.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class LeaderBoard implements Runnable, CommandListener {

	// table
	private int screenWidth, screenHeight;
	/**
	 * scores, names and displayList are parallel arrays in the order the rows were parsed. run()
	 * fills them from scoreVector.
	 */
	private int[] scores;
	private String[] names;
	private GFont font;
	private GFont titleFont;
	private GFont softKeyFont;

	private static final int PADDING = 2;

	// arrow image
	private Image arrowImage;

	/**
	 * Holds the pre-formatted "rank name" strings built by getScoreRow. The score text is drawn
	 * separately on the right of each row.
	 */
	private String[] displayList;
	/**
	 * Vertical offset of the list, either zero or negative. Dragging keeps it between
	 * -maxScrolledY and 0.
	 */
	private int scrolledY;
	/**
	 * Recomputed on each paint as the content height minus the visible box height. It is negative
	 * when every row fits, which makes isScrollableDown false.
	 */
	private int maxScrolledY;

	// score box dimensions
	private int boxX;
	/**
	 * The box bounds are recorded by drawScoreBox so that pointerDragged can hit-test against the
	 * area painted last.
	 */
	private int boxY;
	private int boxWidth;
	private int boxHeight;

	// states
	private static final int STATE_SCORE_FETCH = 0;
	private static final int STATE_SCORE_POST = 1;
	private static final int STATE_DISPLAY = 2;
	private static final int STATE_ERROR = 3;

	private int scoreState = STATE_SCORE_FETCH;

	// user info
	private int usersScore;
	private String userName = "";

	// rms
	private static final String RMS_USER_NAME = "usernamerms";

	// for name entry
	private Display display;
	private Canvas gameCanvas;
	private TextBox textBox;
	private Command commandBack = new Command("Back", Command.BACK, 0);
	private Command commandSumbit = new Command("Submit", Command.OK, 1);

	// user id,
	// -1 for not yet set,
	// -2 for user can't make the table
	private int userId = -1;

	private LeaderBoardListener listener;
	
	//entry structure
	private Vector scoreVector;
	
	//show your score at top, when fetch data
	private boolean scrollAtFirst = false;
	
	//gamekey
	private String  gameKey;
	
	public LeaderBoard(Canvas gameCanvas, Display display, int width, int height, GFont font, GFont titleFont, GFont softKeyFont, Image downArrow, String gameKey) {
		this.screenWidth = width;
		this.screenHeight = height;
		this.font = font;
		this.titleFont = titleFont;
		this.softKeyFont = softKeyFont;

		this.arrowImage = downArrow;
		this.display = display;
		this.gameCanvas = gameCanvas;

		textBox = new TextBox("Please Enter name: ", "", 10, 0);
		textBox.addCommand(commandBack);
		textBox.addCommand(commandSumbit);
		textBox.setCommandListener(this);
		
		this.gameKey = gameKey;
	}

	public void setListener(LeaderBoardListener listener) {
		this.listener = listener;
	}

	public void start(int score) {
		this.usersScore = score;
		setScoreState(STATE_SCORE_FETCH);
	}

	/**
	 * Score of the player's own row as seen during the last paint, and -1 until such a row is
	 * drawn. It decides whether Submit is shown and accepted.
	 */
	private int currentFetchedScore = -1;
	
	/**
	 * Clips drawing to the list box and shifts it by the scroll offset. It then draws each row,
	 * marking the row whose id matches the player's, and records the total height for the scroll
	 * limits.
	 */
	private void drawScoreBox(Graphics g, int x, int y, int width, int height) {
		boxX = x;
		boxY = y;
		boxWidth = width;
		boxHeight = height;

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		g.setClip(x, y, width, height);
		g.translate(0, y + scrolledY);

		int _y = 0; // y to be drawn at
		maxScrolledY = 0;

		for (int i = 0; i < displayList.length; i++) {
			Entry entry = (Entry)scoreVector.elementAt(i);
			if (entry.userId == userId) {
				currentFetchedScore = scores[i];
				int itemHeight = drawYourScore(g, 0, _y, i);
				// On the first paint after a state change, a player row that starts lower than the
				// box height minus its own height is scrolled to the top. For example, with a box
				// of 100, a row height of 14 and the row at 140, scrolledY becomes -140.
				if(scrollAtFirst){
					if (_y > height - itemHeight) {
						scrolledY = -_y;
					}
				}
				_y += itemHeight;
			}
			else {
				_y += drawOtherScore(g, 0, _y, i);
			}
		}

		// Example: 10 rows of height 14 make 140 in a box of 100, so maxScrolledY is 40 and the
		// list can scroll up to -40.
		maxScrolledY = _y - height;

		g.setClip(clipX, clipY, clipWidth, clipHeight);
		
		// Cleared here so that only the first paint after a fetch or post jumps to the player's
		// row.
		scrollAtFirst = false;
	}

	/**
	 * Lays out the screen from both ends. The top holds padding and an up-arrow slot. The bottom
	 * holds the softkeys, the player's score bar and a down-arrow slot. The list box gets whatever
	 * height is left between them.
	 */
	private void paintScore(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);

		int _y = PADDING;

		int height;

		height = 0;
		_y += height;
		if (isScrollableUp()) {
			// Transform 1 (Sprite.TRANS_MIRROR_ROT180) flips the down-arrow image so that it
			// points up.
			g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(),
					arrowImage.getHeight(), 1, (screenWidth - arrowImage.getWidth()) >> 1, _y, Graphics.TOP
							| Graphics.LEFT);
		}
		_y += arrowImage.getHeight();

		int bottomY = screenHeight;

		bottomY -= drawSoftKeys(g);

		// Each drawing helper returns the height it used, so bottomY moves upward one band at a
		// time.
		bottomY -= drawYourHighscore(g, 0, bottomY);

		bottomY -= arrowImage.getHeight();
		if (isScrollableDown()) {
			g.drawImage(arrowImage, (screenWidth - arrowImage.getWidth()) >> 1, bottomY, Graphics.TOP | Graphics.LEFT);
		}

		height = bottomY - _y;
		drawScoreBox(g, 0, _y, screenWidth, height);
	}

	private int loadingEllipsesCount = 0;

	public void paint(Graphics g) {

		switch (scoreState) {
		case STATE_SCORE_FETCH:
		case STATE_SCORE_POST:
			paintLoading(g);
			break;

		case STATE_DISPLAY:
			paintScore(g);
			break;

		case STATE_ERROR:
			drawErrorScreen(g);
			break;
		}

	}

	/**
	 * draw error string and a back softkey at bottom.
	 * 
	 * @param g
	 */
	private void drawErrorScreen(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);

		softKeyFont.drawPage(g, "Error while fetching data.", 0, PADDING, screenWidth, -1, Graphics.TOP | Graphics.LEFT);

		int bottomY = screenHeight - softKeyFont.getFontHeight();
		softKeyFont.drawString(g, "Back", 0, bottomY, Graphics.TOP | Graphics.LEFT);
	}

	int lastY;

	/**
	 * Returns height of the area occupied by it, used to show userName and
	 * score.
	 * 
	 * @param g
	 */
	private int drawYourHighscore(Graphics g, int x, int bottomY) {

		String text = "Your Score: ";

		if (userName != null && userName.trim().length() != 0) {
			text = userName + ": ";
		}
		text += "" + usersScore;
		g.setColor(0x76A6);
		int height = font.getFontHeight();
		g.fillRect(0, bottomY - font.getFontHeight(), screenWidth, height);
		font.drawString(g, text, x, bottomY - font.getFontHeight(), Graphics.TOP | Graphics.LEFT);
		return font.getFontHeight();
	}

	/**
	 * Simply draw a rectangle and write "HighScores" on it. Returns height of
	 * the title rectangle, used to calculate y for the other area.
	 * 
	 * @param g
	 * @param _y
	 */
	private int drawHighScoreTitle(Graphics g, int _y) {
		// The 4 extra pixels give PADDING above the text and the same below it.
		int height = titleFont.getFontHeight() + 4;
		g.setColor(0x86BC);
		g.fillRect(0, 0, screenWidth, height);

		titleFont.drawString(g, "HighScores", screenWidth >> 1, _y + PADDING, Graphics.TOP | Graphics.HCENTER);
		return height;
	}

	
	private static final String TITLE_TEXT = "HighScores";
	
	/**
	 * Returns height of the area occupied by it, used to calculate bottomY.
	 * Also Draw back and submit.
	 * 
	 * @param g
	 */
	private int drawSoftKeys(Graphics g) {
		int bottomY = screenHeight - softKeyFont.getFontHeight();
		softKeyFont.drawString(g, "Back", 0, bottomY, Graphics.TOP | Graphics.LEFT);

		// Uses the same condition as submitPressedOnDisplay. A player not yet in the table leaves
		// currentFetchedScore at -1, so any positive score shows Submit.
		if (currentFetchedScore < usersScore  && usersScore != 0) {
			softKeyFont.drawString(g, "Submit", screenWidth - softKeyFont.getStringWidth("Submit"), bottomY,
					Graphics.TOP | Graphics.LEFT);
		}

		return softKeyFont.getFontHeight();
	}

	/**
	 * Builds "rank name" that fits beside the score. The width budget removes the score width plus
	 * 2, the " - " width, 2 more pixels and the width of "9 " for the rank prefix. Characters are
	 * added while the text is still under the budget, so it can overshoot by one character. A
	 * truncated name whose text plus "." would be too wide has its last character replaced by ".".
	 */
	private String getScoreRow(int i) {

		int rightWidth = font.getStringWidth(scores[i] + "") + 2;
		int additionalWidth = font.getStringWidth(" - ");
		int remainingWidth = screenWidth - rightWidth - additionalWidth - 2 - font.getStringWidth("9 ");

		String leftString = "";
		for (int j = 0; j < names[i].length() && font.getStringWidth(leftString) < remainingWidth; j++) {
			leftString += names[i].charAt(j);
		}

		if (leftString.length() < names[i].length()) {
			if (font.getStringWidth(leftString + ".") > remainingWidth) {
				leftString = leftString.substring(0, leftString.length() - 1);
				leftString += '.';
			}
		}

		// Ranks are 1-based and follow the order of the rows.
		return (i + 1) + " " + leftString;
	}

	private int drawOtherScore(Graphics g, int x, int _y, int i) {

		// Each row is one font height plus PADDING above and below. The fill is inset by PADDING
		// on both sides, which leaves a gap between rows.
		int height = font.getFontHeight() + (PADDING << 1);
		g.setColor(0x192D5A);
		g.fillRect(x, _y + PADDING, screenWidth, height - (PADDING << 1));

		font.drawString(g, displayList[i], x, _y + PADDING, Graphics.TOP | Graphics.LEFT);

		font.drawString(g, ": " + scores[i], screenWidth - 2, _y + PADDING, Graphics.TOP | Graphics.RIGHT);

		return font.getFontHeight() + (PADDING << 1);
	}

	/**
	 * draw user's row. Returns height of the area occupied,
	 * 
	 * @param g
	 * @param _y
	 * @param i
	 */
	private int drawYourScore(Graphics g, int x, int _y, int i) {

		// Unlike the other rows, the player's row is filled across its full height in the
		// highlight colour, so it has no gaps.
		int _height = font.getFontHeight() + (PADDING << 1);
		g.setColor(0x76A6);
		g.fillRect(x, _y, screenWidth, _height);

		font.drawString(g, displayList[i], x, _y + PADDING, Graphics.TOP | Graphics.LEFT);

		font.drawString(g, ": " + scores[i], screenWidth - 2, _y + PADDING, Graphics.TOP | Graphics.RIGHT);
		return _height;

	}

	/**
	 * Returns true when the key was handled. Each up or down press moves the list by one font
	 * height.
	 */
	public boolean keyPressed(int gameKey, int keycode) {
		switch (scoreState) {
		case STATE_DISPLAY:
			if (Util.isLeftSoftkeyPressed(keycode)) {
				backPressedOnDisplay();
				return true;
			}
			else if (Util.isRightSoftkeyPressed(keycode)) {
				submitPressedOnDisplay();
				return true;
			}
			else if (Util.isUpPressed(gameKey) && isScrollableUp()) {
				scrolledY += font.getFontHeight();
				return true;
			}
			else if (Util.isDownPressed(gameKey) && isScrollableDown()) {
				scrolledY -= font.getFontHeight();
				return true;
			}
			break;

		case STATE_ERROR:
			if (Util.isLeftSoftkeyPressed(keycode)) {
				backPressedOnError();
				return true;
			}
			break;
		}
		return false;
	}

	private boolean isScrollableUp() {
		return scrolledY < 0;
	}

	private boolean isScrollableDown() {
		return scrolledY > -maxScrolledY;
	}

	/**
	 * Records the press position so that the next drag is measured from it.
	 */
	public void pointerPressed(int x, int y) {
		lastY = y;
		if (scoreState == STATE_ERROR) {
			if (checkLSKCollision(x, y)) {
				backPressedOnError();
			}
		}
		else if (scoreState == STATE_DISPLAY) {
			if (checkLSKCollision(x, y)) {
				backPressedOnDisplay();
			}
			else if (checkRSKCollision(x, y)) {
				submitPressedOnDisplay();
			}
		}
	}

	public void pointerReleased(int x, int y) {
		lastY = y;
	}

	/**
	 * Moves the list by the finger's vertical movement only when the drag is inside the list box,
	 * then clamps the offset to its limits. It returns true only when the offset had to be
	 * clamped.
	 */
	public boolean pointerDragged(int x, int y) {
		if (scoreState == STATE_DISPLAY) {

			int diff = y - lastY;
			lastY = y;

			if (isInRect(boxX, boxY, boxWidth, boxHeight, x, y)) {
				scrolledY += diff;
			}
			else {
				return false;
			}

			if (scrolledY < -maxScrolledY) {
				scrolledY = -maxScrolledY;
				return true;
			}
			else if (scrolledY > 0) {
				scrolledY = 0;
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Both edges are inclusive, so the hit area is width+1 by height+1 pixels.
	 */
	public static boolean isInRect(int xPos, int yPos, int width, int height, int x, int y) {
		if (x >= xPos && x <= (xPos + width) && y >= yPos && y <= (yPos + height)) {
			return true;
		}
		return false;
	}

	/**
	 * Any exception is swallowed, including the one for a store that does not exist.
	 */
	public static void deleteRMS(String rms) {

		try {
			RecordStore.deleteRecordStore(rms);
		} catch (Exception e) {

		}

	}

	/**
	 * The saved record is a UTF name followed by an int id, with an unset id (-1) written as -2.
	 */
	private void updateRecord() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(userName);
			if(userId == -1){
				dos.writeInt(-2);	
			}else{
				dos.writeInt(userId);
			}
			
			dos.flush();
			byte[] data = bos.toByteArray();
			updateRecord(RMS_USER_NAME, data);
			dos.close();
			bos.close();
			bos = null;
			dos = null;
			data = null;
		} catch (Exception e) {
		}
	}

	/**
	 * If no store exists, getRmsData returns null and building the stream fails. The exception is
	 * caught, and userName and userId keep their current values.
	 */
	private void restoreRMS() {
		try {
			byte[] data = getRmsData(RMS_USER_NAME);
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			userName = dis.readUTF();
			
			userId = dis.readInt();			
			if(userId == -2){
				userId = -1;
			}
			dis.close();
			bis.close();
			data = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Deleting first and then adding one record means the store only ever holds the latest data.
	 */
	public static void updateRecord(String rmsname, byte[] recData) {
		deleteRMS(rmsname);
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rs.addRecord(recData, 0, recData.length);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		finally {
			try {
				rs.closeRecordStore();
			} catch (Exception exp1) {
			}
		}
	}

	/**
	 * Returns the first enumerated record, or null when the store is missing, empty or cannot be
	 * read.
	 */
	private static byte[] getRmsData(String rmsName) {
		try {
			RecordStore rs = RecordStore.openRecordStore(rmsName, false);
			if (rs.getNumRecords() <= 0) {
				rs.closeRecordStore();
				return null;
			}
			RecordEnumeration enu = rs.enumerateRecords(null, null, false);
			if (!enu.hasNextElement()) {
				enu.destroy();
				rs.closeRecordStore();
				return null;
			}
			byte[] data = enu.nextRecord();
			enu.destroy();
			rs.closeRecordStore();

			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public void run() {
		// run() picks its work from scoreState, which setScoreState sets before starting this
		// thread.
		if (scoreState == STATE_SCORE_FETCH) {
			restoreRMS();
			
			try {
				byte[] data = fetchData(getScoreFetchUrl());
				
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				XMLParser parser = new XMLParser(bis);
				Tag tag = parser.read();
				
				scoreVector = new Vector();
				
				// Walks the document and turns each row element into an Entry. Other top-level
				// elements are skipped.
				while(tag.get_Event()!=Tag.END_DOCUMENT){
					switch (tag.get_Event()) {
					
					case Tag.START_TAG:{
						if(tag.get_TagName().equals("row")){
							Entry entry = new Entry();
							// Reads the children until the matching end of row. Child tags that
							// are not recognised are ignored, and fields that are missing keep
							// their defaults.
							while(!(tag.get_Event() == Tag.END_TAG && tag.get_TagName().equals("row"))){
							
								tag = parser.read();
								if(tag.get_Event() == Tag.START_TAG){
									if(tag.get_TagName().equals("username")){
										entry.username = tag.get_TagText();
									}
									else if(tag.get_TagName().equals("score")){
										entry.score = Integer.parseInt(tag.get_TagText());
									}
									else if(tag.get_TagName().equals("additionaldata")){
										entry.addtionalData = tag.get_TagText();
									}
									else if(tag.get_TagName().equals("userid")){
										entry.userId = Long.parseLong((tag.get_TagText().trim()));
									}
								}
							}
							scoreVector.addElement(entry);
						}
						break;
					}
					}
					tag = parser.read();
				}
				// extract score and names here

				if (scoreVector.size() == 0) {
					throw new Exception();
				}

				scores = new int[scoreVector.size()];
				names = new String[scoreVector.size()];
				displayList = new String[scoreVector.size()];
				
				for(int i=0;i<scoreVector.size();i++){
					Entry entry = (Entry)scoreVector.elementAt(i);
					scores[i] = entry.score;
					names[i] = entry.username;
					// getScoreRow reads scores[i] and names[i], so both must be filled before it
					// is called.
					displayList[i] = getScoreRow(i);
				}
				// The state changes only after every array is built, because paint reads those
				// arrays only in the display state.
				setScoreState(STATE_DISPLAY);

			} catch (Exception exp) {
				setScoreState(STATE_ERROR);
			}
		} else if (scoreState == STATE_SCORE_POST) {
			// Leaves the name-entry box and saves the typed name before any network access, so the
			// name survives a failed post.
			display.setCurrent(gameCanvas);
			userName = textBox.getString();
			updateRecord();
			try {
				byte[] data = fetchData(getPostScoreUrl());
				if(data!=null){
					ByteArrayInputStream bis = new ByteArrayInputStream(data);
					XMLParser parser = new XMLParser(bis);
					Tag tag = parser.read();
					// Takes the first element named UserId as the id the server assigned.
					while(tag.get_Event() != Tag.END_DOCUMENT){
						if(tag.get_TagName()!=null && tag.get_TagName().equals("UserId")){
							userId = Integer.parseInt(tag.get_TagText().trim());
							break;
						}else{
							tag = parser.read();
						}
					}
				}
				// An id that is still unset means the score did not make the table. Otherwise the
				// new id is saved. In both cases the table is fetched again on a new thread.
				if(userId == -1 || userId == -2){
					Alert alert = new Alert("Score", "Sorry, Your score do not stand in top scorers list.", null, AlertType.INFO);
					alert.setTimeout(Alert.FOREVER);
					display.setCurrent(alert, gameCanvas);
				}
				else{
					updateRecord();
				}
				System.out.println("After posting: " + userId);
				setScoreState(STATE_SCORE_FETCH);
			} catch (Exception exp) {
				setScoreState(STATE_ERROR);
			}
		}
	}
	
	/**
	 * One parsed row. The id is a long, and drawScoreBox compares it with the int userId after
	 * widening.
	 */
	class Entry{
		String username;
		int score;
		String addtionalData;
		long userId;
	}

	/**
	 * Sends a GET request with the timeout flag set and reads the response in 256-byte chunks
	 * until end of stream. On failure it closes whatever was opened and rethrows.
	 */
	private byte[] fetchData(String url) throws Exception {

		HttpConnection connection = null;
		InputStream is = null;

		try {
			connection = (HttpConnection)Connector.open(url, Connector.READ, true);
			connection.setRequestProperty("Connection", "close");
			connection.setRequestMethod(HttpConnection.GET);

			is = connection.openInputStream();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[256];

			int rd = 0;

			while ((rd = is.read(buf, 0, 256)) != -1) {
				bos.write(buf, 0, rd);
			}

			bos.flush();

			buf = bos.toByteArray();
			
			is.close();
			connection.close();
			System.out.println("data: " + buf.length);
			return buf;
		} catch (Exception exp) {
			if (is != null) {
				is.close();
			}
			if (connection != null) {
				connection.close();
			}
			throw exp;
		}
	}

	private boolean checkRSKCollision(int x, int y) {

		// The right softkey hit area is the right half of the bottom line, one font height tall.
		int _y = screenHeight - softKeyFont.getFontHeight();

		return isInRect(screenWidth >> 1, _y, screenWidth >> 1, softKeyFont.getFontHeight(), x, y);
	}

	private boolean checkLSKCollision(int x, int y) {
		// The left softkey area is the left half of the bottom two font heights, so it is taller
		// than the right one.
		int _y = screenHeight - (softKeyFont.getFontHeight() << 1);
		return isInRect(0, _y, screenWidth >> 1, softKeyFont.getFontHeight() << 1, x, y);
	}

	private void backPressedOnError() {
		if (listener != null) {
			listener.onBackFromLeaderBoard();
		}
	}

	private void backPressedOnDisplay() {
		if (listener != null) {
			listener.onBackFromLeaderBoard();
		}
	}

	/**
	 * Does nothing unless the new score beats the player's current table score. Otherwise it fills
	 * the box with the saved name and shows it, and commandAction handles the result.
	 */
	private void submitPressedOnDisplay() {
		if(currentFetchedScore >= usersScore || usersScore == 0){
			return;
		}
		if (userName != null) {
			textBox.setString(userName);
		}
		display.setCurrent(textBox);
	}

	/**
	 * Entering the fetch or post state starts a new thread each time and arms the jump to the
	 * player's row for the next paint.
	 */
	private void setScoreState(int state) {
		scoreState = state;
		if ((scoreState == STATE_SCORE_FETCH) || (scoreState == STATE_SCORE_POST)) {
			scrollAtFirst = true;
			new Thread(this).start();
		}
	}

	/**
	 * Back returns to the game canvas without changing state. Submit rejects blank names with an
	 * alert, which returns to the text box when dismissed, and otherwise posts the score.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c.equals(commandBack)) {
			display.setCurrent(gameCanvas);
		}
		else if (c.equals(commandSumbit)) {
			String nameString = textBox.getString();
			if (nameString == null || nameString.trim().length() == 0) {
				Alert alert = new Alert("Score", "Please enter valid name.", null, AlertType.INFO);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert);
			}
			else {
				setScoreState(STATE_SCORE_POST);
			}
		}
	}

	private String getScoreFetchUrl() {
		return "http://scores.example/PostScore.aspx?type=displayRank&GameKey=" + gameKey;
	}

	/**
	 * The UserId parameter is left empty while the id is unset. Only the name is percent-encoded,
	 * and the other values are inserted as they are.
	 */
	private String getPostScoreUrl() {
		
		String textUserId = "";
		
		if(userId!=-1){
			textUserId = userId+"";
		}
		
		textUserId = textUserId.trim();
		
		return getValidUrl("http://scores.example/PostScore.aspx?type=postscore&UserId="
				+ textUserId + "&UserName=" + encodeQueryValue(userName.trim()) + "&Score=" + usersScore + "&Additional=null&GameKey=" + gameKey);
		
	}

	// percent-encodes a query value so it cannot add or alter URL parameters
	private String encodeQueryValue(String value) {
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// Falls back to the platform's default encoding if UTF-8 is not supported.
			bytes = value.getBytes();
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
				buffer.append((char) b);
			} else {
				buffer.append('%');
				buffer.append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
			}
		}
		return buffer.toString();
	}

	/**
	 * Replaces any remaining spaces in the URL with %20 and leaves all other characters unchanged.
	 */
	private String getValidUrl(String url) {
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<url.length();i++){
			char ch = url.charAt(i);
			if(ch == ' '){
				buffer.append("%20");
			}else{
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}

	private void paintLoading(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		String text = "Fetching";
		if (scoreState == STATE_SCORE_POST) {
			text = "Submitting";
		}

		// Adds 0 to 3 dots, one more on each paint, so the text appears to animate while the
		// background thread works.
		for (int i = 0; i < loadingEllipsesCount; i++) {
			text += ".";
		}

		// Places the text a quarter of the screen height above the bottom. For example, a height
		// of 320 gives 80, so the text starts at y 240.
		int height = screenHeight * 25 / 100;
		int _y = screenHeight - height;
		softKeyFont.drawString(g, text, 0, _y, Graphics.TOP | Graphics.LEFT);

		_y += softKeyFont.getFontHeight() + 2;
		loadingEllipsesCount++;
		if (loadingEllipsesCount > 3) {
			loadingEllipsesCount = 0;
		}

		g.setColor(0xFFFF00);
		g.drawLine(0, _y, screenWidth, _y);
		g.drawLine(0, _y + 2, screenWidth, _y + 2);
	}

}
