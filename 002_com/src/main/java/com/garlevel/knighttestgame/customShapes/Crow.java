/*
 * An enemy that moves left by a fixed step each update and is destroyed when the hero strikes it
 * in the fight state. A hit adds 200 to the score, records the burst's screen position and clears
 * isCollidable. Paint then plays the burst once instead of the looping idle animation, and update
 * removes the shape when it ends.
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

public final class Crow extends CustomShape {

    private GAnim idle = new GAnim(Constant.scorpion_Spider, 7);
    private GAnim burst = new GAnim(Constant.scorpion_Spider, 10);
    private int effectX;
    private int effectY;

    public Crow() {
    }

    @Override
    public void paint(final Graphics g, final int x, final int y) {
        if (isCollidable) {
            idle.render(g, x, y, 0, true);
        } else {
            if (!isCollidable && !burst.isAnimationOver()) {
                burst.render(g, effectX, effectY, 0, false);
            }
        }
    }

    @Override
    public int getHeight() {
        return idle.getCurrentFrameHeight();
    }

    @Override
    public int getWidth() {
        return idle.getCurrentFrameWidth();
    }

    @Override
    public void reset() {
        idle.reset();
    }

    @Override
    public void update(final AddedShape parent) {
        if (isCollidable) {
            // The crow moves by CHANGE_MIN_GAME_SPEED pixels each update and has no vertical
            // movement.
            parent.setX(parent.getX() - Constant.CHANGE_MIN_GAME_SPEED);
            // The crow's box takes the item x unshifted and its y plus the idle frame's minimum y.
            // The hero's box is its position offset by batCollision. The hit counts only when the
            // crow's screen x is right of the hero.
            if (Util.isRectCollision(parent.getX(), parent.getY() + idle.getCurrentFrameMinimumY(),
                    idle.getCurrentFrameWidth(),
                    idle.getCurrentFrameHeight(), KnightTestEngine.hero.getHeroX() + Hero.batCollision[0],
                    KnightTestEngine.hero.getHeroY() + Hero.batCollision[1], Hero.batCollision[2], Hero.batCollision[3])
                    && Hero.getHeroState() == Constant.STATE_HERO_FIGHT && parent.getX()
                    - RunnerManager.getManager().getCurrentCamX() > KnightTestEngine.hero.getHeroX()) {
                KnightTestEngine.score += 200;
                // The crow's horizontal middle and its y plus the additional offset, each minus
                // the camera, because paint draws the burst there unchanged.
                effectX = parent.getX() + (idle.getCurrentFrameWidth() >> 1) - RunnerManager.getManager().getCurrentCamX();
                effectY = parent.getY() + parent.getAdditionalY() - Constant.camera.getCamY();
                isCollidable = false;
            }
        } else {
            if (burst.isAnimationOver()) {
                RunnerManager.getManager().removeAddedShape(parent);
            }
        }
    }

    @Override
    public AddedShape checkCollision(final int x, final int y, final int w, final int h,
            final AddedShape other) {
        // This box adds the item's additional x and y offsets; returns the item on overlap, else
        // null.
        if (Util.isRectCollision(other.getX() + other.getAdditionalX(), other.getY()
                + other.getAdditionalY() + idle.getCurrentFrameMinimumY(), idle.getCurrentFrameWidth(),
                idle.getCurrentFrameHeight(), x, y, w, h)) {
            return other;
        }
        return null;
    }
}
