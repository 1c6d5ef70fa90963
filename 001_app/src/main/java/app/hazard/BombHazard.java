/*
 * A hazard that creeps left 2 pixels per update until a trap or the hero triggers it, then plays
 * its active animation in place. Update scans the level's sprites for traps, tests the hero in
 * game states 1, 3 and 4, and adds 200 to the score on a hero hit. It also stores the last screen
 * position, which draw uses once the hazard is activated. Reset clears the flags and rewinds the
 * idle and active animations.
 */
package app.hazard;

import com.garlevel.knighttestgame.GameCanvas;
import com.garlevel.knighttestgame.GamePlay;
import com.garlevel.knighttestgame.GameScreen;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;
import app.scene.IndexedObject;
import app.scene.SceneItem;
import com.garlevel.gtantra.GAnim;
import util.CollisionUtil;

public final class BombHazard extends IndexedObject {
    /**
     * True only when the hero, not a trap, caused activation; in state 4 draw then adds the hit
     * animation over the hero.
     */
    private boolean hitPlayer;
    /**
     * Freezes movement and the stored position; stays set until reset.
     */
    private boolean activated;
    private int posX;
    private int posY;
    /**
     * Shift applied to the finished active animation in trap mode; initially the width of sprite
     * frame 38, then the width of the trap touched.
     */
    private int offsetX;
    private GAnim idleAnim;
    private GAnim activeAnim;
    private GAnim hitAnim;

    public BombHazard() {
        idleAnim = new GAnim(GameCanvas.leftPanel, 2);
        activeAnim = new GAnim(GameCanvas.leftPanel, 4);
        hitAnim = new GAnim(GameCanvas.leftPanel, 0);
        offsetX = GameCanvas.sprites.getFrameWidth(38);
        activated = false;
        hitPlayer = false;
    }

    public final void draw(Graphics graphics, int x, int y) {
        if (!activated) {
            idleAnim.render(graphics, x, y, 0, true);
        } else {
            if (activated && !activeAnim.isAnimationOver()) {
                // Drawn at the position stored before activation, not at the passed x and y, with
                // the camera's vertical scroll subtracted.
                activeAnim.paintAndAdvanceDelayed(graphics, posX, posY - GameCanvas.mainScreen.getCameraY(), 0, false);
                if (GamePlay.getState() == 4 && hitPlayer) {
                    hitAnim.paintAndAdvanceDelayed(graphics, GameScreen.hero.getX() + GameScreen.hero.bounds[0] + GameScreen.hero.bounds[2], GameScreen.hero.getY() + GameScreen.hero.bounds[1] + GameScreen.hero.bounds[3] - GameCanvas.mainScreen.getCameraY(), 0, true);
                }
            } else {
                // After the active animation ends, it is shifted by offsetX in trap mode outside
                // state 4, or drawn unshifted in state 4. Otherwise nothing is drawn.
                if (GamePlay.getState() != 4 && GameScreen.getInstance().trapMode && activeAnim.isAnimationOver()) {
                    activeAnim.render(graphics, x + this.offsetX, y, 0, false);
                } else if (GamePlay.getState() == 4 && activeAnim.isAnimationOver()) {
                    activeAnim.render(graphics, x, y, 0, false);
                }
            }
        }
    }

    public final int getHeight() {
        return idleAnim.getCurrentFrameHeight();
    }

    public final void update(SceneItem owner) {
        if (!activated) {
            owner.setX(owner.getX() - 2);

            // While trap mode is on, the bomb stops at the first trap it touches.
            for (int i = 0; i < LevelManager.getInstance().getSprites().size(); i++) {
                // Every sprite is scanned, but the trap-mode check is made inside the test, per
                // trap.
                if (((SceneItem) LevelManager.getInstance().getSprites().elementAt(i)).getShape() instanceof Trap) {
                    SceneItem barrier = (SceneItem) LevelManager.getInstance().getSprites().elementAt(i);
                    // The hitbox covers the right half of the idle frame. For example, owner x 50,
                    // minimum x 0 and width 16 give x 58 and width 8. It is tested against the
                    // trap's box with the camera x subtracted.
                    if (GameScreen.getInstance().trapMode && CollisionUtil.intersects(owner.getX() + this.idleAnim.getCurrentFrameMinimumX() + (this.idleAnim.getCurrentFrameWidth() >> 1),
                            owner.getY() + this.idleAnim.getCurrentFrameMinimumY() + owner.getOffsetY(), this.idleAnim.getCurrentFrameWidth() >> 1, this.idleAnim.getCurrentFrameHeight(),
                            barrier.getX() - LevelManager.getInstance().getCameraX(), barrier.getY(), barrier.getShape().getWidth(), barrier.getShape().getHeight())) {
                        this.collidable = false;
                        this.activated = true;
                        this.offsetX = barrier.getShape().getWidth();
                    }
                }
            }

            // Because && binds tighter than ||, the else branch runs in state 3, or in state 1
            // with the trail active. It tests the hero's bounds array, while state 4 uses the
            // hero's body box.
            if (!GameScreen.getInstance().trapMode && GamePlay.getState() == 4 && CollisionUtil.intersects(owner.getX() + this.idleAnim.getCurrentFrameMinimumX() + (this.idleAnim.getCurrentFrameWidth() >> 1),
                            owner.getY() + this.idleAnim.getCurrentFrameMinimumY() + owner.getOffsetY(), this.idleAnim.getCurrentFrameWidth() >> 1, this.idleAnim.getCurrentFrameHeight(),
                            GameScreen.hero.getX(), GameScreen.hero.getBodyY(), GameScreen.hero.getBodyWidth(), GameScreen.hero.getBodyHeight())) {
                GameScreen.score += 200;
                this.hitPlayer = true;
                this.activated = true;
            } else if (GamePlay.getInstance().trail.isActive() && GamePlay.getState() == 1 || GamePlay.getState() == 3) {
                if (CollisionUtil.intersects(owner.getX() + this.idleAnim.getCurrentFrameMinimumX() + (this.idleAnim.getCurrentFrameWidth() >> 1),
                        owner.getY() + this.idleAnim.getCurrentFrameMinimumY() + owner.getOffsetY(), this.idleAnim.getCurrentFrameWidth() >> 1, this.idleAnim.getCurrentFrameHeight(),
                        GameScreen.hero.getX() + GameScreen.hero.bounds[0], GameScreen.hero.getY() + GameScreen.hero.bounds[1], GameScreen.hero.bounds[2], GameScreen.hero.bounds[3])) {

                    GameScreen.score += 200;
                    this.hitPlayer = true;
                    this.activated = true;
                }
            }

            this.posX = owner.getX() - LevelManager.getInstance().getCameraX();
            this.posY = owner.getY();
        }
    }

    public final int getWidth() {
        return idleAnim.getCurrentFrameWidth();
    }

    public final void reset() {
        hitPlayer = false;
        idleAnim.reset();
        activated = false;
        activeAnim.reset();
    }

    public final SceneItem doCollide(int x, int y, int width, int height, SceneItem other) {
        // The x, y, width and height arguments are unused. A box the size of the idle frame, at
        // the other item's offset x and topped at its y minus its shape height, is checked against
        // the hero's bounds. Returns the other item on overlap, null otherwise.
        return CollisionUtil.intersects(other.getX() + other.getOffsetX(), other.getY() - other.getShape().getHeight(), this.idleAnim.getCurrentFrameWidth(),
                this.idleAnim.getCurrentFrameHeight(), GameScreen.hero.getX() + GameScreen.hero.bounds[0], GameScreen.hero.getY() + GameScreen.hero.bounds[1], GameScreen.hero.bounds[2], GameScreen.hero.bounds[3])
                ? other : null;
    }
}
