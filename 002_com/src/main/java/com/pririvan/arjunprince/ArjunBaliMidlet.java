/*
 * Entry point that builds the game canvas, wires key handling and command callbacks, and loads and
 * saves progress. startApp stores the running instance for getInstance, sets the store name in
 * initialize, shows a new canvas, sets up key events and loads saved data, then registers itself
 * as the command listener. Progress is one record holding, in order, the coin total, the
 * quick-play high score and a vector of RmsDataStore entries; saveRMS must write them in the same
 * order that loadRMSData reads them. A separate store named "liked" holds a like count as decimal
 * text.
 */
package com.pririvan.arjunprince;

import com.garlevel.util.KeyEvent;
import com.garlevel.util.Serilize;
import com.garlevel.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class ArjunBaliMidlet extends MIDlet implements CommandListener {
	
	public static final String RMS_NAME_RATEUS = "GladiatorInfoRateus";
	
	private static final String RATING_URL = "http://store.ovi.mobi/content/350975";
	
	public static final int RATEME_FIRST_PROMPT = 4;
	public static final int RATEME_SECOND_PROMPT = 9;
	public static final int RATEME_COMPLETE = 10;
	
	public static Command EXIT; 
	public static Command TEST; 
	
	public static Command RATEME_NOW;
	public static Command RATEME_LATER ;
	public static Command RATEME_CANCEL;
	
	private Form form;
   private String RMS_NAME ;
   private static ArjunBaliMidlet instance;
	public void startApp()
	{
		 instance = this;
		 // Must run before loadRMSData, which reads RMS_NAME.
		 initialize();
			Display.getDisplay(this).setCurrent(new KnightTestCanvas());
		KeyEvent.init(KnightTestCanvas.getInstance(), this);
		loadRMSData();
		KnightTestCanvas.getInstance().setCommandListener(this);
	}
		
	public static ArjunBaliMidlet getInstance() {
		return instance;
	}


	public Display getDisplay() {
		return Display.getDisplay(this);
	}
	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}


	public void loadRMSData(){
		// The count is stored as decimal text: the bytes "12" give 12.
		byte[] likedB = Util.getRmsData("liked");
        if(likedB != null)
        	KnightTestCanvas.likeCount = Integer.parseInt(new String(likedB));
		
		// A fresh vector is assigned before any read, so if deserialization fails the engine keeps
		// this empty vector.
		KnightTestEngine.rmsVector = new Vector<RmsDataStore>(50);			
		
		byte[] data = Util.getRmsData(RMS_NAME);
		 // With no saved data, both counters start at zero and 50 default entries are created.
		 if(data == null){
			 KnightTestEngine.totalCollectedCoin = 0;
			 KnightTestCanvas.quickPlayHighScore = 0;
			 for(int i=0; i<50; ++i)
				 KnightTestEngine.rmsVector.addElement(new RmsDataStore());
				
		}
		else{
			 try {
				 ByteArrayInputStream bis = new ByteArrayInputStream(data);
				 // Values are read back in the same order that saveRMS writes them.
				 KnightTestEngine.totalCollectedCoin = (Integer)Serilize.deserialize(bis,null);
				 KnightTestCanvas.quickPlayHighScore = (Integer)Serilize.deserialize(bis,null);
				 KnightTestEngine.rmsVector = (Vector<RmsDataStore>) GladiatorSerilize.deserialize(bis, GladiatorSerilize.getInstance());
				 bis.close();
								
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void saveRMS(){
		 try { 
			 ByteArrayOutputStream bos = new ByteArrayOutputStream();
			 Serilize.serialize(new Integer(KnightTestEngine.totalCollectedCoin),bos);
			 Serilize.serialize(new Integer(KnightTestCanvas.quickPlayHighScore),bos);
			 GladiatorSerilize.serialize(KnightTestEngine.rmsVector, bos);
			 bos.flush();
			 // updateRecord deletes and recreates the store, so it holds only this snapshot.
			 Util.updateRecord(RMS_NAME,bos.toByteArray());
			 bos.close();				

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		
	}
	public void initialize () {
	       form = null;
	       RMS_NAME = "GladiatorInfo";
	   }

}
