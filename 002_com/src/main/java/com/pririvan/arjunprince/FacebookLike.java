package com.pririvan.arjunprince;

import com.garlevel.miniframework.Container;
import com.garlevel.util.Util;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public class FacebookLike {
	public static Container facebookContainer;
	
	
	public static final String LIKED = "liked";
	public static int likeCount;
	
	
	
	
	public static void paint(Graphics g) {
		facebookContainer.paintUI(g);
	}

	
	public static void callKeyPressed(int keyCode, int iGameKey) {
		if(Util.isRightSoftkeyPressed(keyCode) || Util.isLeftSoftkeyPressed(keyCode)) {

		}
		facebookContainer.keyPressed(keyCode, iGameKey);
	}
	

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

	}
	

	public static void goToLike() {
		likeCount=4;
		String likeValue = Integer.toString(likeCount);
		Util.updateRecord(LIKED, likeValue.getBytes());
		 
		String url="http://m.facebook.com/examplestudiogames";
			try {
				ArjunBaliMidlet.getInstance().platformRequest(url);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
			ArjunBaliMidlet.getInstance().notifyDestroyed();	

	
	}
	public static void goToExit() {
		likeCount++;
		String likeValue = Integer.toString(likeCount);
		Util.updateRecord(LIKED, likeValue.getBytes());
		ArjunBaliMidlet.getInstance().notifyDestroyed();
		
	}

}
