/*
 * Drives one computer-controlled fighter once per tick. First, update checks whether the current
 * attack swing overlaps the player's attack box and deals damage. Then, when the behaviour state
 * state2 is 2, it picks the next action through checkTurn, a random step through startMove, or a
 * random attack. Finally it runs a switch that moves the unit 5 pixels per tick in states 0, 1, 4,
 * 5 and 6. setupAnimations must run before update, because update reads the attack arrays and the
 * static attackRange that setupAnimations fills. minHold, maxHold, attackRange and counter are
 * static, so every instance shares the values last written.
 */
package com.garlevel.knighttestgame;

import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public final class EnemyAi extends BattleUnit {
    /**
     * Behaviour state read by the switch in update: 2 waits for a decision, 0 and 1 chase the
     * player, 4 steps toward smaller x, 5 toward larger x, and 6 is the move started by checkTurn.
     */
    private int state2 = 2;
    /**
     * Lower bound for the random step length chosen in update; set from span in the constructor
     * and shared by all instances.
     */
    private static int minHold;
    private static int maxHold;
    /**
     * Distance at which chasing stops: three quarters of the first left attack frame width.
     */
    private static int attackRange;
    private EffectLayer mover;
    /**
     * Ticks since the last move or finished attack; random attacks only start once this exceeds 5.
     */
    private long idleTicks;
    /**
     * Step length in pixels for states 4 and 5; a step ends once spriteIndex exceeds it.
     */
    private int holdLimit;
    /**
     * Source of hit ids, shared by all instances so each swing or checkTurn move gets a fresh
     * value.
     */
    private static int counter;
    /**
     * Passed to takeDamage as the damage of each hit.
     */
    private int speed;
    int health;
    /**
     * Hit id of the current swing or move, compared with the player's last hit id before showing
     * the effect.
     */
    private int lastTurn;

    /**
     * A unit placed at negative x starts with facing 1, any other with 0. The static hold bounds
     * come from span: span 240 gives minHold 15 and maxHold 60, which replaces the values set by
     * earlier instances.
     */
    public EnemyAi(int type, GTantra sheet, int span, int x, EffectLayer mover, int speed, int health) {
        super(sheet, span, type, health);
        this.positionX = x;
        this.mover = mover;
        if (x < 0) {
            this.facing = 1;
        } else {
            this.facing = 0;
        }

        this.speed = speed;
        this.health = health;
        minHold = span >> 4;
        maxHold = span >> 2;
    }

    /**
     * Post-increment, so the first id handed out is 0.
     */
    private static int nextCounter() {
        return counter++;
    }

    /**
     * Zeroes idleTicks so the unit again waits more than 5 ticks before a random attack; the
     * argument is not read.
     */
    public final void resetIdle(long ticks) {
        this.idleTicks = 0L;
    }

    /**
     * Fills the move, attack, idle, death and hit animation slots from sequence numbers chosen by
     * laneY, then derives attackRange. Each attack array holds two entries, indexed by animIndex.
     */
    public final void setupAnimations() {
        this.attackAnimsRight = new GAnim[2];
        this.attackAnimsLeft  = new GAnim[2];

        if (this.laneY == 0) {
            // set up all seq animations for lane y == 0
            this.moveAnimRight     = new GAnim(this.collisionMap, 0);
            this.moveAnimLeft      = new GAnim(this.collisionMap, 10);
            this.attackAnimsRight[0] = new GAnim(this.collisionMap, 2);
            this.attackAnimsRight[1] = new GAnim(this.collisionMap, 3);
            this.attackAnimsLeft[0]  = new GAnim(this.collisionMap, 12);
            this.attackAnimsLeft[1]  = new GAnim(this.collisionMap, 13);
            this.idleAnimLeft       = new GAnim(this.collisionMap, 22);
            this.idleAnimRight      = new GAnim(this.collisionMap, 20);
            this.deathAnimRight     = new GAnim(this.collisionMap, 4);
            this.deathAnimLeft      = new GAnim(this.collisionMap, 14);
        } else {
            // other lane set
            this.moveAnimRight     = new GAnim(this.collisionMap, 5);
            this.moveAnimLeft      = new GAnim(this.collisionMap, 15);
            this.attackAnimsRight[0] = new GAnim(this.collisionMap, 7);
            this.attackAnimsRight[1] = new GAnim(this.collisionMap, 8);
            this.attackAnimsLeft[0]  = new GAnim(this.collisionMap, 17);
            this.attackAnimsLeft[1]  = new GAnim(this.collisionMap, 18);
            this.idleAnimLeft       = new GAnim(this.collisionMap, 23);
            this.idleAnimRight      = new GAnim(this.collisionMap, 21);
            this.deathAnimRight     = new GAnim(this.collisionMap, 9);
            this.deathAnimLeft      = new GAnim(this.collisionMap, 19);
        }

        // compute attackRange = (left attack frame width *3) >>2
        int w = this.attackAnimsLeft[0].getCurrentFrameWidth();
        // Example: a 40 pixel frame gives (40 * 3) >> 2 = 30.
        attackRange = (w * 3) >> 2;

        // hit-effect animations
        this.hitAnimRight = new GAnim(GameConfig.tileSet, 3);
        this.hitAnimLeft  = new GAnim(GameConfig.tileSet, 8);
    }

    /**
     * Entering state 2 also sets animation state 0, so each return to waiting shows the idle
     * animation.
     */
    private void setState2(int newState) {
        this.state2 = newState;
        if (newState == 2) {
            this.setState(0);
        }
    }

    /**
     * Returns 6 after starting the state-6 move when facing already equals what setFacing would be
     * given (1 if isFacingLeft, else 0) and the distance lies between spawnDelay and spawnDelay +
     * attackRange. Otherwise it returns 0 or 1 to chase when at least attackRange away, or -1 when
     * closer.
     */
    private int checkTurn() {
        // check if we need to turn to hit
        if ((this.isFacingLeft() && this.facing == 1
                || !this.isFacingLeft() && this.facing == 0)
                && this.distanceToTarget() >= spawnDelay
                && this.distanceToTarget() <= spawnDelay + attackRange) {

            if (this.isFacingLeft()) {
                this.setFacing(1);
            } else {
                this.setFacing(0);
            }

            // reset death anims
            this.deathAnimLeft.reset();
            this.deathAnimRight.reset();

            // A new hit id for this move.
            this.lastTurn = nextCounter();
            this.setState(3);
            this.setState2(6);
            return 6;
        } else {
            int distance;
            if ((distance = this.distanceToTarget()) >= attackRange) {
                // decide direction
                if (this.isFacingLeft()) {
                    return 0;
                }
                return 1;
            }
            // too close, no move
            return -1;

        }
    }

    /**
     * Returns early when a chase reaches a screen edge, or when a step or a state-6 move ends.
     */
    public final void update() {
        this.idleTicks += 1L;

        // if attacking and frame index != 0 -> do hit-detection
        if (this.isAttacking() && this.getCurrentAnim().getAnimationCurrentCycle() != 0) {
            // Hit detection runs on every frame of the swing except cycle 0.
            this.boundsBuffer = this.getDefenceBox();

            // compute intersection of own box and the target's attack box
            EffectLayer target = this.mover;
            int boxX = this.boundsBuffer[0];
            int boxY = this.boundsBuffer[1];
            int boxW = this.boundsBuffer[2];
            int boxH = this.boundsBuffer[3];
            int hitId = this.lastTurn;
            int damage = this.speed;
            int[] attackBox = target.sprite.getAttackBox();
            int attackX = attackBox[0];
            int attackY = attackBox[1];
            int attackW = attackBox[2];
            int attackH = attackBox[3];

            if (EffectLayer.rectsOverlap(boxX, boxY, boxW, boxH, attackX, attackY, attackW, attackH)) {
                // Intersection of the two boxes: own box (10,20,30,40) and attack box
                // (30,10,20,20) give left 30, right 40, top 20 and bottom 30, so the effect is 10
                // by 10.
                int left = Math.max(boxX, attackX);
                int right = Math.min(boxX + boxW, attackX + attackW);
                int bottom = Math.min(boxY + boxH, attackY + attackH);
                int top = Math.max(boxY, attackY);

                // effect if new hit
                if (target.sprite.getLastHitId() != hitId) {
                    this.showEffect(left, top, right - left, bottom - top);
                }

                // apply damage to player
                if (target.sprite.takeDamage(damage, hitId, !this.isFacingLeft())) {
                    // on kill
                    GameFlow.enemyCount--;
                    // A true result from takeDamage lowers GameFlow.enemyCount and sets game phase
                    // 3. The damage is the speed field, and the direction flag is the negation of
                    // isFacingLeft.
                    GameFlow.getInstance().setPhase(3);
                }
            }
        }

        // if idle and not attacking, maybe decide next action
        if (this.state2 == 2 && !this.isAttacking()) {
            // While waiting and not attacking, checkTurn is tried first. Next comes a roll of 1
            // from randomInRange(0, 20) for a random step. Only after more than 5 idle ticks does
            // the unit retreat or attack.
            int next;
            if ((next = this.checkTurn()) != -1) {
                this.spriteIndex = 0;
                this.setState2(next);
            } else {
                int roll;
                // random 1/20 chance to go hold
                if ((roll = this.randomInRange(0, 20)) == 1) {
                    // Random step length between the shared minHold and maxHold.
                    this.holdLimit = this.randomInRange(minHold, maxHold);
                    this.startMove();
                } else if (this.idleTicks > 5L) {
                    // maybe retreat if too close
                    int retreatRoll = this.randomInRange(0, 8);
                    int distance = this.distanceToTarget();
                    // Retreats only when closer than attackRange - 6. Example: attackRange 30 and
                    // distance 20 give holdLimit 10; spriteIndex then goes 5, 10, 15, so the step
                    // stops after 15 pixels.
                    if (retreatRoll == 1 && distance < attackRange - 5 - 1) {
                        this.holdLimit = attackRange - distance;
                        this.startMove();
                    } else {
                        // else random attack
                        if (this.isFacingLeft()) {
                            this.setFacing(1);
                        } else {
                            this.setFacing(0);
                        }
                        // Picks which of the two attack animations plays; both facings are reset
                        // so the one shown starts from its first frame.
                        this.animIndex = this.randomInRange(0, 2);
                        // reset both right/left attack anims
                        this.attackAnimsRight[this.animIndex].reset();
                        this.attackAnimsLeft[this.animIndex].reset();
                        // Fresh hit id for this swing.
                        this.lastTurn = nextCounter();
                        this.setState(2);
                    }
                }
            }
        } else if (this.getState() == 2 && this.getCurrentAnim().isAnimationOver()) {
            // finished attack, reset to idle
            this.setState2(2);
            this.idleTicks = 0L;
        }

        // switch on state2 to animate movement or hold
        switch (this.state2) {
            case 0:   // moving toward the player
            case 1:   {
                this.idleTicks = 0L;
                // Distance is taken before this tick's step, so the range check at the end of the
                // case uses the old position.
                int distance = this.distanceToTarget();

                if (this.isFacingLeft()) {
                    this.setFacing(1);
                    this.positionX += 5;
                    // Clamped so the current frame stays within screenWidth; reaching the edge
                    // ends the chase.
                    if (this.positionX + this.getCurrentAnim().getCurrentFrameWidth() > BattleUnit.screenWidth) {
                        this.positionX = BattleUnit.screenWidth - this.getCurrentAnim().getCurrentFrameWidth();
                        this.spriteIndex = 0;
                        this.setState2(2);
                        this.setState(0);
                        return;
                    }
                } else {
                    this.setFacing(0);
                    this.positionX -= 5;
                    // The left limit keeps positionX at least one frame width from 0.
                    if (this.positionX - this.getCurrentAnim().getCurrentFrameWidth() < 0) {
                        this.positionX = this.getCurrentAnim().getCurrentFrameWidth();
                        this.spriteIndex = 0;
                        this.setState2(2);
                        this.setState(0);
                        return;
                    }
                }
                this.spriteIndex += 5;
                // After five ticks of 5 pixels, checkTurn runs again and the unit either keeps
                // chasing, starts state 6 or waits.
                if (this.spriteIndex >= 25) {
                    this.spriteIndex = 0;

                    int next;
                    if ((next = this.checkTurn()) != -1) {
                        this.setState2(next);
                    } else {
                        this.setState2(2);
                        this.setState(0);
                    }
                } else {
                    this.setState(1);
                }

                // if player in range, also end move
                if (distance <= attackRange) {
                    this.spriteIndex = 0;
                    this.setState2(2);
                    this.setState(0);
                }
                break;
            }
            // Step toward smaller x with no edge check, since startMove already chose the
            // direction with the edges in mind. With holdLimit 12, spriteIndex goes 5, 10, 15 and
            // the step ends on the third tick.
            case 4:
                this.setFacing(0);
                this.positionX -= 5;
                this.spriteIndex += 5;
                if (this.holdLimit < this.spriteIndex) {
                    this.setState2(2);
                    return;
                }
                break;
            // Same as case 4, toward larger x.
            case 5: 
                this.setFacing(1);
                this.positionX += 5;
                this.spriteIndex += 5;
                if (this.holdLimit < this.spriteIndex) {
                    this.setState2(2);
                    return;
                }
                break;

            // Moves 5 pixels per tick in the facing direction, clamped to the screen, until the
            // death animation for that facing reports it is over, then returns to waiting.
            case 6:  {  
                boolean finished;

                // pick correct anim based on facing
                if (this.facing == 0) {
                    finished = this.deathAnimLeft.isAnimationOver();
                    this.positionX -= 5;
                    if (this.positionX - this.getCurrentAnim().getCurrentFrameWidth() < 0) {
                        this.positionX = this.getCurrentAnim().getCurrentFrameWidth();
                    }
                } else {
                    finished = this.deathAnimRight.isAnimationOver();
                    this.positionX += 5;
                    if (this.positionX + this.getCurrentAnim().getCurrentFrameWidth() > BattleUnit.screenWidth) {
                        this.positionX = BattleUnit.screenWidth - this.getCurrentAnim().getCurrentFrameWidth();
                    }
                }
                this.spriteIndex += 5;
                if (finished) {
                    this.spriteIndex = 0;
                    this.setState(0);
                    this.setState2(2);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Picks the direction of a holdLimit-pixel step. When isFacingLeft holds, it goes toward
     * smaller x unless positionX - holdLimit is not above 0. Otherwise it goes toward larger x
     * unless the frame would pass screenWidth. Example: isFacingLeft, positionX 40 and holdLimit
     * 50 give -10, so state 5.
     */
    private void startMove() {
        if (this.isFacingLeft()) {
            if (this.positionX - this.holdLimit > 0) {
                this.setState2(4);
            } else {
                this.setState2(5);
            }
        } else if (this.positionX + this.getFrameWidth() + this.holdLimit > screenWidth) {
            this.setState2(4);
        } else {
            this.setState2(5);
        }
        this.spriteIndex = 0;
        this.setState(1);
    }

    /**
     * Depends only on the sign of distanceBetween to the player sprite, not on the facing field.
     */
    public final boolean isFacingLeft() {
        // compare our x to hero's x
        EffectLayer target = this.mover;
        if (BattleUnit.distanceBetween(this, target.sprite) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Unsigned distance used for all range checks.
     */
    private int distanceToTarget() {
        EffectLayer target = this.mover;
        return Math.abs(BattleUnit.distanceBetween(this, target.sprite));
    }

    /**
     * A damage of -1 sets health to -1 and returns true. Otherwise health drops by damage, and
     * true means it reached 0 or less: health 10 with damage 4 gives 6 and false, and a further 6
     * gives 0 and true.
     */
    public final boolean applyDamageResult(int damage) {
        if (damage == -1) {
            this.health = -1;
            return true;
        } else {
            this.health -= damage;
            if (this.health <= 0) {
                return true;
            }
            return false;
        }
    }
}
