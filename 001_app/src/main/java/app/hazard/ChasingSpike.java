package app.hazard;

import javax.microedition.lcdui.Graphics;

import app.scene.IndexedObject;
import app.scene.SceneItem;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GamePlay;
import com.garlevel.knighttestgame.GameScreen;
import level.LevelManager;
import collision.CollisionUtil;
import sprite.SequencePlayer;

public final class ChasingSpike extends IndexedObject {

    private SequencePlayer chaseAnim = new SequencePlayer(GameConfig.leftPanel, 10);
    private SequencePlayer idleAnim = new SequencePlayer(GameConfig.leftPanel, 8);
    private int chaseX, chaseY;

    public void draw(Graphics g, int x, int y) {
        if (this.collidable) {
            idleAnim.paintAndAdvanceDelayed(g, x, y, 0, true);
            return;
        }

        if (!this.collidable && !chaseAnim.isFinished()) {
            chaseAnim.paintAndAdvanceDelayed(g, chaseX, chaseY, 0, false);
        }
    }

    public int getWidth() {
        return idleAnim.getFrameHeight();
    }

    public int getHeight() {
        return idleAnim.getFrameWidth();
    }

    public void update() {
        idleAnim.reset();
    }

    public void onAttached(SceneItem item) {
        if (this.collidable) {
            int snapY = item.getY() + (GameConfig.spacing >> 1) - GameConfig.leftPanel.getRowHeight(28);

            if (snapY < GameScreen.player.groundY - GameConfig.hintY) {
                item.setY(item.getY() + (GameConfig.spacing >> 1));
            } else if (item.getY() > GameScreen.player.groundY - (GameConfig.hintY >> 1)) {
                item.setY(item.getY() - GameConfig.spacing);
            }

            item.setX(item.getX() - (GameConfig.spacing >> 1));

            int px = item.getX() + idleAnim.getOffsetX();
            int py = item.getY() + idleAnim.getOffsetY();
            int pw = idleAnim.getFrameWidth();
            int ph = idleAnim.getFrameHeight();

            boolean hit = CollisionUtil.overlaps(px, py, pw, ph,
                    GameScreen.player.getX() + GamePlay.sharedVelocity[0],
                    GameScreen.player.getY() + GamePlay.sharedVelocity[1],
                    GamePlay.sharedVelocity[2],
                    GamePlay.sharedVelocity[3]);

            if (hit && GamePlay.getState() == 9 &&
                    item.getX() - LevelManager.getInstance().getCameraX() > GameScreen.player.getX()) {

                GameScreen.score += 200;
                chaseX = item.getX() + (idleAnim.getFrameWidth() >> 1) - LevelManager.getInstance().getCameraX();
                chaseY = item.getY() + item.getOffsetY() - GameConfig.mainScreen.getHeight();
                this.collidable = false;
            }

        } else if (chaseAnim.isFinished()) {
            LevelManager.getInstance().removeLater(item);
        }
    }

    public SceneItem doCollide(int px, int py, int pw, int ph, SceneItem item) {
        int ax = item.getX() + idleAnim.getOffsetX() + item.getOffsetX();
        int ay = item.getY() + idleAnim.getOffsetY() + item.getOffsetY();
        int aw = idleAnim.getFrameWidth();
        int ah = idleAnim.getFrameHeight();

        boolean hit = CollisionUtil.overlaps(ax, ay, aw, ah, px, py, pw, ph);
        return hit ? item : null;
    }
}
