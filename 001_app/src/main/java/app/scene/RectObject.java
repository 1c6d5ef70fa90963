/*
 * Holds a rectangle shape whose width and height are read from a stream, and draws it as a filled
 * red box. Collision ignores the passed box and tests the rectangle, shifted by the screen scroll
 * offset and with its height quadrupled, against the engine's hitBox. The game state decides the
 * extra conditions. A hit clears the big-jump flag. Scaling happens once per instance.
 */
package app.scene;

import com.garlevel.knighttestgame.GamePlay;
import com.garlevel.knighttestgame.GameScreen;
import com.garlevel.util.TargetFinder;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import level.LevelManager;
import util.CollisionUtil;

public final class RectObject extends SceneObject {

    private int width;
    private int height;
    private boolean scaled = false;

    public void draw(Graphics g, int x, int y) {
        g.setColor(0xFF0000);
        g.fillRect(x, y, width, height);
    }

    public void load(InputStream in) throws IOException {
        super.load(in);
        // Width and height are each two-byte signed values.
        width = CollisionUtil.readSigned(in, 2);
        height = CollisionUtil.readSigned(in, 2);
    }

    public int getWidth2() {
        return width;
    }

    public int getHeight2() {
        return height;
    }

    public SceneItem doCollide(int tx, int ty, int tw, int th, SceneItem sa) {
        // States 4 and 9 take this branch. The state is read again inside it: a hit needs it not
        // to read 8, and it returns null instead of the item if it reads 3. The big jump is
        // cleared in both cases.
        if ((GamePlay.getState() == 4) || (GamePlay.getState() == 9)) {
            // The test rectangle is width wide and height << 2 tall, so a height of 10 is tested
            // as 40. The engine box is at its x and y plus hitBox[0] and hitBox[1], sized
            // hitBox[2] by hitBox[3].
            if (CollisionUtil.rectsOverlap(
                    sa.x + sa.getOffsetX() + GameScreen.getScrollOffset(),
                    sa.y + sa.getOffsetY(),
                    width,
                    height << 2,
                    GameScreen.engine.getX() + GameScreen.engine.hitBox[0],
                    GameScreen.engine.getY() + GameScreen.engine.hitBox[1],
                    GameScreen.engine.hitBox[2],
                    GameScreen.engine.hitBox[3])
                    && GamePlay.getState() != 8) {
                System.out.println("***************************** COLLIDE WITH RECTANGLE 1 ************************");
                GamePlay.setBigJumpActive(false);
                if (GamePlay.getState() == 3) {
                    System.out.println("#");
                    return null;
                } else {
                    return sa;
                }
            }
        } else if (CollisionUtil.rectsOverlap(
                sa.x + sa.getOffsetX() + GameScreen.getScrollOffset(),
                sa.y + sa.getOffsetY(),
                width,
                height << 2,
                GameScreen.engine.getX() + GameScreen.engine.hitBox[0],
                GameScreen.engine.getY() + GameScreen.engine.hitBox[1],
                GameScreen.engine.hitBox[2],
                GameScreen.engine.hitBox[3])
                && !TargetFinder.checkFacingUp(
                GamePlay.getInstance().getX(),
                GamePlay.getInstance().getY(),
                GamePlay.getInstance())) {
            GamePlay.setBigJumpActive(false);
            System.out.println("======= COLLIDE WITH RECTANGLE 2 ====");
            return sa;
        }
        return null;
    }

    /**
     * The scaled flag stops repeat scaling when several items share this shape.
     */
    public void scale(float f) {
        if (scaled) {
            return;
        }

        scaled = true;

        width = LevelManager.scaleValue(width, f);
        height = LevelManager.scaleValue(height, f);
    }
}
