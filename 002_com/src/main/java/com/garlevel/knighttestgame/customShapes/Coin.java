/*
 * A pickup collected by touching the hero outside the fight state. checkCollision sets fired, and
 * paint then switches from the looping idle animation to a one-shot launch animation. Update
 * removes the shape once that animation reports over, and reset returns it to the unfired state.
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

public final class Coin extends CustomShape {

    private boolean fired = false;
    private GAnim launchAnim = new GAnim(Constant.effectsTantra, 12);
    private GAnim idleAnim = new GAnim(Constant.effectsTantra, 10);

    public void paint(Graphics g, int x, int y) {
        if (!fired) {
            idleAnim.render(g, x, y, 0, true);
        } else if (!launchAnim.isAnimationOver()) {
            launchAnim.render(g, x, y, 0, false);
        }
    }

    public int getHeight() {
        return idleAnim.getCurrentFrameHeight();
    }

    public void update(AddedShape item) {
        if (launchAnim.isAnimationOver()) {
            RunnerManager.getManager().removeAddedShape(item);
        }
    }

    public int getWidth() {
        return idleAnim.getCurrentFrameWidth();
    }

    public void reset() {
        idleAnim.reset();
        launchAnim.reset();
        fired = false;
    }

    /**
     * The box passed in is ignored; the coin is tested against the hero's own collision box
     * instead.
     */
    public AddedShape checkCollision(int carX, int carY, int carW, int carH, AddedShape item) {
        // The trigger box is the idle frame's size, placed at the item position plus its
        // additional offsets.
        int triggerX = item.getX() + item.getAdditionalX();
        int triggerY = item.getY() + item.getAdditionalY();
        int triggerW = idleAnim.getCurrentFrameWidth();
        int triggerH = idleAnim.getCurrentFrameHeight();

        boolean hit = Util.isRectCollision(triggerX, triggerY, triggerW, triggerH,
                KnightTestEngine.hero.getCollisionX(), KnightTestEngine.hero.getCollisionY(),
                KnightTestEngine.hero.getCollisionWidth(), KnightTestEngine.hero.getCollisionHeight());

        // Each overlapping call outside the fight state returns the item again, since only reset
        // clears fired.
        if (hit && Hero.getHeroState() != Constant.STATE_HERO_FIGHT) {
            fired = true;
            return item;
        }
        return null;
    }
}
