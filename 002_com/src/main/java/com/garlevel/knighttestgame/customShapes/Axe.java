/*
 * A swinging axe hanging from a pivot at its parent shape's position. It stays at rest until the
 * hero passes below the pivot in the left half of the screen. It then plays one swing animation,
 * moving the head along a table of angles. While it swings, it draws a rope from the pivot to the
 * head and tests hits against the head's frame or the rope. When the animation ends, it removes
 * its parent from the runner. A blinking alert warns the hero while the axe is still ahead.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.gtantra.GAnim;
import com.garlevel.knighttestgame.helper.LineWalker;
import com.garlevel.knighttestgame.helper.ProjectileMotion;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.util.Util;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestEngine;

import javax.microedition.lcdui.Graphics;

public final class Axe extends CustomShape {

    private GAnim anim;
    private int frameCount = 0;
    private int aimX;
    private int aimY;
    /**
     * The radius from pivot to head in pixels. It is static, so all axes share it, and both the
     * constructor and reset set it to AXE_RADIUS.
     */
    private static int speed = 145;
    /**
     * The angles are in degrees. Index 0 is the resting pose and index cycle+1 is used during the
     * swing, so the animation's current cycle must stay below 6.
     */
    private final int[] angleSteps;
    private final int[] offsets;
    private boolean active2;
    /**
     * The rope line from the pivot to the head. update rebuilds it and paint walks it to the end.
     */
    private final LineWalker path;

    public Axe() {
        this.active2 = false;
        this.angleSteps = new int[]{0, 15, 41, 66, 90, 114, 139};
        this.offsets = new int[4];
        this.path = new LineWalker();
        Axe.speed = Constant.AXE_RADIUS;
        this.anim = new GAnim(Constant.axeTantra, 0);
    }

    public void paint(final Graphics g, final int x, final int y) {
        ++frameCount;
        if (!anim.isAnimationOver() && active2) {
            // The walk advances by the rope image's height, so the pieces tile end to end. The
            // walker is only re-initialised in update, so a second paint without an update in
            // between draws no rope.
            while (!path.isOver()) {
                g.drawImage(Constant.IMG_ROPE.getImage(), path.getX() - 5, path.getY() - 5
                        - Constant.camera.getCamY(), 0);
                path.update(Constant.IMG_ROPE.getImage().getHeight());
            }
            // aimX already has the camera X removed in update, but aimY is in level coordinates,
            // so the camera Y is subtracted only here.
            anim.render(g, this.aimX, this.aimY - Constant.camera.getCamY(),
                    0, false);
            // Fills offsets with the current frame's collision rectangle; getHeight reads its
            // fourth value.
            Constant.axeTantra.getCollisionRect(anim.getCurrentFrame(), offsets, 0);

        }
        // The alert shows on every second paint while the hero is more than MAX_HEIGHT to the left
        // of the shape.
        if (KnightTestEngine.hero.getHeroX() < x - Constant.MAX_HEIGHT && frameCount % 2 == 0) {
            g.drawImage(Constant.IMG_HURDLE_ALERT.getImage(), x - Constant.MAX_HEIGHT, y
                    + Constant.MAX_HEIGHT, 0);
        }
    }

    @Override
    public int getHeight() {
        return this.aimY + offsets[3];
    }

    @Override
    public int getWidth() {
        return anim.getCurrentFrameWidth();
    }

    @Override
    public void reset() {
        anim.reset();
        active2 = false;
        Axe.speed = Constant.AXE_RADIUS;
    }

    public void update(final AddedShape parent) {
        // A smaller y means the pivot is above the hero. Once set, active2 stays true until reset.
        if (parent.getY() < KnightTestEngine.hero.getHeroY() && parent.getX()
                - RunnerManager.getManager().getCurrentCamX() < Constant.SCREEN_WIDTH >> 1 && !active2) {
            active2 = true;
        }
        // When the swing animation is over, the shape takes itself off the runner.
        if (anim.isAnimationOver()) {
            RunnerManager.getManager().removeAddedShape(parent);
        }
        // trig values are fixed-point, scaled by 2^14
        if (!active2 || anim.isAnimationOver()) {
            // At rest the head sits one radius to the right at pivot height. For example, cos(0)
            // is 16384, so 145 * 16384 >> 14 gives 145.
            this.aimX = parent.getX() - RunnerManager.getManager().getCurrentCamX()
                    + (speed * ProjectileMotion.cos(angleSteps[0]) >> 14);
            this.aimY = parent.getY() + (speed * ProjectileMotion.sin(angleSteps[0]) >> 14);
        } else {
            if (!anim.isAnimationOver()) {
                this.aimX = parent.getX() - RunnerManager.getManager().getCurrentCamX()
                        + (speed * ProjectileMotion.cos(angleSteps[anim.getAnimationCurrentCycle() + 1]) >> 14);
                this.aimY = parent.getY()
                        + (speed * ProjectileMotion.sin(angleSteps[anim.getAnimationCurrentCycle() + 1]) >> 14);
            }
            // Re-aims the rope from the pivot to the new head position on each update while
            // swinging.
            path.init(parent.getX() - RunnerManager.getManager().getCurrentCamX(), parent.getY(),
                    aimX, aimY);
        }
    }

    @Override
    public AddedShape checkCollision(final int x, final int y, final int w, final int h,
            final AddedShape other) {
        // A hit is either the head's frame box, placed by its minimum offsets from the aim point,
        // or the line from the other shape's position to the head crossing the rectangle.
        if (com.garlevel.util.Util.isRectCollision(this.aimX + anim.getCurrentFrameMinimumX(),
                this.aimY + anim.getCurrentFrameMinimumY(),
                anim.getCurrentFrameWidth(), anim.getCurrentFrameHeight(), x, y, w, h)
                || Util.lineToRectangle(other.getX(), other.getY(), this.aimX,
                        this.aimY, x, y, w, h)) {
            // A hit only counts while the other shape is above the hero.
            if (other.getY() < KnightTestEngine.hero.getHeroY()) {
                return other;
            }
        }
        return null;
    }
}
