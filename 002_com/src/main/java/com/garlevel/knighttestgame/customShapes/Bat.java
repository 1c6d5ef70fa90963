/*
 * An enemy that flies left, drifts toward the hero's height, and is destroyed when the fighting
 * hero meets it. While isCollidable holds, update moves it and tests the hit, and paint loops the
 * idle animation. A hit adds 200 to the score, fixes the chase animation's spot in screen
 * coordinates and clears isCollidable. Paint then plays that animation once, and update removes
 * the shape when it ends.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.gtantra.GAnim;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.util.Util;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.Hero;
import com.pririvan.arjunprince.KnightTestEngine;

import javax.microedition.lcdui.Graphics;

public final class Bat extends CustomShape {

    private GAnim chaseAnim = new GAnim(Constant.scorpion_Spider, 10);
    private GAnim idleAnim = new GAnim(Constant.scorpion_Spider, 8);
    private int chaseX, chaseY;

    public void paint(Graphics g, int x, int y) {
        if (isCollidable) {
            idleAnim.render(g, x, y, 0, true);
            return;
        }

        if (!isCollidable && !chaseAnim.isAnimationOver()) {
            chaseAnim.render(g, chaseX, chaseY, 0, false);
        }
    }

    public int getHeight() {
        return idleAnim.getCurrentFrameHeight();
    }

    public int getWidth() {
        return idleAnim.getCurrentFrameWidth();
    }

    public void reset() {
        idleAnim.reset();
    }

    public void update(AddedShape item) {
        if (isCollidable) {
            // snapY is the bat's top edge after a half-speed drop. The bat sinks until that edge
            // reaches one hero height above the platform, and climbs at full fall speed if it is
            // lower than half a hero height above it.
            int snapY = item.getY() + (Constant.FALL_DOWN_SPEED >> 1) - Constant.scorpion_Spider.getFrameHeight(28);

            if (snapY < KnightTestEngine.hero.currentPlatFormY - Constant.HERO_HEIGHT) {
                item.setY(item.getY() + (Constant.FALL_DOWN_SPEED >> 1));
            } else if (item.getY() > KnightTestEngine.hero.currentPlatFormY - (Constant.HERO_HEIGHT >> 1)) {
                item.setY(item.getY() - Constant.FALL_DOWN_SPEED);
            }

            item.setX(item.getX() - (Constant.FALL_DOWN_SPEED >> 1));

            int px = item.getX() + idleAnim.getCurrentFrameMinimumX();
            int py = item.getY() + idleAnim.getCurrentFrameMinimumY();
            int pw = idleAnim.getCurrentFrameWidth();
            int ph = idleAnim.getCurrentFrameHeight();

            boolean hit = Util.isRectCollision(px, py, pw, ph,
                    KnightTestEngine.hero.getHeroX() + Hero.batCollision[0],
                    KnightTestEngine.hero.getHeroY() + Hero.batCollision[1],
                    Hero.batCollision[2],
                    Hero.batCollision[3]);

            // The hit counts only in the fight state and when the bat's screen x (world x minus
            // camera x) is right of the hero.
            if (hit && Hero.getHeroState() == Constant.STATE_HERO_FIGHT &&
                    item.getX() - RunnerManager.getManager().getCurrentCamX() > KnightTestEngine.hero.getHeroX()) {

                KnightTestEngine.score += 200;
                // Kept in screen space because paint draws the chase animation at these
                // coordinates as given.
                chaseX = item.getX() + (idleAnim.getCurrentFrameWidth() >> 1) - RunnerManager.getManager().getCurrentCamX();
                chaseY = item.getY() + item.getAdditionalY() - Constant.camera.getCamY();
                isCollidable = false;
            }

        } else if (chaseAnim.isAnimationOver()) {
            RunnerManager.getManager().removeAddedShape(item);
        }
    }

    /**
     * This box includes the item's additional x and y offsets and the idle frame's minimum x and
     * y; returns the item on overlap, else null.
     */
    public AddedShape checkCollision(int px, int py, int pw, int ph, AddedShape item) {
        int ax = item.getX() + idleAnim.getCurrentFrameMinimumX() + item.getAdditionalX();
        int ay = item.getY() + idleAnim.getCurrentFrameMinimumY() + item.getAdditionalY();
        int aw = idleAnim.getCurrentFrameWidth();
        int ah = idleAnim.getCurrentFrameHeight();

        boolean hit = Util.isRectCollision(ax, ay, aw, ah, px, py, pw, ph);
        return hit ? item : null;
    }
}
