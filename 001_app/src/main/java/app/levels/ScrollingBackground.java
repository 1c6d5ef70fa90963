/*
 * Scrolls one image leftward as two copies placed side by side, so the strip looks unbroken.
 * scroll moves both copies each frame, and drawBackground paints them clipped to the image's
 * height.
 */
package app.levels;

import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground {
	private Image image;
	private int scrollX;
	private int scrollY;
	private int scrollSpeed;
	private int secondScrollX = 0;

	public ScrollingBackground(Image image, int flags, int speed) {
		this.image = image;
		scrollY = 0;
		// The second copy starts one image width to the right, directly after the first.
		this.secondScrollX = image.getWidth();
		scrollSpeed = speed;
	}

	public final void drawBackground(Graphics graphics) {
		// The clip keeps drawing within the image's rows and is reset to the full screen
		// afterwards, so later drawing is not cut.
		graphics.setClip(0, 0, GameConfig.screenWidth, image.getHeight());
		graphics.drawImage(this.image, this.scrollX, this.scrollY, 20);
		if (scrollX != 0) {
			graphics.drawImage(this.image, this.secondScrollX, this.scrollY, 20);
		}
		graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	public final void scroll() {
		// Both copies move by the game frame speed plus this layer's own speed.
		this.scrollX -= GameScreen.getFrameSpeed() + scrollSpeed;
		this.secondScrollX -= GameScreen.getFrameSpeed() + scrollSpeed;
		// A copy that is fully off the left edge jumps one screen width past the other copy.
		if (this.scrollX <= -image.getWidth()) {
			this.scrollX = secondScrollX + GameConfig.screenWidth;
		}
		if (this.secondScrollX <= -image.getWidth()) {
			this.secondScrollX = scrollX + GameConfig.screenWidth;
		}
	}
}
