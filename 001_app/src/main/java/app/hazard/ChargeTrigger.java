/*
 * A static marker drawn with animation 9 that reports one overlap with the box passed to doCollide
 * until reset clears its latch.
 */
package app.hazard;

import com.garlevel.knighttestgame.GameCanvas;
import javax.microedition.lcdui.Graphics;
import app.scene.IndexedObject;
import app.scene.SceneItem;
import com.garlevel.gtantra.GAnim;
import util.CollisionUtil;

public final class ChargeTrigger extends IndexedObject {
    private GAnim sprite;
    /**
     * Latch that reset clears; set the first time an overlap is reported.
     */
    private boolean triggered = false;

    public ChargeTrigger() {
        sprite = new GAnim(GameCanvas.leftPanel, 9);
    }

    public final void draw(Graphics graphics, int x, int y) {
        sprite.render(graphics, x, y, 0, true);
    }

    public final int getHeight() {
        return sprite.getCurrentFrameHeight();
    }

    public final int getWidth() {
        return sprite.getCurrentFrameWidth();
    }

    public final void reset() {
        sprite.reset();
        triggered = false;
    }

    // Reports the collision only once until the trigger is reset.
    public final SceneItem doCollide(int x, int y, int width, int height, SceneItem other) {
        // The marker's box is the current frame placed at the other item's position plus its
        // offsets and the frame's minimum x. Overlap is tested before the latch is checked.
        if (CollisionUtil.intersects(other.getX() + other.getOffsetX() + sprite.getCurrentFrameMinimumX(), other.getY() + other.getOffsetY(), sprite.getCurrentFrameWidth(), sprite.getCurrentFrameHeight(),
                x, y, width, height) && !triggered) {
            triggered = true;
            return other;
        }
        return null;
    }
}
