/*
 * Runs the game as a MIDlet. startApp shows a new GameScreen, wires key input to it, and restores
 * progress from device storage; saveState writes that progress back. Both use the same record and
 * the same field order (total coins, saved value, then the level-record vector), so the two
 * methods must change together.
 */
package com.garlevel.knighttestgame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.garlevel.util.KeyEvent;
import com.garlevel.util.Serilize;
import com.garlevel.util.Util;

public class GladiatorEscapeMidlet extends MIDlet {

    private String recordName = "GladiatorInfo";

    public void startApp() {
        // This is stored first so that getInstance returns this object from here on; before
        // startApp runs, getInstance returns null.
        m_midlet = this;

        Display.getDisplay(this).setCurrent(new GameScreen());
        KeyEvent.init(GameScreen.getInstance(), this);

        byte[] likeData;
        // The "liked" record stores the count as text; if the record is absent, likeCount keeps
        // its current value.
        if ((likeData = Util.getRmsData("liked")) != null) {          
            GameScreen.likeCount = Integer.parseInt(new String(likeData));
        }

        GameplayScreen.levelRecords = new Vector<>( 50);
        byte[] recordData = Util.getRmsData(recordName);

        // With no saved record, play starts from zero coins and 50 default ChallengeEntry objects,
        // and nothing is read.
        if (recordData == null) {
            GameplayScreen.totalCoins = 0;
            GameScreen.savedValue = 0;

            // Initialize level records with default values
            for (int i = 0; i < 50; i++) {
                GameplayScreen.levelRecords.addElement(new ChallengeEntry());
            }

            return;
        }

        try {
            ByteArrayInputStream recordStream = new ByteArrayInputStream(recordData);

            // Read total coins and saved value
            GameplayScreen.totalCoins = (int) Serilize.deserialize(recordStream, null);
            GameScreen.savedValue = (int) Serilize.deserialize(recordStream, null);

            // Read level records all together in one call
            GameplayScreen.levelRecords = (Vector) Serilize.deserialize(recordStream, VectorElementFactory.getInstance());

            recordStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            GameplayScreen.levelRecords = new Vector<>( 50);
            for (int i = 0; i < 50; i++) {
                GameplayScreen.levelRecords.addElement(new ChallengeEntry());
            }
        }

    }
    
        public static GladiatorEscapeMidlet getInstance() {
		return m_midlet;
	}

    public void pauseApp() {
     
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public final void saveState() {
       
        try {
            ByteArrayOutputStream recordStream = new ByteArrayOutputStream();

            // --- Store total coins / saved values ---
            Serilize.serialize(new Integer(GameplayScreen.totalCoins), recordStream);
            // This must come after totalCoins and before levelRecords to match the read order in
            // startApp.
            Serilize.serialize(new Integer(GameScreen.savedValue), recordStream);

            // --- Store all level records in one call ---
            Serilize.serialize(GameplayScreen.levelRecords, recordStream);

            // --- Flush to stream ---
            recordStream.flush();

            // --- Persist data to device storage ---
            Util.updateRecord(recordName, recordStream.toByteArray());

            recordStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private static GladiatorEscapeMidlet m_midlet;
}
