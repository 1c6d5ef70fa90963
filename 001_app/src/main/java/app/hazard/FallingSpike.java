/*
 * Runs an enemy that drifts left by half of jumpSpeed on each onAttached call. The player can beat
 * it with a sharedVelocity box hit in state 9, or with a pointsB overlap in state 3 or in state 1
 * with an empty trail, and each win adds 200 to the score. A win stores a screen-space death point
 * and sets landed; draw then plays fallAnim once at that point, and onAttached queues removal when
 * the animation is over. If the hero is blocked by the item instead, the spike drops on each call
 * until a ground probe succeeds or it passes below the screen. update resets both animations and
 * all flags.
 */
package app.hazard;

import javax.microedition.lcdui.Graphics;

import app.scene.IndexedObject;
import app.scene.SceneItem;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GamePlay;
import com.garlevel.knighttestgame.GameScreen;
import com.garlevel.util.TargetFinder;
import level.LevelManager;
import actor.Character;
import collision.CollisionUtil;
import com.garlevel.gtantra.GAnim;

public final class FallingSpike extends IndexedObject implements Character {

    private GAnim idleAnim = new GAnim(GameConfig.leftPanel, 6);
    private GAnim fallAnim = new GAnim(GameConfig.tileSet, 3);
    private boolean landed = false, hitPlayer = false;
    /**
     * Screen-space point where fallAnim plays, fixed when the spike is beaten.
     */
    private int deathX, deathY;

    public void draw(Graphics g, int x, int y) {
        if (!landed) {
            idleAnim.render(g, x, y, 0, true);
            return;
        }
        if (landed && !fallAnim.isAnimationOver()) {
            // The main screen height is taken off deathY before drawing; once fallAnim is over,
            // nothing is drawn.
            fallAnim.paintAndAdvanceDelayed(g, deathX, deathY - GameConfig.mainScreen.getHeight(), 0, false);
        }
    }

    public int getWidth() {
        return idleAnim.getCurrentFrameHeight();
    }

    public void onAttached(SceneItem item) {
        if (!hitPlayer) {
            item.setX(item.getX() - (GameConfig.jumpSpeed >> 1));

            if (!landed) {
                // The hit box comes from the current idle frame: its minimum x sets the left edge,
                // and its width and height set the size.
                int hx = item.getX() + idleAnim.getCurrentFrameMinimumX();
                int hy = item.getY() + item.getOffsetY();
                int hw = idleAnim.getCurrentFrameWidth();
                int hh = idleAnim.getCurrentFrameHeight();

                boolean jumpHit = CollisionUtil.overlaps(hx, hy, hw, hh,
                        GameScreen.player.getX() + GamePlay.sharedVelocity[0],
                        GameScreen.player.getY() + GamePlay.sharedVelocity[1],
                        GamePlay.sharedVelocity[2],
                        GamePlay.sharedVelocity[3]);

                // Only state 9 counts this hit.
                if (jumpHit && GamePlay.getState() == 9) {
                    GameScreen.score += 200;
                    // deathX subtracts the camera, so it is a screen x; deathY adds the current
                    // cycle's frame y and the item's y offset.
                    deathX = item.getX() - LevelManager.getInstance().getCameraX();
                    deathY = item.getY() + idleAnim.getAnimationFrameY(idleAnim.getAnimationCurrentCycle()) + item.getOffsetY();
                    collidable = false;
                    landed = true;
                }
            }

            // This check is skipped when the jump check above has already beaten the spike in this
            // call, so the 200 points cannot be added twice.
            if (!landed) {
                int px = item.getX() + idleAnim.getCurrentFrameMinimumX();
                int py = item.getY() + item.getOffsetY();
                int pw = idleAnim.getCurrentFrameWidth();
                int ph = idleAnim.getCurrentFrameHeight();

                boolean hit = CollisionUtil.overlaps(px, py, pw, ph,
                        GameScreen.player.getX() + GameScreen.player.pointsB[0],
                        GameScreen.player.getY() + GameScreen.player.pointsB[1],
                        GameScreen.player.pointsB[2],
                        GameScreen.player.pointsB[3]);

                // Score, death point and flags are set the same way as for the jump hit.
                if (hit && ((GamePlay.getInstance().trail.isEmpty() && GamePlay.getState() == 1) || GamePlay.getState() == 3)) {
                    GameScreen.score += 200;
                    deathX = item.getX() - LevelManager.getInstance().getCameraX();
                    deathY = item.getY() + idleAnim.getAnimationFrameY(idleAnim.getAnimationCurrentCycle()) + item.getOffsetY();
                    collidable = false;
                    landed = true;
                }
            }

            if (landed && fallAnim.isAnimationOver()) {
                LevelManager.getInstance().removeLater(item);
                // Removing the spike also clears the player's rollover flag if it is set.
                if (GameScreen.player.isRollover()) {
                    GameScreen.player.setRollover(false);
                }
            }
        }

        // hitPlayer latches and collidable goes false, so the drift and defeat checks above no
        // longer run and the falling motion below takes over.
        if (item != null && (LevelManager.getInstance().isHeroBlocking(item) && !hitPlayer)) {
            hitPlayer = true;
            collidable = false;
        }

        if (hitPlayer) {
            // While falling, the spike moves 3 right and jumpSpeed down per call.
            item.setX(item.getX() + 3);
            item.setY(item.getY() + GameConfig.jumpSpeed);

            // Removal is queued once y, minus the main screen height, passes one and a half screen
            // heights; with screenHeight 320 the limit is 480.
            if (item.getY() - GameConfig.mainScreen.getHeight() > GameConfig.screenHeight + (GameConfig.screenHeight >> 1)) {
                LevelManager.getInstance().removeLater(item);
            }

            // The ground probe uses the screen x and the bottom of the idle frame.
            boolean grounded = TargetFinder.checkFacingUp(
                    item.getX() - LevelManager.getInstance().getCameraX(),
                    item.getY() + idleAnim.getCurrentFrameHeight(),
                    this);

            if (grounded) {
                deathX = item.getX() - LevelManager.getInstance().getCameraX();
                deathY = item.getY() + idleAnim.getAnimationFrameY(idleAnim.getAnimationCurrentCycle()) + item.getOffsetY();
                collidable = false;
                landed = true;
            }
        }
    }

    public int getHeight() {
        return idleAnim.getCurrentFrameWidth();
    }

    public void update() {
        idleAnim.reset();
        fallAnim.reset();
        landed = hitPlayer = false;
        collidable = true;
    }

    public SceneItem doCollide(int cx, int cy, int cw, int ch, SceneItem item) {
        int hitX = item.getX() + idleAnim.getCurrentFrameMinimumX();
        int hitY = item.getY();
        int hitW = idleAnim.getCurrentFrameWidth();
        int hitH = idleAnim.getCurrentFrameHeight();

        boolean overlapping = CollisionUtil.overlaps(hitX, hitY, hitW, hitH,
                GameScreen.player.getX(),
                GameScreen.player.getY() - GameScreen.player.getCollisionHeight(),
                GameScreen.player.getBoxX(),
                GameScreen.player.getCollisionHeight());

        // In state 1 an overlap is not reported.
        if (overlapping && GamePlay.getState() != 1) {
            return item;
        }
        return null;
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    public int getType() {
        return 4;
    }
}
