/*
 * Draws a fixed hazard image and, until it is triggered, a blinking alert icon centred under it.
 * onAttached triggers it once the parent's on-screen x falls below half the screen width minus
 * jumpSpeed. After that, each call moves the parent down by spacing unless
 * TargetFinder.checkFacingUp returns true for the point below it. update clears the trigger and
 * the blink counter.
 */
package app.hazard;

import app.scene.IndexedObject;
import app.scene.SceneItem;
import collision.CollisionUtil;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.util.TargetFinder;
import entity.Character;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;

public final class Pedestal extends IndexedObject implements Character {

    private boolean triggered = false;
    private int frameCount = 0;

    @Override
    public void draw(final Graphics g, final int x, final int y) {
        // The counter advances once per draw, and the icon shows only on even counts, so it blinks
        // every other frame.
        ++frameCount;
        g.drawImage(GameConfig.hazard1.getImage(), x, y, 0);
        if (!triggered && frameCount % 2 == 0) {
            // Subtraction binds tighter than the shift, so the icon is offset by half the width
            // difference: a 32-wide hazard and a 16-wide icon give x + 8.
            g.drawImage(
                    GameConfig.alertIcon.getImage(),
                    x + (GameConfig.hazard1.getImage().getWidth() - GameConfig.alertIcon.getImage().getWidth() >> 1),
                    y + GameConfig.hazard1.getImage().getHeight(), 0);
        }
    }

    @Override
    public int getWidth2() {
        return GameConfig.hazard1.getImage().getHeight();
    }

    @Override
    public int getCenterX() {
        return 0;
    }

    @Override
    public int getCenterY() {
        return 0;
    }

    @Override
    public void onAttached(final SceneItem parent) {
        // On-screen x is world x minus camera x; once triggered stays true until update.
        if (parent.getX() - LevelManager.getInstance().getCameraX() < (GameConfig.screenWidth
                >> 1) - GameConfig.jumpSpeed) {
            triggered = true;
        }
        if (triggered && !TargetFinder.checkFacingUp(parent.getX()
                - LevelManager.getInstance().getCameraX(), parent.getY()
                + this.getWidth2(), this)) {
            parent.setY(parent.getY() + GameConfig.spacing);
        }
    }

    @Override
    public int getHeight2() {
        return GameConfig.hazard1.getImage().getWidth();
    }

    @Override
    public void update() {
        triggered = false;
        frameCount = 0;
    }

    @Override
    public int getPadding() {
        return 2;
    }

    @Override
    public SceneItem doCollide(final int x, final int y, final int w, final int h,
            final SceneItem other) {
        // The box is the hazard image's width by its height, at the parent's offset position;
        // other is returned on overlap, otherwise null.
        if (CollisionUtil.overlaps(other.getX() + other.getOffsetX(), other.getY()
                + other.getOffsetY(), getHeight2(),
                getWidth2(), x, y, w, h)) {
            return other;
        }
        return null;
    }
}
