/*
 * Builds the static challenge menu from a packed menu file laid out for a 640x360 design, scales
 * it to the configured screen and attaches a difficulty listener.
 */
package app.levels;

import com.garlevel.gtantra.GTantra;
import com.garlevel.miniframework.ResourceManager;
import app.store.BitReader;
import app.store.GameMenu;
import com.garlevel.knighttestgame.GameCanvas;
import com.garlevel.knighttestgame.GameConfig;

public final class ChallengeModeScreen {

	public static GameMenu challengeScreen;

	public static void load() {
		try {
			challengeScreen = BitReader.loadMenu(
					GTantra.getFileByteData("/challange_mode.menuex"), 640,
					360, GameConfig.screenWidth, GameConfig.screenHeight,GameCanvas.touchDown);
			challengeScreen.setEventListener(new DifficultyEventListener());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Runs whether or not the menu loaded.
		ResourceManager.getInstance().clear();

	}
}
