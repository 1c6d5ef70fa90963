package com.garlevel.knighttestgame;

import com.garlevel.util.GameUtils;
import java.util.Hashtable;
import javax.microedition.io.ConnectionNotFoundException;
import sprite.SpriteSheet;
import app.store.AssetCache;
import app.store.BitReader;
import app.store.GameMenu;

public final class AdPromoController {
	private static int likeCount;
	public static GameMenu menu; 
	
	public static void showMenu() {
		GameConfig.facebookLike.loadScaled();
		GameConfig.cancelImage.loadScaled();
		GameConfig.fbLike.loadScaled();
		GameConfig.cancelSelection.loadScaled();

		AssetCache.getInstance().putImage(0, GameConfig.facebookLike.getImage());
		AssetCache.getInstance().putImage(1, GameConfig.cancelImage.getImage());
		AssetCache.getInstance().putImage(2, GameConfig.fbLike.getImage());
		AssetCache.getInstance().putImage(3, GameConfig.cancelSelection.getImage());
		try {
			menu = BitReader.createMenu(
					SpriteSheet.loadResource("/facebook.menuex"),
					240, 320, GameConfig.screenWidth, GameConfig.screenHeight,
					GameCanvas.touchDown);
		} catch (Exception e) {
			e.printStackTrace();
		}

		menu.setListener(new SoundEventListener());
		GameCanvas.getInstance().setState(16);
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

		vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put ("analyticsName", "DIAMOND_PICK");
		vservConfigHashTable.put ("propId", "YOUR_PROP_ID");

		VservAgent vservAgent = new VservAgent (GladiatorEscapeMidlet.getInstance(), vservConfigHashTable);
		vservAgent.showAtEnd ();

		vservConfigHashTable = new Hashtable ();
		vservConfigHashTable.put ("appId_end", "YOUR_APP_ID");
		vservConfigHashTable.put ("showAt", "both");
		vservConfigHashTable.put ("cancelLabel", "Continue");
		vservConfigHashTable.put ("viewMandatory_end", "true");

		VSERV_BCI_CLASS_000 vservBCiClass = new VSERV_BCI_CLASS_000 (GladiatorEscapeMidlet.getInstance(), vservConfigHashTable);
		vservBCiClass.showAtEnd ();
	}
	
	public static void recordLikeAndShowAds() {
		likeCount++;
		GameUtils.saveRecord("liked", Integer.toString(likeCount).getBytes());
		vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put ("analyticsName", "DIAMOND_PICK");
		vservConfigHashTable.put ("propId", "YOUR_PROP_ID");

		VservAgent vservAgent = new VservAgent (GladiatorEscapeMidlet.getInstance(), vservConfigHashTable);
		vservAgent.showAtEnd ();

		vservConfigHashTable = new Hashtable ();
		vservConfigHashTable.put ("appId_end", "YOUR_APP_ID");
		vservConfigHashTable.put ("showAt", "both");
		vservConfigHashTable.put ("cancelLabel", "Continue");
		vservConfigHashTable.put ("viewMandatory_end", "true");

		VSERV_BCI_CLASS_000 vservBCiClass = new VSERV_BCI_CLASS_000 (GladiatorEscapeMidlet.getInstance(), vservConfigHashTable);
		vservBCiClass.showAtEnd ();
		
	}
	
}
