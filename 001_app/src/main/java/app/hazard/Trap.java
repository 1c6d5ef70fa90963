/*
 * Moves a trap's parent scene item forward each onAttached call, snaps the player onto it on
 * contact, and lets it fall away or stop when the hero or an ally blocks it. onAttached refills
 * three offset rectangles from the tile set for the current frame, and doCollide reads them, so it
 * relies on onAttached having run for that frame. The flag hit means the player is on the trap
 * (state 10), passed means it is falling away, and dismissed means it has stopped scrolling.
 * isDone reports dismissed, and update clears all three flags.
 */
package app.hazard;

import app.scene.IndexedObject;
import app.scene.SceneItem;
import collision.CollisionUtil;
import com.garlevel.knighttestgame.GamePlay;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GameScreen;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;
import com.garlevel.gtantra.GAnim;

public final class Trap extends IndexedObject {

    /**
     * Set when doCollide puts the player on the trap; cleared in onAttached whenever the state is
     * not 10.
     */
    private boolean hit = false;
    /**
     * Set once the hero blocks the parent; the trap then drifts right and down until it is
     * removed.
     */
    private boolean passed;
    /**
     * Set once an ally blocks the parent before passed; stops horizontal motion.
     */
    private boolean dismissed;

    /**
     * Gap between the trap's left-offset edge on screen and the left edge of the player's box,
     * used to line them up.
     */
    private int delta;

    /**
     * Each array holds four values from fetchOffsets and is read through Math.abs as x, y, width,
     * height, so the stored signs are ignored.
     */
    private final int[] leftOffsets;
    private final int[] rightOffsets;
    private final int[] bounds;

    private final GAnim anim = new GAnim(GameConfig.tileSet, 9);

    public Trap() {
        passed = dismissed = false;
        leftOffsets = new int[4];
        rightOffsets = new int[4];
        bounds = new int[4];
    }





    @Override
    public void draw(Graphics g, int x, int y) {
        anim.render(g, x, y, 0, true);
    }

    @Override
    public int getWidth2() {
        return anim.getCurrentFrameHeight();
    }





    @Override
    public void onAttached(SceneItem parent) {
        if (parent != null && LevelManager.getInstance().isHeroBlocking(parent) && !passed) {
            passed = true;
            GamePlay.getInstance().wallHit = true;
        }

        if (!GameScreen.getData().started) {
            GameScreen.getData().started = true;
        }

        if (GamePlay.getState() != 10) {
            hit = false;
        }

        // Refetched every call so the boxes follow the current animation frame.
        GameConfig.tileSet.fetchOffsets(anim.getCurrentFrame(), rightOffsets, 1);
        GameConfig.tileSet.fetchOffsets(anim.getCurrentFrame(), bounds, 2);
        GameConfig.tileSet.fetchOffsets(anim.getCurrentFrame(), leftOffsets, 0);

        // once dismissed the trap no longer scrolls horizontally
        if (!dismissed) {
            // State 8 counts as not hit here, so the trap keeps scrolling on its own.
            if (!hit || GamePlay.getState() == 8) {
                // Worked case with screenHeight 320 and frame width 40, giving a threshold of 240,
                // in state 1. Screen x 250 moves one scroll step. Screen x 100 with the player at
                // 120 moves 1.5 steps (step + step>>1). Screen x 150 with the player at 120 moves
                // one step plus jumpSpeed/4.
                if (GameConfig.screenHeight - (anim.getCurrentFrameWidth() << 1) <= parent.getX()
                        - LevelManager.getInstance().getCameraX()
                        || parent.getX() - LevelManager.getInstance().getCameraX()
                        <= GameScreen.player.getX()
                        || GamePlay.getState() == 10
                        || GamePlay.getState() == 8) {
                    if (parent.getX() - LevelManager.getInstance().getCameraX()
                            > GameConfig.screenHeight - (anim.getCurrentFrameWidth() << 1)
                            && GamePlay.getState() != 10
                            && GamePlay.getState() != 8) {
                        parent.setX(parent.getX() + GameScreen.getScrollStep());
                    } else {
                        parent.setX(parent.getX() + GameScreen.getScrollStep()
                                + (GameScreen.getScrollStep() >> 1));
                    }
                } else {
                    parent.setX(parent.getX() + GameScreen.getScrollStep() + (GameConfig.jumpSpeed >> 2));
                }
            } else {
                // While hit, the player's y stays pinned to the trap's y plus the left-offset y,
                // so the player moves with it.
                parent.setX(parent.getX() + GameScreen.getScrollStep());
                if (GamePlay.getState() != 8) {
                    GameScreen.player.setY(parent.getY() + Math.abs(leftOffsets[1]));
                }
            }
        }

        if (!passed && !dismissed && LevelManager.getInstance().isAllyBlocking(parent)) {
            dismissed = true;
            // In state 8 only crashed is cleared; in state 10 the game also switches to state 8
            // with charging on and swing angle -1; other states only set dismissed.
            if (GamePlay.getState() == 10 || GamePlay.getState() == 8) {
                if (GamePlay.getState() == 8) {
                    GamePlay.getInstance().crashed = false;
                } else {
                    GamePlay.setState(8);
                    GamePlay.getInstance().charging = true;
                    GamePlay.getInstance().crashed = false;
                    GamePlay.setSwingAngle(-1);
                }
            }
        }

        if (passed && !dismissed) {
            // Falls 3 right and jumpSpeed down per call, and is queued for removal once more than
            // 1.5 screen heights below the scroll y (480 for a 320 screen).
            parent.setX(parent.getX() + 3);
            parent.setY(parent.getY() + GameConfig.jumpSpeed);
            if (parent.getY() - GameConfig.mainScreen.getScrollY() > (GameConfig.screenHeight
                    + (GameConfig.screenHeight >> 1))) {
                GamePlay.touchedGround = true;
                LevelManager.getInstance().removeLater(parent);
            }
        }

        // Sets the player's crashed flag only while the trap is neither passed nor dismissed.
        if (!dismissed && !GameScreen.player.crashed && !passed
                && (LevelManager.getInstance().hasAllyNear(parent)
                || LevelManager.getInstance().canJumpOver(parent))) {
            GameScreen.player.crashed = true;
        }
    }

    @Override
    public int getHeight2() {
        return anim.getCurrentFrameWidth();
    }

    @Override
    public void update() {
        hit = false;
        passed = dismissed = false;
        // Restores the initial flags and animation so the trap can be used again.
        anim.reset();
    }

    @Override
    public SceneItem doCollide(final int x, final int y, final int w, final int h,
            final SceneItem other) {
        // While pressed, the bounds box is widened: shifted left by jumpSpeed, jumpSpeed wider on
        // each side and jumpSpeed taller. With width 20 and jumpSpeed 6 it becomes 32 wide. The
        // player box is player position plus velocityA x and y, with velocityA width and height.
        if (GamePlay.getInstance().pressed) {
            if (CollisionUtil.overlaps(
                    other.getX() + other.getOffsetX() + Math.abs(bounds[0]) - GameConfig.jumpSpeed,
                    other.getY() + other.getOffsetY() + Math.abs(bounds[1]),
                    Math.abs(bounds[2]) + (GameConfig.jumpSpeed << 1),
                    Math.abs(bounds[3]) + GameConfig.jumpSpeed,
                    GameScreen.player.getX() + GameScreen.player.velocityA[0],
                    GameScreen.player.getY() + GameScreen.player.velocityA[1],
                    GameScreen.player.velocityA[2], GameScreen.player.velocityA[3]) && !passed
                    && GamePlay.getState() == 1) {
                // Only the first contact snaps the trap: moving it by minus delta lines its
                // left-offset edge up with the player's box. For example, an edge at 90 and a box
                // at 100 give delta -10, so the trap moves 10 right.
                if (GameScreen.player.trail.isDone() && !dismissed) {
                    if (!hit) {
                        delta = ((other.getX() + other.getOffsetX()
                                - LevelManager.getInstance().getCameraX()) + Math.abs(leftOffsets[0]))
                                - (GameScreen.player.getX() + GameScreen.player.velocityA[0]);
                        if (delta < 0) {
                            other.setX(other.getX() + Math.abs(delta));
                        } else {
                            other.setX(other.getX() - Math.abs(delta));
                        }
                    }
                    hit = true;
                    // Only the pressed path records the ground level.
                    GamePlay.getInstance().groundY = GameScreen.getData().groundLevel;
                    GameScreen.setPad(GameConfig.pad);
                    GameScreen.player.setY(other.getY() + Math.abs(leftOffsets[1]));
                    GamePlay.setState(10);
                }
                // An overlap in state 1 returns null even when the trail is not done and no
                // landing happens.
                return null;
            }
        } else if (CollisionUtil.overlaps(
                other.getX() + other.getOffsetX() + Math.abs(bounds[0]),
                other.getY() + other.getOffsetY() + Math.abs(bounds[1]),
                Math.abs(bounds[2]),
                Math.abs(bounds[3]),
                GameScreen.player.getX() + GameScreen.player.velocityA[0],
                GameScreen.player.getY() + GameScreen.player.velocityA[1],
                GameScreen.player.velocityA[2], GameScreen.player.velocityA[3]) && !passed
                && GamePlay.getState() == 1) {
            // Same landing as the pressed path, with the unwidened bounds box.
            if (GameScreen.player.trail.isDone() && !dismissed) {
                if (!hit) {
                    delta = ((other.getX() + other.getOffsetX()
                            - LevelManager.getInstance().getCameraX()) + Math.abs(leftOffsets[0]))
                            - (GameScreen.player.getX() + GameScreen.player.velocityA[0]);
                    if (delta < 0) {
                        other.setX(other.getX() + Math.abs(delta));
                    } else {
                        other.setX(other.getX() - Math.abs(delta));
                    }
                }
                hit = true;
                GameScreen.setPad(GameConfig.pad);
                GameScreen.player.setY(other.getY() + Math.abs(leftOffsets[1]));
                GamePlay.setState(10);
            }
            return null;
        }

        // The rightOffsets box is tested against both the caller's rectangle and the player's box.
        // other is returned only when the trap is neither passed nor hit and one holds: trail
        // done, state 4, or last anim not 85.
        if (CollisionUtil.overlaps(other.getX() + other.getOffsetX() + Math.abs(rightOffsets[0]),
                other.getY() + other.getOffsetY() + Math.abs(rightOffsets[1]),
                Math.abs(rightOffsets[2]), Math.abs(rightOffsets[3]),
                x, y, w, h) || CollisionUtil.overlaps(
                other.getX() + other.getOffsetX() + Math.abs(rightOffsets[0]),
                other.getY() + other.getOffsetY() + Math.abs(rightOffsets[1]),
                Math.abs(rightOffsets[2]), Math.abs(rightOffsets[3]),
                GameScreen.player.getX() + GameScreen.player.velocityA[0],
                GameScreen.player.getY() + GameScreen.player.velocityA[1],
                GameScreen.player.velocityA[2], GameScreen.player.velocityA[3])) {
            if ((GameScreen.player.trail.isDone() || GamePlay.getState() == 4
                    || GamePlay.lastAnim != 85 || passed) && !passed && !hit) {
                return other;
            }
            return null;
        }

        return null;
    }

    @Override
    public boolean isDone() {
        // Stays true from the ally block until update.
        return dismissed;
    }
}
