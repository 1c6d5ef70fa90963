package app.hazard;

import com.garlevel.knighttestgame.GameCanvas;
import javax.microedition.lcdui.Graphics;
import app.scene.IndexedObject;
import app.scene.SceneItem;
import sprite.SequencePlayer;
import util.CollisionUtil;

public final class ChargeTrigger extends IndexedObject {
    private SequencePlayer sprite;
    private boolean triggered = false;

    public ChargeTrigger() {
        sprite = new SequencePlayer(GameCanvas.leftPanel, 9);
    }

    public final void draw(Graphics graphics, int x, int y) {
        sprite.paintAndAdvanceDelayed(graphics, x, y, 0, true);
    }

    public final int getHeight() {
        return sprite.getFrameHeight();
    }

    public final int getWidth() {
        return sprite.getFrameWidth();
    }

    public final void reset() {
        sprite.reset();
        triggered = false;
    }

    // Reports the collision only once until the trigger is reset.
    public final SceneItem doCollide(int x, int y, int width, int height, SceneItem other) {
        if (CollisionUtil.intersects(other.getX() + other.getOffsetX() + sprite.getOffsetX(), other.getY() + other.getOffsetY(), sprite.getFrameWidth(), sprite.getFrameHeight(),
                x, y, width, height) && !triggered) {
            triggered = true;
            return other;
        }
        return null;
    }
}
