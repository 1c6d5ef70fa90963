package com.garlevel.knighttestgame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.garlevel.util.MidletContext;
import com.garlevel.util.Serializer;
import com.garlevel.util.Util;

public class GladiatorEscapeMidlet extends MIDlet {

    private String recordName = "GladiatorInfo";

    public void startApp() {
        m_midlet = this;

        Display.getDisplay(this).setCurrent(new GameScreen());
        MidletContext.init(GameScreen.getInstance(), this);

        byte[] likeData;
        if ((likeData = Util.loadRecord("liked")) != null) {          
            GameScreen.likeCount = Integer.parseInt(new String(likeData));
        }

        GameplayScreen.levelRecords = new Vector<>( 50);
        byte[] recordData = Util.loadRecord(recordName);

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
            GameplayScreen.totalCoins = (int) Serializer.deserialize(recordStream, null);
            GameScreen.savedValue = (int) Serializer.deserialize(recordStream, null);

            // Read level records all together in one call
            GameplayScreen.levelRecords = (Vector) Serializer.deserialize(recordStream, VectorElementFactory.getInstance());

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
            Serializer.serialize(new Integer(GameplayScreen.totalCoins), recordStream);
            Serializer.serialize(new Integer(GameScreen.savedValue), recordStream);

            // --- Store all level records in one call ---
            Serializer.serialize(GameplayScreen.levelRecords, recordStream);

            // --- Flush to stream ---
            recordStream.flush();

            // --- Persist data to device storage ---
            Util.saveRecord(recordName, recordStream.toByteArray());

            recordStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private static GladiatorEscapeMidlet m_midlet;
}
