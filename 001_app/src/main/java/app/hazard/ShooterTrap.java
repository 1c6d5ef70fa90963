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

public final class ShooterTrap extends IndexedObject {

    private boolean fired = false;
    private SequencePlayer launchAnim = new SequencePlayer(GameConfig.tileSet, 12);
    private SequencePlayer idleAnim = new SequencePlayer(GameConfig.tileSet, 10);

    public void draw(Graphics g, int x, int y) {
        if (!fired) {
            idleAnim.paintAndAdvanceDelayed(g, x, y, 0, true);
        } else if (!launchAnim.isFinished()) {
            launchAnim.paintAndAdvanceDelayed(g, x, y, 0, false);
        }
    }

    public int getWidth() {
        return idleAnim.getFrameHeight();
    }

    public void onAttached(SceneItem item) {
        if (launchAnim.isFinished()) {
            LevelManager.getInstance().removeLater(item);
        }
    }

    public int getHeight() {
        return idleAnim.getFrameWidth();
    }

    public void update() {
        idleAnim.reset();
        launchAnim.reset();
        fired = false;
    }

    public SceneItem doCollide(int carX, int carY, int carW, int carH, SceneItem item) {
        int triggerX = item.getX() + item.getOffsetX();
        int triggerY = item.getY() + item.getOffsetY();
        int triggerW = idleAnim.getFrameWidth();
        int triggerH = idleAnim.getFrameHeight();

        boolean hit = CollisionUtil.overlaps(triggerX, triggerY, triggerW, triggerH,
                GameScreen.player.getHitX(), GameScreen.player.getHitY(),
                GameScreen.player.getBoxX(), GameScreen.player.getCollisionHeight());

        if (hit && GamePlay.getState() != 9) {
            fired = true;
            return item;
        }
        return null;
    }
}
