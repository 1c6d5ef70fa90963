/*
 * A key-driven battle unit. Key presses pick a state: 1 walks, 2 attacks, and 3 moves while the
 * death animations play. updateMovement advances that state each call, and during an attack it
 * damages any overlapping EnemyAi units held in the EffectLayer's particles vector. Each attack
 * takes a fresh id from a static counter; the id is passed to takeDamage and compared with a
 * target's last hit id to decide whether to draw the hit effect. When the last enemy falls, the
 * layer's sprite is turned toward GameConfig.playerX and the game screen stops running.
 * setupAnimations must run before any key press, because the handlers reset the animations it
 * creates.
 */
package com.garlevel.knighttestgame;

import com.garlevel.util.GameUtils;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

/**
 * Unit steered by keys and touch buttons. Its attacks damage the units held
 * by the given effect layer.
 */
public final class ChallengeSprite extends BattleUnit {
    /**
     * Id of the current attack, from nextId.
     */
    private int startTime;
    private int limit;

    /**
     * Its particles vector holds the EnemyAi targets, and its sprite is turned and set walking
     * when the last one falls.
     */
    private EffectLayer pathData;
    /**
     * Starts at the same ticks value given to the superclass and is reduced by applyDamageResult.
     */
    private int remainingTicks;

    public ChallengeSprite(GTantra sheet, int type,
                           EffectLayer pathData, int ticks, int limit) {
        super(sheet, type, 0, ticks);
        this.pathData = pathData;
        remainingTicks = ticks;
        this.limit = limit;
    }

    /**
     * Shared by all instances, so attack ids stay distinct across sprites until the int wraps past
     * Integer.MAX_VALUE.
     */
    private static int idCounter;

    private static int nextId() {
        return idCounter++;
    }

    public void setupAnimations() {
        attackAnimsRight = new GAnim[2];
        attackAnimsLeft = new GAnim[2];

        moveAnimRight = new GAnim(collisionMap, 0);
        moveAnimLeft = new GAnim(collisionMap, 20);
        attackAnimsRight[0] = new GAnim(collisionMap, 16);
        attackAnimsRight[1] = new GAnim(collisionMap, 17);
        attackAnimsLeft[0] = new GAnim(collisionMap, 21);
        attackAnimsLeft[1] = new GAnim(collisionMap, 22);
        idleAnimLeft = new GAnim(collisionMap, 25);
        idleAnimRight = new GAnim(collisionMap, 24);
        // Copies playerX as it stands now, so the unit starts at the scaled position only if
        // GameConfig.rescaleLayout has already run.
        positionX = GameConfig.playerX;
        deathAnimRight = new GAnim(collisionMap, 18);
        deathAnimLeft = new GAnim(collisionMap, 23);
        hitAnimRight = new GAnim(GameConfig.tileSet, 3);
        hitAnimLeft = new GAnim(GameConfig.tileSet, 8);
    }

    public void onKeyPressed(int key) {
        if (isAttacking()) {
            return;
        }
        // State 3 ends when a death animation finishes, so both sides are reset to make that test
        // start fresh whichever way the unit faces.
        if (GameUtils.isLeftKey(key)) {
            setState(3);
            deathAnimLeft.reset();
            deathAnimRight.reset();
            blockEffectLeft.reset();
            blockEffectRight.reset();

            spriteIndex = 0;
        } else if (GameUtils.isUpKey(key)) {
            // Only a press while already facing this way starts a walk; a press that changes
            // facing just turns the unit.
            if (getFacing() == 0) {
                spriteIndex = 0;
                setState(1);
            }
            setFacing(0);
        } else if (GameUtils.isFireKey(key)) {
            if (getFacing() == 1) {
                spriteIndex = 0;
                setState(1);
            }
            setFacing(1);
        } else if (GameUtils.isSelectKey(key)) {
            // The index picks one of the two attack animations and must stay below 2, the length
            // of both arrays.
            animIndex = randomInRange(0, 2);
            attackAnimsRight[animIndex].reset();
            attackAnimsLeft[animIndex].reset();
            shieldEffectsLeft[animIndex].reset();
            shieldEffectsRight[animIndex].reset();
            setState(2);
            startTime = nextId();
        }
    }

    public void onPointerPressed(int px, int py) {
        if (isAttacking()) {
            return;
        }
    }

    public void updateMovement() {
        // Hits are tested only while attacking and after the animation has left cycle 0.
        if (isAttacking() && getCurrentAnim().getAnimationCurrentCycle() != 0) {
            boundsBuffer = getDefenceBox();
            EffectLayer pathLayer = pathData;
            int bx = boundsBuffer[0];
            int by = boundsBuffer[1];
            int bw = boundsBuffer[2];
            int bh = boundsBuffer[3];
            int startLocal = startTime;
            int limitLocal = limit;
            for (int idx = 0; idx < pathLayer.particles.size(); idx++) {
                EnemyAi hit = (EnemyAi) pathLayer.particles.elementAt(idx);
                int[] box = hit.getAttackBox();
                if (EffectLayer.rectsOverlap(bx, by, bw, bh, box[0], box[1], box[2],
                        box[3])) {
                    hit.resetIdle(0L);
                    // Overlap rectangle for the hit effect. For bx=10, bw=30 and box[0]=25,
                    // box[2]=40, left is 25 and right is min(40, 65) = 40, giving a width of 15.
                    int left = Math.max(bx, box[0]);
                    int right = Math.min(bx + bw, box[0] + box[2]);
                    int bottom = Math.min(by + bh, box[1] + box[3]);
                    int top = Math.max(by, box[1]);
                    if (hit.getLastHitId() != startLocal) {
                        pathLayer.sprite.showEffect(left, top,
                                right - left, bottom - top);
                    }
                    if (hit.takeDamage(limitLocal, startLocal,
                            hit.isFacingLeft())) {
                        GameScreen.score += 200;
                        // The round ends only when the dying enemy is the last one. The layer's
                        // sprite walks toward playerX, or faces right if it is already there.
                        // Input is re-enabled, autoplay is turned off, the sprite's x is recorded
                        // and the game screen stops.
                        if (pathLayer.particles.size() == 1) {
                            if (pathLayer.sprite.getX() != GameConfig.playerX) {
                                if (pathLayer.sprite.getX() < GameConfig.playerX) {

                                    pathLayer.sprite.setFacing(1);
                                    pathLayer.sprite
                                            .setState(1);

                                } else {
                                    pathLayer.sprite.setFacing(0);
                                    pathLayer.sprite
                                            .setState(1);

                                }
                            } else if (pathLayer.sprite.getX() == GameConfig.playerX) {

                                pathLayer.sprite.setFacing(1);

                            }

                            GameScreen.getInstance()
                                    .setInputEnabled(true);
                            GameScreen.setAutoplay(false);
                            GameScreen.stats
                                    .record(pathLayer.sprite.getX());
                            GameScreen.getInstance().setRunning(false);

                        }
                        // Stepping idx back stops the element that slides into this slot from
                        // being skipped.
                        pathLayer.particles.removeElementAt(idx);
                        idx--;
                    }
                }
            }
        }
        switch (state) {
            case 1:
                // Walks 5 pixels per call, and spriteIndex also grows by 5, so a walk lasts 5
                // calls (25 pixels). If the frame would cross a screen edge, the position is
                // clamped and the unit goes idle at once.
                if (facing == 0) {
                    positionX -= 5;
                    if (positionX - getCurrentAnim().getCurrentFrameWidth() < 0) {
                        positionX = getCurrentAnim().getCurrentFrameWidth();
                        spriteIndex = 0;
                        setState(0);
                        break;
                    }
                } else {
                    positionX += 5;
                    if (positionX + getCurrentAnim().getCurrentFrameWidth() > screenWidth) {
                        positionX = screenWidth - getCurrentAnim().getCurrentFrameWidth();
                        spriteIndex = 0;
                        setState(0);
                        break;
                    }
                }
                spriteIndex += 5;
                if (spriteIndex >= 25) {
                    spriteIndex = 0;
                    setState(0);
                }

                break;
            case 2:
                if (facing == 0) {
                    // The attack ends when the animation for the current facing finishes.
                    if (attackAnimsLeft[animIndex].isAnimationOver()) {
                        setState(0);
                        break;
                    }
                } else {
                    if (attackAnimsRight[animIndex].isAnimationOver()) {
                        setState(0);
                    }
                }
                break;

            case 3:
                boolean finished = false;
                // Unlike state 1, reaching an edge only clamps the position; the state ends only
                // when the facing side's death animation finishes.
                if (facing == 0) {
                    finished = deathAnimLeft.isAnimationOver();
                    positionX -= 5;
                    if (positionX - getCurrentAnim().getCurrentFrameWidth() < 0) {
                        positionX = getCurrentAnim().getCurrentFrameWidth();

                    }
                } else {
                    finished = deathAnimRight.isAnimationOver();

                    positionX += 5;
                    if (positionX + getCurrentAnim().getCurrentFrameWidth() > screenWidth) {
                        positionX = screenWidth - getCurrentAnim().getCurrentFrameWidth();

                    }
                }
                spriteIndex += 5;

                if (finished) {
                    spriteIndex = 0;
                    setState(0);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Returns true once remainingTicks is zero or less. With 10 left, damage 4 leaves 6 and
     * returns false; damage 6 then leaves 0 and returns true. Nothing stops the value going
     * negative.
     */
    public boolean applyDamageResult(int damage) {

        remainingTicks -= damage;
        if (remainingTicks <= 0) {

            return true;
        }

        return false;

    }
}
