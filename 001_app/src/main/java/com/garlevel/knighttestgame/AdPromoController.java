/*
 * Keeps a counter in the record store under the key "liked". openFacebookAndAds sets it to 4,
 * saves it, and then asks the midlet to open a fixed web page. recordLikeAndShowAds loads the
 * stored count, adds one and saves it back.
 */
package com.garlevel.knighttestgame;

import com.garlevel.util.GameUtils;
import java.util.Hashtable;
import javax.microedition.io.ConnectionNotFoundException;
import com.garlevel.gtantra.GTantra;
import com.garlevel.miniframework.ResourceManager;
import app.store.BitReader;
import app.store.GameMenu;

public final class AdPromoController {
	private static int likeCount;
	public static GameMenu menu; 
	
	public static void showMenu() {
	}
	
	static Hashtable vservConfigHashTable ;
	public static void openFacebookAndAds() {
		likeCount=4;
		GameUtils.saveRecord("liked", Integer.toString(likeCount).getBytes());
		try {
			GladiatorEscapeMidlet.getInstance().platformRequest(
					"http://m.facebook.com/examplestudio");
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}

	}
	
	public static void recordLikeAndShowAds() {
		// The count is stored as decimal text. With no record, the static value in memory (0 at
		// start) is incremented instead.
		byte[] liked = GameUtils.loadRecord("liked");
		if (liked != null) {
			likeCount = Integer.parseInt(new String(liked));
		}
		likeCount++;
		GameUtils.saveRecord("liked", Integer.toString(likeCount).getBytes());
	}
	
}
