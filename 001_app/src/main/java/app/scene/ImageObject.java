/*
 * Shows a shape as a cached image, looked up by the name read in the base record. It draws the
 * image or, when none was found, the red text "Image" at the drawing position. The size is the
 * image size, or 20 by 20 without an image. Collision chooses its test by the shape id and the
 * hard-mode flag. Two ids test against the engine's box instead of the box passed in.
 */
package app.scene;

import com.garlevel.knighttestgame.GameScreen;
import com.garlevel.util.ImageCache;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import level.LevelManager;
import util.CollisionUtil;

public final class ImageObject extends SceneObject {

    private Image image;

    public void draw(Graphics g, int x, int y) {
        if (image == null) {
            g.setColor(0xFF0000);
            g.drawString("Image", x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        g.drawImage(image, x, y, 0);
    }

    public void load(InputStream in) throws IOException {
        super.load(in);
        // super.load must run first because it reads the name used for the lookup. A null result
        // leads to the text fallback in draw and the 20-pixel size.
        image = ImageCache.getInstance().getImage(name);
    }

    public int getWidth2() {
        return image != null ? image.getWidth() : 20;
    }

    public int getHeight2() {
        return image != null ? image.getHeight() : 20;
    }

    public SceneItem doCollide(int tx, int ty, int tw, int th, SceneItem sa) {
        // In hard mode, an id 6 item whose camera-relative x is at or left of the engine's x
        // clears the hint and sub text while not paused. This does not by itself count as a hit.
        if (GameScreen.hardMode && sa.shape.id == 6) {
            if (!GameScreen.paused && sa.x - LevelManager.getInstance().getCameraX() <= GameScreen.engine.getX()) {
                GameScreen.getConfig().hintText = "";
                GameScreen.getConfig().subText = "";
            }
        }

        // For ids 5 and 62 the passed box is ignored. The other box's bottom is the engine's y and
        // its height is the collision height. With y 100 and height 30 it spans 70 to 100, and its
        // width comes from getBoxX.
        if (sa.shape.id == 5) {
            if (CollisionUtil.rectsOverlap(
                    sa.x + sa.getOffsetX(),
                    sa.y + sa.getOffsetY(),
                    getWidth2(),
                    getHeight2(),
                    GameScreen.engine.getX(),
                    GameScreen.engine.getY() - GameScreen.engine.getCollisionHeight(),
                    GameScreen.engine.getBoxX(),
                    GameScreen.engine.getCollisionHeight())) {
                return sa;
            }
        } else if (sa.shape.id == 62) {
            if (CollisionUtil.rectsOverlap(
                    sa.x + sa.getOffsetX(),
                    sa.y + sa.getOffsetY(),
                    getWidth2(),
                    getHeight2(),
                    GameScreen.engine.getX(),
                    GameScreen.engine.getY() - GameScreen.engine.getCollisionHeight(),
                    GameScreen.engine.getBoxX(),
                    GameScreen.engine.getCollisionHeight())) {
                return sa;
            }
        } else if (GameScreen.hardMode) {
            if (CollisionUtil.rectsOverlapAlt(
                    sa.x + sa.getOffsetX(),
                    sa.y + sa.getOffsetY(),
                    getWidth2(),
                    getHeight2(),
                    tx, ty, tw, th)) {
                return sa;
            }
        } else {
            if (CollisionUtil.rectsOverlap(
                    sa.x + sa.getOffsetX(),
                    sa.y + sa.getOffsetY(),
                    getWidth2(),
                    getHeight2(),
                    tx, ty, tw, th)) {
                return sa;
            }
        }

        return null;
    }
}
