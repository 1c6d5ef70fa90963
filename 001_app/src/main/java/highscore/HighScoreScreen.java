/*
 * Shows an online high-score table and lets the player submit the current score under a name.
 * startWithScore enters the fetching state, and setState starts a background thread that runs
 * run(): it loads the saved name and user id from the record store, downloads the ranking as XML,
 * parses rows into ScoreEntry objects and copies them into parallel scores, names and labels
 * arrays before switching to the table state. paint, handleKey and the pointer methods are driven
 * by the host canvas and all switch on the same state field. Submitting goes through a TextBox
 * whose command handler starts a second background run; that run posts the score, stores the
 * returned user id and then fetches the table again.
 */
package highscore;

import app.levels.LevelSelectController;

import sprite.BitmapFont;

import com.garlevel.util.GameUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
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
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class HighScoreScreen implements Runnable, CommandListener {

    /**
     * State codes shared by paint, input handling and run(); setState starts the worker thread
     * only for the first two.
     */
    private static final int STATE_FETCHING_EXISTING = 0;
    private static final int STATE_SUBMITTING_SCORE = 1;
    private static final int STATE_ALL_SCORE_FETCHED = 2;

    private static final int STATE_ERROR = 3;

    private int width;
    private int height;

    private int state;

    /**
     * Parallel arrays indexed by table position (0 is the first row), rebuilt by run() from
     * entries; labels holds the rank-and-name text built by fetchRow.
     */
    private int[] scores;
    private String[] names;
    /**
     * Score of the player's own row, set while drawing. It stays -1 until that row is seen, and
     * the Submit option is offered only while it is below score.
     */
    private int yourscore;
    private BitmapFont font;
    private BitmapFont buttonFont;

    private Image logo;
    private String[] labels;
    /**
     * Vertical scroll offset of the list: 0 at the top and negative when scrolled down.
     */
    private int y;
    /**
     * Content height minus visible list height, recomputed on every draw; negative when all rows
     * fit.
     */
    private int maxHeight;

    private int touchStartY;
    /**
     * Screen rectangle of the list from the last draw, used by pointerDragged to accept drags only
     * inside it.
     */
    private int scorxx;
    private int scory;
    private int scorwidth;
    private int scorheight;
    /**
     * Score to submit, set by startWithScore.
     */
    private int score;
    private String playername;
    private Display display;
    private Canvas canvas;
    private TextBox nameInputDisplayable;
    private Command backCommand;
    private Command submitCommand;
    /**
     * Server user id for this device, loaded from and saved to the record store; -1 means none
     * yet.
     */
    private int userid;


    private LevelSelectController listener;
    private Vector entries;
    /**
     * Set by setState when a fetch or submit starts, so the next list draw may auto-scroll to the
     * player's row; cleared after that draw.
     */
    private boolean init;
    /**
     * Dot count (0 to 3) for the animated loading text, advanced by each drawLoading call.
     */
    private int counter;

    public HighScoreScreen(Canvas canoox, Display displayy, int widthh, int heighht, BitmapFont fo, BitmapFont sfo, BitmapFont bf, Image logoo, String loading) {
        this.state = STATE_FETCHING_EXISTING;
        init = false;

        this.backCommand = new Command("Back", Command.BACK, 0);
        this.submitCommand = new Command("Submit", Command.OK, 1);

        this.yourscore = -1;
        playername = "";

        this.width = widthh;
        this.height = heighht;
        this.font = fo;
        this.buttonFont = bf;
        this.logo = logoo;
        userid = -1;
        display = displayy;
        canvas = canoox;
        // Name entry is limited to 10 characters; its Back and Submit commands are handled by
        // commandAction.
        nameInputDisplayable = new TextBox("Please Enter name: ", "", 10, TextField.ANY);
        nameInputDisplayable.addCommand(backCommand);
        nameInputDisplayable.addCommand(submitCommand);
        nameInputDisplayable.setCommandListener(this);
    }

    public final void setListener(LevelSelectController listener) {
        this.listener = listener;
    }

    public final void startWithScore(int score) {
        this.score = score;
        // 0 is STATE_FETCHING_EXISTING, so this starts the background load of the table.
        this.setState(0);
    }

    private void drawEntries(Graphics g, int x, int y, int w, int h) {

        // Remember the list rectangle for drag hit-testing.
        this.scorxx = 0;
        this.scory = y;
        this.scorwidth = w;
        this.scorheight = h;

        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int clipw = g.getClipWidth();
        int cliph = g.getClipHeight();

        int yy = 0;

        // Restrict drawing to the list area and shift the origin by the scroll offset, so rows are
        // laid out from yy = 0.
        g.setClip(0, y, w, h);
        g.translate(0, y + this.y);

        this.maxHeight = 0;

        for (int a = 0; a < this.labels.length; a++) {

            ScoreEntry sc = (ScoreEntry)this.entries.elementAt(a);
            // The player is matched by comparing each entry's long userId with the int userid.
            if (sc.userId == this.userid) {
                // the player's own row is highlighted
                yourscore = this.scores[a];
                int rowHeight = drawRow(g, a, yy, 30374, true);
                // on the first draw, scroll so that the player's row is visible
                if (init && yy > h - rowHeight) {
                    // Example: with h = 200 and rows 16 high, a player row at yy = 192 does not
                    // fully fit (192 > 184), so y becomes -192 and that row moves to the top.
                    this.y = -yy;
                }
                yy += rowHeight;
            } else {
                yy += drawRow(g, a, yy, 1650010, false);
            }
        }

        // Example: 30 rows of 16 give yy = 480; with h = 200 the list can scroll 280 pixels.
        this.maxHeight = yy - h;


        // Restore the caller's clip so later drawing is not confined to the list.
        g.setClip(clipx, clipy, clipw, cliph);

        // Auto-scroll therefore happens only on the first draw after setState.
        this.init = false;
    }

    public final void paint(Graphics g) {

        int topY = 0;

        switch (this.state) {
            case STATE_ALL_SCORE_FETCHED:

                g.setColor(0x000000);
                g.fillRect(0, 0, this.width, this.height);

                // Layout from the top is a 2-pixel gap, the top logo, then the list. From the
                // bottom it is the button row, the score strip, then the bottom logo.
                topY = 2;
                // The top logo uses transform 1, the MIDP mirrored 180-degree rotation (a vertical
                // flip), and appears only while rows are hidden above.
                if (this.canMoveUp()) {
                    g.drawRegion(this.logo, 0, 0, this.logo.getWidth(), this.logo.getHeight(), 1, (this.width - this.logo.getWidth()) >> 1, topY, Graphics.TOP | Graphics.LEFT);
                }
                topY += logo.getHeight();

                int bottomY = this.height;
                bottomY -= this.buttonFont.getHeight();


                buttonFont.drawString(g, "Back", 0, bottomY, Graphics.TOP | Graphics.LEFT);

                // Submit is offered only when the current score is nonzero and above the player's
                // listed score; yourscore is -1 when the player has no row.
                if (yourscore < score) {
                    if (score != 0) {
                        buttonFont.drawString(g, "Submit", this.width - buttonFont.getStringWidth("Submit"), bottomY, Graphics.TOP | Graphics.LEFT);
                    }
                }

                g.setColor(30374);
                g.fillRect(0, bottomY - font.getHeight(), this.width, font.getHeight());
                String scoreLabel = "Your Score: ";
                // A saved or entered name replaces the default label.
                if(playername!=null && playername.trim().length()!=0)
                    scoreLabel = playername + ": ";
                font.drawString(g, scoreLabel + score, 0, bottomY - font.getHeight(), Graphics.TOP | Graphics.LEFT);

                bottomY -= this.font.getHeight();
                bottomY -= logo.getHeight();

                // The bottom logo appears only while rows remain hidden below.
                if (this.canMoveDown()) {
                    g.drawImage(this.logo, (this.width - this.logo.getWidth()) >> 1, bottomY, Graphics.TOP | Graphics.LEFT);
                }


                // The list gets whatever height remains between the two logos.
                this.drawEntries(g, 0, topY, this.width, bottomY - topY);


                break;
            case STATE_FETCHING_EXISTING:
            case STATE_SUBMITTING_SCORE:


                this.drawLoading(g);


                break;

            case STATE_ERROR:


                g.setColor(0x000000);
                g.fillRect(0, 0, this.width, this.height);

                topY = 2;
                String s = "Error while fetching data.";
                buttonFont.drawWrapped(g, s, 0, topY, this.width, -1, Graphics.TOP | Graphics.LEFT);

                bottomY = this.height;
                bottomY -= this.buttonFont.getHeight();

                buttonFont.drawString(g, "Back", 0, bottomY, Graphics.TOP | Graphics.LEFT);


                break;
        }
    }

    /**
     * Builds the label "rank name" for a row, cutting the name so it fits beside the score. The
     * column width is the screen width less the score text, the width of " - ", two margins and a
     * "9 " allowance for the rank; for example, 176 - 30 - 15 - 4 - 12 = 115 pixels. Characters
     * are added while the name is narrower than that, so it can overrun by one character. When the
     * name was cut and adding a dot would overrun, its last character is replaced by '.'.
     */
    private String fetchRow(int row) {
        int margin = 2;
        int chIndex = 0;
        int colWidth;
        String scoreText = scores[row] + "";

        int width = this.font.getStringWidth(scoreText);
        int width2 = this.font.getStringWidth(" - ");
        colWidth = this.width - width - width2 - 2 * margin - font.getStringWidth("9 ");
        String name = "";
        while (chIndex < names[row].length() && this.font.getStringWidth(name) < colWidth) {
            name += names[row].charAt(chIndex);
            chIndex++;
        }

        if (name.length() < names[row].length() && this.font.getStringWidth(name + ".") > colWidth) {
            name = name.substring(0, name.length() - 1);
            name = name + ".";
        }


        // Ranks are 1-based: row 0 gives "1 name".
        return (row+1)+" "+name;

    }

    /**
     * Draws one row at y in translated list coordinates and returns its height, the font height
     * plus 4. The highlighted row fills its whole height. Other rows fill from y + 2 to 2 pixels
     * short of the bottom, leaving 2-pixel gaps above and below. The label is left-aligned, and ":
     * score" is right-aligned 2 pixels from the right edge.
     */
    private int drawRow(Graphics g, int row, int y, int backgroundColor, boolean highlighted) {
        int margin = 2;
        int rowHeight = this.font.getHeight() + 4;
        g.setColor(backgroundColor);

        if (highlighted) {
            g.fillRect(0, y, this.width, rowHeight);
        } else {
            g.fillRect(0, y + margin, this.width, rowHeight - 4);
        }

        font.drawString(g, labels[row], 0, y + margin, Graphics.TOP | Graphics.LEFT);

        String scoreText = ": " + scores[row];
        font.drawString(g, scoreText, this.width - margin, y + margin, Graphics.TOP | Graphics.RIGHT);

        return rowHeight;
    }

    /**
     * Returns true when the key was consumed. In the table state the secondary key leaves, and the
     * primary key opens name entry, which does nothing unless the score can be submitted. Left and
     * right scroll by one font height while canMoveUp or canMoveDown allow it. In the error state
     * only the secondary key is handled.
     */
    public final boolean handleKey(int keyCode, int virtualKey) {
        switch (this.state) {
            case STATE_ALL_SCORE_FETCHED:



                if (GameUtils.isSecondaryKey(virtualKey)) {
                    // exit
                    this.back();
                    return true;
                } else if (GameUtils.isPrimaryKey(virtualKey)) {
                    // submit score
                    showSubmitOnSubmitScreen();
                    return true;
                } else if (GameUtils.isLeftKey(keyCode) && canMoveUp()) {
                    // Moves the offset toward 0, bringing earlier rows back into view.
                    y += this.font.getHeight();
                    return true;
                } else if (GameUtils.isRightKey(keyCode) && canMoveDown()) {
                    y -= this.font.getHeight();
                    return true;
                }
                return false;
            case STATE_ERROR:



                if (GameUtils.isSecondaryKey(virtualKey)) {
                    // exit
                    this.backSe();
                    return true;
                }

                break;
        }
        return false;
    }

    /**
     * True while the list is scrolled away from the top.
     */
    private boolean canMoveUp() {

        if (y < 0) {
            return true;
        }
        return false;
    }

    /**
     * True while rows remain below. When maxHeight is negative (all rows fit), this is false at y
     * = 0.
     */
    private boolean canMoveDown() {

        if (y > -this.maxHeight) {
            return true;
        }
        return false;
    }

    /**
     * Records the press position as the start of a drag, then checks the on-screen buttons.
     */
    public final void pointerPressed(int x, int y) {

        this.touchStartY = y;

        if (this.state==STATE_ERROR) {
            // back in error screen
            if (this.isOnBackButton(x, y)) {
                this.backSe();
                return;
            }

        } else if (this.state==STATE_ALL_SCORE_FETCHED) {


            // back
            if (this.isOnBackButton(x, y)) {
                this.back();
                return;
            }

            // Submit area: right half of the bottom button row, one button height tall.
            if (isInside(this.width >> 1, this.height - this.buttonFont.getHeight(), this.width >> 1, this.buttonFont.getHeight(), x, y)) {
                // open view to input name
                this.showSubmitOnSubmitScreen();
                return;
            }

        }

    }

    /**
     * Lets the host reset the drag start, so the next pointerDragged measures from y.
     */
    public final void setTouchY(int y) {

        this.touchStartY = y;
    }

    /**
     * Scrolls the list by the finger's movement since the previous event, but only when the point
     * is inside the last drawn list rectangle. The offset is then clamped to [min(-maxHeight, 0),
     * 0]. Example: with maxHeight 100, a drag taking y from -60 to -150 leaves y at -100.
     */
    public final boolean pointerDragged(int x, int y) {

        if (this.state==STATE_ALL_SCORE_FETCHED) {


            // touchStartY is updated on every drag, so each call moves by the increment rather
            // than the total.
            int moveY = y - this.touchStartY;
            this.touchStartY = y;


            if (isInside(this.scorxx, this.scory, this.scorwidth, this.scorheight, x, y)) {
                this.y += moveY;

                if (this.y < Math.min(-this.maxHeight, 0)) {
                    this.y = Math.min(-this.maxHeight, 0);
                    return true;
                } else if (this.y > 0) {

                    this.y = 0;
                    return true;
                }
            }
        }
        return false;



    }

    /**
     * Edges count as inside: the ranges are xx to xx + width and yy to yy + height, inclusive.
     */
    private static boolean isInside(int xx, int yy, int width, int height, int x, int y) {
        if (x >= xx && x <= xx + width && y >= yy && y <= yy + height) {

            return true;

        }
        return false;
    }

    /**
     * Errors, including a store that does not exist, are ignored so a first save simply proceeds.
     */
    private static void deleteStore(String storeName) {

        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the player name (writeUTF) and user id (writeInt) in the "usernamerms" store. An id
     * of -1 is written as -2, and run() maps -2 back to -1. Any error is swallowed.
     */
    private void saveLocalScore() {

        try {

            ByteArrayOutputStream outb = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(outb);

            os.writeUTF(playername);
            if (this.userid == -1) {
                os.writeInt(-2);
            } else {
                os.writeInt(this.userid);
            }
            os.flush();

            byte[] dataBytes = outb.toByteArray();
            String recordName = "usernamerms";

            // Deleting the whole store first leaves at most one record, which is the one
            // readRecord returns.
            deleteStore(recordName);


            RecordStore store = null;
            try {
                store = RecordStore.openRecordStore(recordName, true);

                store.addRecord(dataBytes, 0, dataBytes.length);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }

            os.close();
            outb.close();

        } catch (Exception e) {
        }
    }

    /**
     * Returns the first record of the store, or null when the store is missing, empty or
     * unreadable. In run() a null makes the stream reads fail, so the current name and id are
     * kept.
     */
    private static byte[] readRecord(String storeName) {

        RecordStore store;
        try {
            store = RecordStore.openRecordStore(storeName, false);
            if (store.getNumRecords() > 0) {
                RecordEnumeration re = store.enumerateRecords(null, null, false);
                if (re.hasNextElement()) {
                    byte[] rms = re.nextRecord();
                    re.destroy();
                    store.closeRecordStore();

                    return rms;
                }

            }

            return null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Worker body, started on a new thread by setState; its branch depends on state when it
     * starts. Any failure while loading the table, including an empty result, ends in STATE_ERROR.
     * A failure reading the saved name only leaves the current name and id in place.
     */
    public final void run() {
        if (this.state == STATE_FETCHING_EXISTING) {

            try {
                byte[] dataBytes = readRecord("usernamerms");


                ByteArrayInputStream boos = new ByteArrayInputStream(dataBytes);
                DataInputStream dos = new DataInputStream(boos);
                this.playername = dos.readUTF();
                this.userid = dos.readInt();
                // -2 is the stored marker for no id.
                if (this.userid == -2) {
                    this.userid = -1;
                }
                dos.close();
                boos.close();

            } catch (Exception e) {
            }


            try {
                byte[] data = HighScoreScreen.fetchUrl("http://highscores.example/PostScore.aspx?type=displayRank&GameKey=GladiatorEscape");
                InputStream is = new ByteArrayInputStream(data);

                XmlParser p = new XmlParser(is);

                highscore.XmlToken t = p.next();
                this.entries = new Vector();


                // token kinds: 1 = end of document, 2 = start tag, 3 = end tag
                while (t.getKind() != 1) {
                    int type = t.getKind();

                    switch (type) {
                        case 2:
                            if (t.getName().equals("row")) {

                                // Collects the children of this row until its end tag, reading
                                // each child's text from getValue on its start token; other tags
                                // are skipped.
                                ScoreEntry entry = new ScoreEntry(this);

                                do {



                                    // The check comes before advancing, so the loop stops at the
                                    // row's end tag, or at the end of the document.
                                    if ((t.getKind() == 3 && t.getName().equals("row")) || t.getKind() == 1) {
                                        break;
                                    }

                                    t = p.next();

                                    if (t.getKind() == 2) {

                                        if (t.getName().equals("username")) {
                                            entry.name = t.getValue();
                                        } else if (t.getName().equals("score")) {
                                            entry.score = Integer.parseInt(t.getValue());
                                        } else if (t.getName().equals("additionaldata")) {
                                            // additional data is not used
                                        } else if (t.getName().equals("userid")) {
                                            entry.userId = Long.parseLong(t.getValue().trim());
                                        }
                                    }

                                } while (true);

                                this.entries.addElement(entry);

                            }


                            // Advances past the row's end tag or past the ignored start tag.
                            t = p.next();

                            break;

                        default:
                            t = p.next();

                    }

                }

                // An empty table is treated as a failure, so the error screen is shown instead of
                // an empty list.
                if (this.entries.size() == 0) {
                    throw new Exception();
                }


                this.scores = new int[this.entries.size()];
                this.names = new String[this.entries.size()];

                this.labels = new String[this.entries.size()];

                for (int a = 0; a < this.entries.size(); a++) {
                    ScoreEntry e = (ScoreEntry) this.entries.elementAt(a);
                    this.scores[a] = e.score;
                    this.names[a] = e.name;
                    // fetchRow reads both scores[a] and names[a], so they must be filled first.
                    this.labels[a] = fetchRow(a);
                }


                // This state starts no thread; paint now draws the table.
                setState(STATE_ALL_SCORE_FETCHED);

            } catch (Exception e) {
                setState(STATE_ERROR);
            }

        } else if (this.state == STATE_SUBMITTING_SCORE) {

            // Takes the display back from the name box before the network post, so the loading
            // screen can show.
            display.setCurrent(canvas);


            playername = this.nameInputDisplayable.getString();

            // Saves the name with the old id first, so the name is kept even if the post fails.
            this.saveLocalScore();

            try {

                String us = "";
                // With no id yet, UserId is sent empty.
                if (this.userid != -1) {
                    us += this.userid;
                    us = us.trim();
                }

                byte[] data;
                // The name is percent-encoded by encodeParam, and encodeSpaces then replaces any
                // raw spaces left in the rest of the URL.
                data = HighScoreScreen.fetchUrl(encodeSpaces("http://highscores.example/PostScore.aspx?type=postscore&UserId=" + us + "&UserName=" + encodeParam(this.playername.trim()) + "&Score=" + this.score + "&Additional=null&GameKey=GladiatorEscape"));
                InputStream is = new ByteArrayInputStream(data);

                XmlParser p = new XmlParser(is);

                highscore.XmlToken t = p.next();
                while (t.getKind() != 1) {
                    // Takes the first token named UserId and reads its text as the new id; if none
                    // appears, the old id stays.
                    if (t.getName() != null && t.getName().equals("UserId")) {
                        this.userid = Integer.parseInt(t.getValue().trim());
                        break;
                    }

                    t = p.next();
                }
                // When no id is known after the post, the player is told the score is not in the
                // table; otherwise the new id is saved with the name.
                if (this.userid == -1 || this.userid == -2) {
                    // means not in top scorer list
                    Alert a = new Alert("Score", "Sorry, Your score do not stand in top scorers list.", null, AlertType.INFO);
                    a.setTimeout(Alert.FOREVER);
                    // The alert stays until dismissed and then returns to the canvas.
                    this.display.setCurrent(a, canvas);
                } else {
                    this.saveLocalScore();
                }

                System.out.println("After posting: " + userid);
                // Starts a fresh thread to reload the table, so the new ranking shows.
                this.setState(STATE_FETCHING_EXISTING);

            } catch (Exception e) {
                this.setState(STATE_ERROR);
            }
        }
    }

    /**
     * Only the fetching and submitting states start a worker, and each such call starts a new
     * thread running run(). The worker reads state to choose its branch.
     */
    private void setState(int state) {
        this.state = state;

        if (state == STATE_FETCHING_EXISTING || state == STATE_SUBMITTING_SCORE) {
            init = true;
            new Thread(this).start();
        }
    }

    /**
     * Opens a read-only HTTP connection with timeout exceptions enabled (the third Connector.open
     * argument) and returns the whole body. The stream and connection are closed in finally even
     * when reading fails, and IOExceptions pass to the caller.
     */
    private static byte[] fetchUrl(String s) throws IOException {
        HttpConnection conn;
        conn = (HttpConnection) Connector.open(s, Connector.READ, true);
        InputStream in = null;
        try {
            in = conn.openInputStream();
            // read until the whole body has arrived; its length may not be given
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            while ((n = in.read(buf, 0, buf.length)) >= 0) {
                data.write(buf, 0, n);
            }
            return data.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            conn.close();
        }
    }

    /**
     * Back area: left half of the screen across the bottom two button heights, taller than the
     * one-row Submit area.
     */
    private boolean isOnBackButton(int x, int y) {
        return isInside(0, this.height - (this.buttonFont.getHeight() << 1), this.width >> 1, this.buttonFont.getHeight() << 1, x, y);
    }

    /**
     * Both exit paths return to the main menu through the listener; nothing happens without one.
     */
    private void backSe() {
        if (this.listener != null) {
            this.listener.returnToMainMenu();
        }
    }

    private void back() {
        if (this.listener != null) {
            this.listener.returnToMainMenu();
        }
    }

    /**
     * Opens the name box prefilled with the last name, but only when the score beats the player's
     * listed score; paint uses the same test to show the Submit label.
     */
    private void showSubmitOnSubmitScreen() {
        if (yourscore >= score) {
            return;
        }

        if (playername != null) {
            this.nameInputDisplayable.setString(playername);
        }
        display.setCurrent(this.nameInputDisplayable);
    }

    public final void commandAction(Command c, Displayable d) {

        // Back returns to the list without submitting.
        if (c.equals(backCommand)) {
            display.setCurrent(canvas);
            return;
        } else if (c.equals(submitCommand)) {
            String s = nameInputDisplayable.getString();
            // Blank names are rejected with an alert. A valid name starts the submit thread, which
            // reads the name from the box again.
            if (s == null || s.trim().length() == 0) {
                Alert a = new Alert("Score", "Please enter valid name.", null, AlertType.INFO);
                a.setTimeout(Alert.FOREVER);
                this.display.setCurrent(a);
            } else {
                setState(STATE_SUBMITTING_SCORE);
            }
            return;
        }

    }

    /**
     * Replaces each space with %20 and leaves every other character unchanged.
     */
    private static String encodeSpaces(String s) {
        StringBuffer buf = new StringBuffer();
        for (int a = 0; a < s.length(); a++) {
            char ch = s.charAt(a);
            if (ch == ' ') {
                buf.append("%20");
            } else {
                buf.append(ch);
            }

        }
        return buf.toString();
    }

    // Percent-encodes ASCII characters other than letters and digits so the value stays inside its query parameter.
    private static String encodeParam(String s) {
        String hex = "0123456789ABCDEF";
        StringBuffer buf = new StringBuffer();
        for (int a = 0; a < s.length(); a++) {
            char ch = s.charAt(a);
            if (ch < 128 && !((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9'))) {
                buf.append('%');
                // The high and low 4 bits of the code give two hex digits, so '.' (46) becomes %2E
                // and a space becomes %20. Characters at 128 or above are copied unchanged.
                buf.append(hex.charAt(ch >> 4));
                buf.append(hex.charAt(ch & 15));
            } else {
                buf.append(ch);
            }
        }
        return buf.toString();
    }

    /**
     * Clears the screen and draws "Fetching" or "Submitting" followed by 0 to 3 dots, which
     * advance on each call. The text sits at 75% of the height, with two yellow lines just below.
     * Example: a height of 320 places the text at 320 - 80 = 240.
     */
    private void drawLoading(Graphics g) {


        g.setColor(0x000000);
        g.fillRect(0, 0, this.width, this.height);

        String text = "Fetching";
        if (this.state == STATE_SUBMITTING_SCORE) {
            text = "Submitting";
        }
        for (int xx = 0; xx < this.counter; xx++) {
            text += ".";
        }

        int italic = this.height - this.height * 25 / 100;



        buttonFont.drawString(g, text, 0, italic, Graphics.TOP | Graphics.LEFT);

        italic += this.buttonFont.getHeight() + 2;

        this.counter++;
        if (this.counter > 3) {
            this.counter = 0;
        }

        g.setColor(0xFFFF00);
        g.drawLine(0, italic, this.width, italic);

        g.drawLine(0, italic + 2, this.width, italic + 2);
    }
}
