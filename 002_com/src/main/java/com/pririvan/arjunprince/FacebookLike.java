/*
 * Runs a like-prompt screen. loadFacebookContainer loads four images into ResourceManager slots 0
 * to 3, builds a menu Container from /facebook.menuex and switches the canvas to STATE_FACEBOOK.
 * paint and the input handlers then forward to that static container, so loading must come first.
 * goToLike and goToExit store likeCount under the "liked" record and then run showEndAd.
 */
package com.pririvan.arjunprince;

import com.garlevel.gtantra.GTantra;
import com.garlevel.knighttestgame.SoundEventListener;
import com.garlevel.knighttestgame.VSERV_BCI_CLASS_000;
import com.garlevel.knighttestgame.VservAgent;
import com.garlevel.miniframework.Container;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.util.Util;

import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public class FacebookLike {
	/**
	 * Null until loadFacebookContainer assigns it, and every paint or input method dereferences
	 * it.
	 */
	public static Container facebookContainer;
	
	
	public static final String LIKED = "liked";
	static Hashtable vservConfigHashTable;
	
	
	
	
	public static void paint(Graphics g) {
		facebookContainer.paintUI(g);
	}

	
	public static void callKeyPressed(int keyCode, int iGameKey) {
		if(Util.isRightSoftkeyPressed(keyCode) || Util.isLeftSoftkeyPressed(keyCode)) {

		}
		facebookContainer.keyPressed(keyCode, iGameKey);
	}
	

	/**
	 * Soft keys are handled on release and never reach the container: the right one calls
	 * notifyDestroyed, the left one only prints a line.
	 */
	public static void callKeyReleased(int keyCode, int iGameKey) {
		if (Util.isRightSoftkeyPressed(keyCode)) {
			ArjunBaliMidlet.getInstance().notifyDestroyed();
		} else if (Util.isLeftSoftkeyPressed(keyCode)) {
			System.out.println("do exit");
		}else {
			facebookContainer.keyReleased(keyCode, iGameKey);
		}
	}
	public static void callPointerPressed(int x, int y) {
		facebookContainer.pointerPressed(x, y);
	}
	

	public static void callPointerReleased(int x, int y) {
		facebookContainer.pointerReleased(x, y);
	}
	
	public static void callPointerDragged(int x, int y) {
		facebookContainer.pointerDragged(x, y);
	}


	public static void loadFacebookContainer() {
		Constant.FACEBOOK_LIKE.loadImage();
		Constant.CANCEL_IMAGE.loadImage();
		Constant.FB_LIKE.loadImage();
		Constant.CANCEL_SELECTION.loadImage();

		// Images go into ResourceManager slots 0 to 3 before the container is built from the menu
		// file.
		ResourceManager.getInstance().setImageResource(0, Constant.FACEBOOK_LIKE.getImage());
		ResourceManager.getInstance().setImageResource(1, Constant.CANCEL_IMAGE.getImage());
		ResourceManager.getInstance().setImageResource(2, Constant.FB_LIKE.getImage());
		ResourceManager.getInstance().setImageResource(3, Constant.CANCEL_SELECTION.getImage());
		try {
			facebookContainer = com.garlevel.miniframework.Util.loadContainer(
					GTantra.getFileByteData("/facebook.menuex"),
					240, 320, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT,
					KnightTestCanvas.isTouchScreen);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener is set and the state switched only after the container has been built.
		facebookContainer.setEventManager(new SoundEventListener());
		KnightTestCanvas.getInstance().setGameState(Constant.STATE_FACEBOOK);
	}
	

	public static void goToLike() {
		// Sets likeCount to 4 and saves it as decimal text, so the record holds the bytes of "4".
		KnightTestCanvas.likeCount=4;
		String likeValue = Integer.toString(KnightTestCanvas.likeCount);
		Util.updateRecord(LIKED, likeValue.getBytes());
		 
		String url="http://m.facebook.com/examplestudiogames";
			try {
				// If the page cannot be opened, the exception is printed and showEndAd still runs.
				ArjunBaliMidlet.getInstance().platformRequest(url);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		showEndAd();
	}
	public static void goToExit() {
		// Adds one to likeCount, e.g. 1 becomes 2, and saves it as text under the same record.
		KnightTestCanvas.likeCount++;
		String likeValue = Integer.toString(KnightTestCanvas.likeCount);
		Util.updateRecord(LIKED, likeValue.getBytes());
		showEndAd();
	}


	/** The end ad, which ends the MIDlet. */
	static void showEndAd() {
		// Two ad agents run in turn, each built from its own fresh Hashtable; the static field is
		// reassigned between them.
		vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put ("analyticsName", "DIAMOND_PICK");
		vservConfigHashTable.put ("propId", "YOUR_PROP_ID");

		VservAgent vservAgent = new VservAgent (ArjunBaliMidlet.getInstance(), vservConfigHashTable);
		vservAgent.showAtEnd ();

		vservConfigHashTable = new Hashtable ();
		vservConfigHashTable.put ("appId_end", "YOUR_APP_ID");
		vservConfigHashTable.put ("showAt", "both");
		vservConfigHashTable.put ("cancelLabel", "Continue");
		vservConfigHashTable.put ("viewMandatory_end", "true");

		VSERV_BCI_CLASS_000 vservBCiClass = new VSERV_BCI_CLASS_000 (ArjunBaliMidlet.getInstance(), vservConfigHashTable);
		vservBCiClass.showAtEnd ();
	}
}
