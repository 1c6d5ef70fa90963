package app.hazard;

import app.scene.IndexedObject;
import app.scene.SceneItem;
import collision.CollisionUtil;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GamePlay;
import com.garlevel.knighttestgame.GameScreen;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;
import sprite.SequencePlayer;

public final class Pickup extends IndexedObject {

    private SequencePlayer idle = new SequencePlayer(GameConfig.leftPanel, 7);
    private SequencePlayer burst = new SequencePlayer(GameConfig.leftPanel, 10);
    private int effectX;
    private int effectY;

    public Pickup() {
    }

    @Override
    public void draw(final Graphics g, final int x, final int y) {
        if (collidable) {
            idle.paintAndAdvanceDelayed(g, x, y, 0, true);
        } else {
            if (!collidable && !burst.isFinished()) {
                burst.paintAndAdvanceDelayed(g, effectX, effectY, 0, false);
            }
        }
    }

    @Override
    public int getWidth2() {
        return idle.getFrameHeight();
    }

    @Override
    public int getHeight2() {
        return idle.getFrameWidth();
    }

    @Override
    public void update() {
        idle.reset();
    }

    @Override
    public void onAttached(final SceneItem parent) {
        if (collidable) {
            parent.setX(parent.getX() - GameConfig.pad);
            if (CollisionUtil.overlaps(parent.getX(), parent.getY() + idle.getOffsetY(),
                    idle.getFrameWidth(),
                    idle.getFrameHeight(), GameScreen.player.getX() + GamePlay.sharedVelocity[0],
                    GameScreen.player.getY() + GamePlay.sharedVelocity[1], GamePlay.sharedVelocity[2], GamePlay.sharedVelocity[3])
                    && GamePlay.getState() == 9 && parent.getX()
                    - LevelManager.getInstance().getCameraX() > GameScreen.player.getX()) {
                GameScreen.score += 200;
                effectX = parent.getX() + (idle.getFrameWidth() >> 1) - LevelManager.getInstance().getCameraX();
                effectY = parent.getY() + parent.getOffsetY() - GameConfig.mainScreen.getScrollY();
                collidable = false;
            }
        } else {
            if (burst.isFinished()) {
                LevelManager.getInstance().removeLater(parent);
            }
        }
    }

    @Override
    public SceneItem doCollide(final int x, final int y, final int w, final int h,
            final SceneItem other) {
        if (CollisionUtil.overlaps(other.getX() + other.getOffsetX(), other.getY()
                + other.getOffsetY() + idle.getOffsetY(), idle.getFrameWidth(),
                idle.getFrameHeight(), x, y, w, h)) {
            return other;
        }
        return null;
    }
}
