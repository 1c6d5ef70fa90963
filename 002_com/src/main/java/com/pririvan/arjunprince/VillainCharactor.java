/*
 * Enemy fighter driven by a per-update state machine. update either keeps the current command
 * (walk toward the hero, escape left or right, jump attack) moving 5 px per call, or, when idle,
 * picks a new one. An idle villain first tries to approach or jump-attack, then uses random draws
 * to escape, back off to attack range, or start a ground attack once attackCooler passes
 * DELAY_IN_ATTACK. While a swing plays, its sword rectangle and attack id go to FightSystem every
 * update. init must run before update because it builds the animations and ATTACK_DISTANCE.
 */
package com.pririvan.arjunprince;

import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class VillainCharactor extends FighterCharactor {

    private int command = DO_NOTHING;

    /**
     * Command codes kept in command. getLeftOrRightMoveCommand returns -1 when no move is needed.
     */
    private static final int GO_LEFT_TO_HERO = 0;
    private static final int GO_RIGHT_TO_HERO = 1;
    private static final int DO_NOTHING = 2;

    private static final int ESCAPE_TO_LEFT = 4;
    private static final int ESCAPE_TO_RIGHT = 5;
    private static final int JUMP_ATTACK = 6;

    /**
     * Static, so all villains share these values, and each new instance overwrites them from its
     * own screenWidth. With a 240 px screen the range is 240>>4 = 15 to 240>>2 = 60 px.
     */
    private static int ESCAPE_DISTANCE_MIN;
    private static int ESCAPE_DISTANCE_MAX;

    /**
     * Set in init to three quarters of the first left-attack frame width. Because it is static,
     * the most recently initialised villain decides it for all.
     */
    private static int ATTACK_DISTANCE;
    FightSystem system;

    /**
     * Counts update calls. Walking and the end of a ground attack reset it to 0, and a new ground
     * attack needs it above DELAY_IN_ATTACK.
     */
    private long attackCooler;

    private int escapeDistance;

    /**
     * Shared by every instance, so consecutive attacks from different villains still get distinct
     * ids.
     */
    private static int attackIdGenerator;

    int villainDamage;
    int villainLife;
    private int currentAttackId;
    /**
     * Each constant is used as the upper bound of getRandomNumber, and its outcome is taken only
     * when the draw equals 1.
     */
    public static final int RANDOM_ESCAPE_PERCENTAGE = 20;
    public static final int MAINTAIN_ATTACK_DISTANCE_PERCENTAGE = 8;
    public static final int JUMP_HIT_PERCENTAGE = 3;

    private static final int DELAY_IN_ATTACK = 5;

    public VillainCharactor(int villainType, GTantra tantra, int screenWidth,
            int x, FightSystem system, int villainDamage, int villainLife) {
        super(tantra, screenWidth, villainType, villainLife, villainDamage);
        heroX = x;
        this.system = system;
        // direction: 1 = right, 0 = left
        if(x<0) {
            // A negative spawn x makes the villain face right.
            direction = 1;
        } else
            direction = 0;
        this.villainDamage = villainDamage;
        this.villainLife = villainLife;
        ESCAPE_DISTANCE_MIN  = screenWidth>>4;
        ESCAPE_DISTANCE_MAX  = screenWidth>>2;
    }

    public int generateAttackId() {
        return attackIdGenerator++;
    }

    public void setAttackCooler(long attackCooler) {
        this.attackCooler = attackCooler;
    }

    /**
     * Left-facing animation ids are the right-facing ids plus 10. Type 0 uses the lower block of
     * ids and every other type uses the block offset by 5.
     */
    public void init() {
        attackRight = new GAnim[2];
        attackLeft = new GAnim[2];
        if(charactorType == 0) {
            runRight = new GAnim(tantra, 0);
            runLeft = new GAnim(tantra, 10);

            attackRight[0] = new GAnim(tantra, 2);
            attackRight[1] = new GAnim(tantra, 3);

            attackLeft[0] = new GAnim(tantra, 12);
            attackLeft[1] = new GAnim(tantra, 13);

             standLeft = new GAnim(tantra, 22);
             standRight = new GAnim(tantra, 20);

            jumpAttackRight = new GAnim(tantra, 4);
            jumpAttackLeft = new GAnim(tantra, 14);

        } else {
            runRight = new GAnim(tantra, 5);
            runLeft = new GAnim(tantra, 15);

            attackRight[0] = new GAnim(tantra, 7);
            attackRight[1] = new GAnim(tantra, 8);

            attackLeft[0] = new GAnim(tantra, 17);
            attackLeft[1] = new GAnim(tantra, 18);

             standLeft = new GAnim(tantra, 23);
             standRight = new GAnim(tantra, 21);

            jumpAttackRight = new GAnim(tantra, 9);
            jumpAttackLeft = new GAnim(tantra, 19);

        }
        // Example: a 40 px attack frame gives (40*3)>>2 = 30. This must follow the animation setup
        // because it reads attackLeft[0].
        ATTACK_DISTANCE = (attackLeft[0].getCurrentFrameWidth()*3)>>2;

        bloodRight = new GAnim(Constant.effectsTantra, 3);
        bloodLeft = new GAnim(Constant.effectsTantra, 8);
    }

    public void setCommand(int command) {
        this.command = command;
        // Going idle also forces state 0, the standing state this class returns to whenever a move
        // ends.
        if(command == DO_NOTHING) {
            setState(0);
        }
    }

    private int getLeftOrRightMoveCommand() {
        // A jump attack starts only when isLeftToHero agrees with the current direction (true with
        // 1, false with 0) and the distance lies between COMBO_ATTACK_RANGE and
        // COMBO_ATTACK_RANGE+ATTACK_DISTANCE inclusive.
        if(((isLeftToHero() && direction == 1) ||
                (!isLeftToHero() && direction == 0)) &&
                getDistanceFromHero() >= COMBO_ATTACK_RANGE && getDistanceFromHero() <= COMBO_ATTACK_RANGE+ATTACK_DISTANCE) {

            if(isLeftToHero()) {
                setDirection(1);
            } else
                setDirection(0);
            // Both jump animations are rewound so the one for the chosen direction starts from its
            // first frame.
            jumpAttackLeft.reset();
            jumpAttackRight.reset();
            currentAttackId = generateAttackId();
            setState(3);
            setCommand(JUMP_ATTACK);
            return JUMP_ATTACK;
        } else  {
            int distance = getDistanceFromHero();
            if(distance>= ATTACK_DISTANCE) {
                if(isLeftToHero()) {
                    return GO_LEFT_TO_HERO;
                } else
                    return GO_RIGHT_TO_HERO;
            }
        }
        // -1 means the villain is already within ATTACK_DISTANCE and outside the jump window, so
        // the caller falls back to random choices.
        return -1;
    }

    public void update() {
        attackCooler++;
        // Skipped while the animation cycle counter is 0. After that, the sword rectangle is sent
        // on every update with the same currentAttackId for the whole swing.
        if(isHitting() && getCurrentGAnim().getAnimationCurrentCycle()!=0) {
            collisionRect = getCurrentSwordCollsionRect();
            system.villainAttacked(collisionRect[0], collisionRect[1], collisionRect[2], collisionRect[3],  currentAttackId, villainDamage, this);
        }

        if(command == DO_NOTHING && !isHitting()) {
            int moveCommand = getLeftOrRightMoveCommand();
            if(moveCommand != -1) {

                movedSoFar=0;
                setCommand(moveCommand);

            } else {
                // First draw: 1 starts an escape of a random length between the two escape bounds.
                int value = getRandomNumber(0, RANDOM_ESCAPE_PERCENTAGE);
                if(value == 1){
                    escapeDistance = getRandomNumber(ESCAPE_DISTANCE_MIN, ESCAPE_DISTANCE_MAX);
                    performEscape();
                } else if(attackCooler>DELAY_IN_ATTACK) {

                    value = getRandomNumber(0, MAINTAIN_ATTACK_DISTANCE_PERCENTAGE);
                    int d = getDistanceFromHero();
                    // Second draw, reached only after the cooldown. A 1 while closer than
                    // ATTACK_DISTANCE-6 backs off to exactly ATTACK_DISTANCE: with ATTACK_DISTANCE
                    // 30 and d 10, the escape is 20 px. Any other case starts a ground attack
                    // toward the hero.
                    if(value == 1 && d<ATTACK_DISTANCE-DELAY_IN_ATTACK-1) {
                        escapeDistance = ATTACK_DISTANCE-d;
                        performEscape();
                    } else {
                        if(isLeftToHero()) {
                            setDirection(1);
                        } else
                            setDirection(0);

                        // Chooses one of the two attack animations. The one at that index is
                        // rewound for both directions.
                        hittingAnimId = getRandomNumber(0, 2);
                        attackRight[hittingAnimId].reset();
                        attackLeft[hittingAnimId].reset();
                        currentAttackId = generateAttackId();
                        setState(2);
                    }
                }
            }
        } else if(getState() == 2 && getCurrentGAnim().isAnimationOver()) {
            // Resetting the cooler here means the next ground attack cannot start until
            // DELAY_IN_ATTACK+1 further updates have passed.
            setCommand(DO_NOTHING);
            attackCooler = 0;
        }

        switch(command) {
            case GO_LEFT_TO_HERO:
            case GO_RIGHT_TO_HERO: {
                // Kept at 0 while walking, so an attack cannot begin on the update right after
                // arriving.
                attackCooler = 0;

                int distance =getDistanceFromHero();

                if(isLeftToHero()) {
                    setDirection(1);
                    heroX += 5;
                    // On reaching an edge, the walk is clamped and stopped, and the method returns
                    // before the re-evaluation and distance checks below.
                    if (heroX + getCurrentGAnim().getCurrentFrameWidth() > SCREEN_WIDTH) {
                        heroX = SCREEN_WIDTH - (getCurrentGAnim().getCurrentFrameWidth());
                        movedSoFar = 0;
                        setCommand(DO_NOTHING);
                        setState(0);
                        return;
                    }
                } else {
                    setDirection(0);
                    heroX -= 5;
                    if (heroX - getCurrentGAnim().getCurrentFrameWidth() < 0 ) {
                         heroX = getCurrentGAnim().getCurrentFrameWidth();
                         movedSoFar = 0;
                         setCommand(DO_NOTHING);
                         setState(0);
                        return;
                    }
                }

                movedSoFar+=5;
                // re-evaluate the move after every 25 pixels
                if(movedSoFar>= 25){
                    movedSoFar = 0;
                    int moveCommand = getLeftOrRightMoveCommand();
                    if(moveCommand != -1) {
                        setCommand(moveCommand);
                    } else {
                        setCommand(DO_NOTHING);
                        setState(0);
                    }
                } else {
                    setState(1);
                }

                // distance was measured before this update's 5 px step, so arrival is judged from
                // the previous position.
                if(distance <= ATTACK_DISTANCE ) {
                    movedSoFar = 0;
                    setCommand(DO_NOTHING);
                    setState(0);
                }
            }
            break;

            case ESCAPE_TO_LEFT: {
                setDirection(0);
                heroX -= 5;
                movedSoFar+=5;
                // The escape ends once movedSoFar exceeds escapeDistance. A 20 px escape takes
                // five steps, because only 25 is greater than 20.
                if(escapeDistance<movedSoFar) {
                    setCommand(DO_NOTHING);
                }
            }
            break;
            case ESCAPE_TO_RIGHT: {
                setDirection(1);
                heroX += 5;
                movedSoFar+=5;
                if(escapeDistance<movedSoFar) {
                    setCommand(DO_NOTHING);
                }
            }
            break;

            case JUMP_ATTACK: {
                // The jump moves 5 px per update toward the facing side, clamped like walking. It
                // ends when the jump animation for that direction reports it is over; that flag is
                // read before this update's step.
                boolean over = false;
                if (direction == 0) {
                    over = jumpAttackLeft.isAnimationOver();
                    heroX -= 5;
                    if (heroX - getCurrentGAnim().getCurrentFrameWidth() < 0) {
                         heroX = getCurrentGAnim().getCurrentFrameWidth();
                    }
                } else {
                    over = jumpAttackRight.isAnimationOver();
                    heroX += 5;
                    if (heroX + getCurrentGAnim().getCurrentFrameWidth() > SCREEN_WIDTH) {
                         heroX = SCREEN_WIDTH - (getCurrentGAnim().getCurrentFrameWidth());
                    }
                }
                movedSoFar+=5;
                if(over){
                    movedSoFar=0;
                    setState(0);
                    setCommand(DO_NOTHING);
                }
            }
            break;
        }
    }

    private void performEscape() {
        // The villain escapes away from the hero unless that move would cross a screen edge. If it
        // is left of the hero but heroX-escapeDistance is not positive, it goes right instead. If
        // it is right of the hero and its frame would pass SCREEN_WIDTH, it goes left.
        if(isLeftToHero()) {
            if(heroX-escapeDistance>0) {
                setCommand(ESCAPE_TO_LEFT);
            } else
                setCommand(ESCAPE_TO_RIGHT);
        } else {
            if(heroX+getCurrentFrameWidth()+escapeDistance>SCREEN_WIDTH) {
                setCommand(ESCAPE_TO_LEFT);
            } else
                setCommand(ESCAPE_TO_RIGHT);
        }
        movedSoFar = 0;
        // State 1 is the same moving state used while walking.
        setState(1);
    }
    public boolean isLeftToHero() {
        return getDistance(this, system.getHero())<0;
    }
    public int getDistanceFromHero() {
        return Math.abs(getDistance(this, system.getHero()));
    }

    public boolean gotAttacked(int damage) {
        // Damage of -1 kills outright by setting life to -1. Otherwise the method returns true
        // once life reaches 0 or less: 10 life with 4 damage per hit gives 6, then 2, then -2, so
        // death comes on the third hit.
        if(damage==-1) {
            villainLife=-1;
            return true;
        }
        villainLife = villainLife -damage;
        return villainLife<=0;
    }
}
