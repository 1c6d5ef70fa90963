/*
 * Runs a swinging rope the player can grab. draw lays rope images along a line from the anchor to
 * a target point, and the launched, falling and held flags choose that point. doCollide tests the
 * same line against the player's box. A grab sets launched, game state 6 and the level's draw
 * order, and moves the player onto the rope end. Later onAttached calls shift the item left,
 * switch it to falling, then raise the angle until the item is queued for removal. update restores
 * the hanging state for reuse.
 */
package app.hazard;

import javax.microedition.lcdui.Graphics;

import app.scene.IndexedObject;
import app.scene.SceneItem;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GamePlay;
import com.garlevel.knighttestgame.GameScreen;
import geom.LinePath;
import geom.TrigTable;
import level.LevelManager;
import collision.CollisionUtil;

public final class Cannonball extends IndexedObject {

    private boolean launched = false, falling = false;
    private boolean held = false, primed = false;
    private int angle = 90, yOffset, targetY, targetX, launchSpeed;
    private LinePath path = new LinePath();

    /**
     * Each offset is a table value times a length, shifted right by 14, which divides by 16384:
     * with lowY 40 and a table value of 8192 the offset is 40 * 8192 >> 14 = 20. While launched
     * and not held, the rope end follows the player's x.
     */
    public void draw(Graphics g, int x, int y) {
        if (launched && !held) {
            targetX = GameScreen.player.getX() + GameScreen.player.pointsA[0];
            targetY = y + (GameConfig.lowY * TrigTable.sin(Math.abs(angle)) >> 14);
        } else if (!launched && !falling && !held) {
            targetX = x;
            targetY = y + (GameConfig.lowY * TrigTable.sin(Math.abs(angle)) >> 14);
        } else if (falling && !held) {
            targetX = x + (GameConfig.lowY * TrigTable.cos(Math.abs(angle)) >> 14);
            targetY = y + (GameConfig.lowY * TrigTable.sin(Math.abs(angle)) >> 14);
        } else if (held) {
            // When held, the rope length is launchSpeed, set by setHeld, instead of lowY.
            targetX = x + (launchSpeed * TrigTable.cos(Math.abs(angle)) >> 14);
            targetY = y + (launchSpeed * TrigTable.sin(Math.abs(angle)) >> 14);
        }

        // The vertical span of the rope is kept so getWidth can report it.
        yOffset = targetY - y;

        // draw the rope as a chain of images along the line to the target
        path.start(x, y, targetX, targetY);
        while (!path.isDone()) {
            g.drawImage(GameConfig.rope.getImage(), path.getX() - 5, path.getY() - 5, 0);
            // Stepping by the rope image height places the images end to end until the path
            // reports done.
            path.step(GameConfig.rope.getImage().getHeight());
        }
    }

    public int getWidth() {
        return yOffset;
    }

    public void setLaunched(boolean val) {
        launched = val;
    }

    public void onAttached(SceneItem item) {
        if (launched) {
            item.setX(item.getX() - GameConfig.jumpSpeed);
            // The switch to falling waits until the game state is no longer 6, the state a grab
            // sets. It happens only once, because falling stays true until update.
            if (GamePlay.getState() != 6 && !falling) {
                falling = true;
                angle = 0;
                launched = false;
            }
        } else if (falling || held) {
            if (!launched) {
                // From angle 0 the steps are 20, 40, 60, 80 and 100, so the sixth call queues
                // removal; a held rope starts at 20 and needs five calls.
                if (angle < 90) angle += 20;
                else LevelManager.getInstance().removeLater(item);
            }
        }
    }

    public int getHeight() {
        return 0;
    }

    public void update() {
        launched = falling = false;
        angle = 90;
        primed = false;
        setHeld(false);
        yOffset = GameConfig.lowY;
    }

    public SceneItem doCollide(int cx, int cy, int cw, int ch, SceneItem item) {
        if (!launched && !falling) {
            // While the rope hangs, the target is recomputed here in screen x, so the overlap test
            // uses the current item position and camera.
            targetX = item.getX() - LevelManager.getInstance().getCameraX();
            targetY = item.getY() + (GameConfig.lowY * TrigTable.sin(Math.abs(angle)) >> 14);
        }

        boolean swingHit = CollisionUtil.overlapsAt(
            item.getX(), item.getY(), targetX, targetY,
            GameScreen.player.getX() + GameScreen.player.offsetsA[0],
            GameScreen.player.getY() + GameScreen.player.offsetsA[1],
            GameScreen.player.offsetsA[2],
            GameScreen.player.offsetsA[3]
        );

        // A grab needs no earlier launch, a state other than 8, and a rope on a different layer
        // from the level's current draw order.
        if (swingHit && !launched && GamePlay.getState() != 8 &&
                GameScreen.getLevel().drawOrder != item.getLayer()) {

            int swingY = item.getY() + item.getOffsetY() +
                (GameConfig.lowY * TrigTable.sin(Math.abs(angle)) >> 14);

            GameScreen.player.setY(swingY + GamePlay.getInstance().engine.getOffset(21) -
                GameConfig.rope.getImage().getHeight());

            launched = true;
            GamePlay.setState(6);
            GameScreen.getLevel().drawOrder = item.getLayer();

            // Zeroing the player's offsetsA box leaves later tests that read it with a zero-sized
            // box at the player's position.
            GameScreen.player.offsetsA[0] = GameScreen.player.offsetsA[1] = 0;
            GameScreen.player.offsetsA[2] = GameScreen.player.offsetsA[3] = 0;

            return item;
        }

        return null;
    }

    public void setHeld(boolean h) {
        held = h;
        // primed makes only the first setHeld(true) after update set the length to twice lowY and
        // the angle to 20; with lowY 40 that length is 80.
        if (h && !primed) {
            primed = true;
            launchSpeed = GameConfig.lowY << 1;
            angle = 20;
        }
    }

    public boolean isHeld() {
        return held;
    }

}
