package app.hazard;

import app.scene.IndexedObject;
import app.scene.SceneItem;
import collision.CollisionUtil;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GameScreen;
import com.garlevel.util.GameUtils;
import geom.LinePath;
import geom.TrigTable;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;
import sprite.SequencePlayer;

public final class Turret extends IndexedObject {

    private SequencePlayer anim;
    private int frameCount = 0;
    private int aimX;
    private int aimY;
    private static int speed = 145;
    private final int[] angleSteps;
    private final int[] offsets;
    private boolean active2;
    private final LinePath path;

    public Turret() {
        this.active2 = false;
        this.angleSteps = new int[]{0, 15, 41, 66, 90, 114, 139};
        this.offsets = new int[4];
        this.path = new LinePath();
        Turret.speed = GameConfig.bottomY;
        this.anim = new SequencePlayer(GameConfig.rightPanel, 0);
    }

    public void draw(final Graphics g, final int x, final int y) {
        ++frameCount;
        if (!anim.isFinished() && active2) {
            while (!path.isFinished()) {
                g.drawImage(GameConfig.rope.getImage(), path.getX() - 5, path.getY() - 5
                        - GameConfig.mainScreen.getScrollY(), 0);
                path.advance(GameConfig.rope.getImage().getHeight());
            }
            anim.paintAndAdvanceDelayed(g, this.aimX, this.aimY - GameConfig.mainScreen.getScrollY(),
                    0, false);
            GameConfig.rightPanel.fetchOffsets(anim.getImageIndex(), offsets, 0);

        }
        if (GameScreen.player.getX() < x - GameConfig.bottomEdge && frameCount % 2 == 0) {
            g.drawImage(GameConfig.alertIcon.getImage(), x - GameConfig.bottomEdge, y
                    + GameConfig.bottomEdge, 0);
        }
    }

    @Override
    public int getWidth2() {
        return this.aimY + offsets[3];
    }

    @Override
    public int getHeight2() {
        return anim.getFrameWidth();
    }

    @Override
    public void update() {
        anim.reset();
        active2 = false;
        Turret.speed = GameConfig.bottomY;
    }

    public void onAttached(final SceneItem parent) {
        if (parent.getY() < GameScreen.player.getY() && parent.getX()
                - LevelManager.getInstance().getCameraX() < GameConfig.screenWidth >> 1 && !active2) {
            active2 = true;
        }
        if (anim.isFinished()) {
            LevelManager.getInstance().removeLater(parent);
        }
        // trig values are fixed-point, scaled by 2^14
        if (!active2 || anim.isFinished()) {
            this.aimX = parent.getX() - LevelManager.getInstance().getCameraX()
                    + (speed * TrigTable.cos(angleSteps[0]) >> 14);
            this.aimY = parent.getY() + (speed * TrigTable.sin(angleSteps[0]) >> 14);
        } else {
            if (!anim.isFinished()) {
                this.aimX = parent.getX() - LevelManager.getInstance().getCameraX()
                        + (speed * TrigTable.cos(angleSteps[anim.getFrame() + 1]) >> 14);
                this.aimY = parent.getY()
                        + (speed * TrigTable.sin(angleSteps[anim.getFrame() + 1]) >> 14);
            }
            path.setPoints(parent.getX() - LevelManager.getInstance().getCameraX(), parent.getY(),
                    aimX, aimY);
        }
    }

    @Override
    public SceneItem doCollide(final int x, final int y, final int w, final int h,
            final SceneItem other) {
        if (GameUtils.rectsOverlap(this.aimX + anim.getOffsetX(),
                this.aimY + anim.getOffsetY(),
                anim.getFrameWidth(), anim.getFrameHeight(), x, y, w, h)
                || CollisionUtil.overlapsAt(other.getX(), other.getY(), this.aimX,
                        this.aimY, x, y, w, h)) {
            if (other.getY() < GameScreen.player.getY()) {
                return other;
            }
        }
        return null;
    }
}
