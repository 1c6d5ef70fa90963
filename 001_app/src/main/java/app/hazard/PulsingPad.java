/*
 * Runs a pad that waits until its screen x is left of the screen's middle, then drops by spacing
 * on each onAttached call until a ground probe near its bottom edge succeeds. Until it triggers,
 * draw blinks an alert icon centred under the pad. doCollide tests the pad's image box against the
 * given rectangle. update resets the trigger and the blink counter.
 */
package app.hazard;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.scene.IndexedObject;
import app.scene.SceneItem;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.util.TargetFinder;
import level.LevelManager;
import actor.Character;
import collision.CollisionUtil;

public final class PulsingPad extends IndexedObject implements Character {

    private boolean triggered = false;
    private int frameCounter = 0;

    public void draw(Graphics g, int x, int y) {
        frameCounter++;
        g.drawImage(GameConfig.hazard4.getImage(), x, y, 0);

        // blink the alert icon every other frame until triggered
        if (!this.triggered && frameCounter % 2 == 0) {
            Image arrow = GameConfig.alertIcon.getImage();
            // Centring: a pad width of 32 and an icon width of 16 give ax = x + 8.
            int ax = x + ((GameConfig.hazard4.getImage().getWidth() - GameConfig.alertIcon.getImage().getWidth()) >> 1);
            int ay = y + GameConfig.hazard4.getImage().getHeight();
            g.drawImage(arrow, ax, ay, 0);
        }
    }

    public int getWidth() {
        return GameConfig.hazard4.getImage().getHeight();
    }

    public void onAttached(SceneItem item) {
        // With screenWidth 240 the pad triggers at a screen x below 120; the flag stays set until
        // update.
        if (item.getX() - LevelManager.getInstance().getCameraX() < GameConfig.screenWidth >> 1) {
            triggered = true;
        }

        if (this.triggered && 
            !TargetFinder.checkFacingUp(item.getX() - LevelManager.getInstance().getCameraX(),
                                        item.getY() + getWidth() - GameConfig.scrollSpeed, this)) {
            item.setY(item.getY() + GameConfig.spacing);
        }
    }

    public int getHeight() {
        return GameConfig.hazard4.getImage().getWidth();
    }

    public void update() {
        triggered = false;
        frameCounter = 0;
    }

    public SceneItem doCollide(int px, int py, int pw, int ph, SceneItem item) {
        int ax = item.getX() + item.getOffsetX();
        int ay = item.getY() + item.getOffsetY();

        // getHeight gives the image width and getWidth gives its height, so the box matches the
        // image.
        boolean hit = CollisionUtil.overlaps(ax, ay, getHeight(), getWidth(), px, py, pw, ph);
        return hit ? item : null;
    }

    public int getOffsetX() {
        return -1;
    }

    public int getOffsetY() {
        return -1;
    }

    public int getType() {
        return 3;
    }
}
