/*
 * Draws and drives a hanging rope the hero can catch and swing from. checkCollision tests the
 * hero's catch rectangle against the rope line. On a catch it snaps the hero to the rope and
 * records the rope's id. update carries a held rope left with the game. Once the hero lets go or
 * the rope is cut, update swings it by raising the angle to 90 and then removes it. paint picks
 * the free end from the current state and tiles the rope image from the anchor to that end.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.knighttestgame.helper.LineWalker;
import com.garlevel.knighttestgame.helper.ProjectileMotion;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.util.Util;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.Hero;
import com.pririvan.arjunprince.KnightTestEngine;

import javax.microedition.lcdui.Graphics;

public class Rope extends CustomShape {
    private int                   x1;
    private int                   y1;
    /**
     * Angle in degrees. 90 is the resting value, where the free end hangs straight below the
     * anchor.
     */
    private int                   _ropeAngle    = 90;
    private int                   ropeheight;
    int                           _y1;
    int                           _y2;
    /**
     * Length used only after a cut, set to twice RADIUS by setRopeCut.
     */
    int                           radius;
    private boolean               isRopeHold    = false;
    private boolean               ropeLeave     = false;
    private boolean               ropeCut       = false;
    /**
     * Lets the cut setup in setRopeCut run only once until reset.
     */
    private boolean               ropeCutSet    = false;
    private LineWalker            lineCordinate = new LineWalker();

    public void paint(Graphics g, int containerX, int containerY) {
        // While held, the end's x follows the hero's hold rectangle, so the rope leans with the
        // hero.
        if (isIsRopeHold() && !isRopeCut()) {
            x1 = KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.collsionRectToHoldRope[0];
            // The product of RADIUS and the scaled sine is shifted right 14 bits to bring it back
            // to pixels.
            y1 = (containerY + ((Constant.RADIUS * ProjectileMotion.sin(Math.abs(_ropeAngle))) >> 14));
        }
        else if (!isIsRopeHold() && !isRopeLeave() && !isRopeCut()) {
            x1 = containerX;
            y1 = (containerY + ((Constant.RADIUS * ProjectileMotion.sin(Math.abs(_ropeAngle))) >> 14));
        }
        else if (isRopeLeave() && !isRopeCut()) {
            // After release, the end moves on a circle of RADIUS around the anchor, driven by the
            // angle that update advances.
            x1 = containerX + ((Constant.RADIUS * ProjectileMotion.cos(Math.abs(_ropeAngle))) >> 14);
            y1 = (containerY + ((Constant.RADIUS * ProjectileMotion.sin(Math.abs(_ropeAngle))) >> 14));
        }
        else if (isRopeCut()) {
            // After a cut, the same swing uses the doubled radius.
            x1 = containerX + ((radius * ProjectileMotion.cos(Math.abs(_ropeAngle))) >> 14);
            y1 = (containerY + ((radius * ProjectileMotion.sin(Math.abs(_ropeAngle))) >> 14));
        }

        // Kept for getHeight, which reports the vertical drop of the free end below the anchor.
        ropeheight = y1 - containerY;
        if (!isRopeCut()) {
            lineCordinate.init(containerX, containerY, x1, y1);
        }
        else {
            lineCordinate.init(containerX, containerY, x1, y1);
        }

        // Steps along the line one rope-image height at a time. Each piece is drawn 5 pixels up
        // and left of its step point.
        while (!lineCordinate.isOver()) {
            g.drawImage(Constant.IMG_ROPE.getImage(), lineCordinate.getX() - 5, lineCordinate.getY() - 5, 0);
            lineCordinate.update(Constant.IMG_ROPE.getHeight());
        }
    }

    public int getHeight() {
        return ropeheight;
    }

    public int getWidth() {
        return 0;
    }

    public void update(AddedShape addedShape) {
        if (isIsRopeHold()) {

            addedShape.setX(addedShape.getX() - Constant.MIN_GAME_SPEED);
            // Leaving the hold state releases the rope. The angle restarts at 0, so the swing
            // starts level with the anchor.
            if (Hero.getHeroState() != Constant.STATE_HERO_HOLD_ROPE && !isRopeLeave()) {
                setRopeLeave(true);
                _ropeAngle = 0;
                setIsRopeHold(false);
            }

        }
        else if ((isRopeLeave() || isRopeCut()) && !isIsRopeHold()) {
            // Adds 20 per update. From 0 the angle goes 20, 40, 60, 80, 100, and the rope is
            // removed on the following update because 100 is not below 90.
            if (_ropeAngle < 90) {
                _ropeAngle += 20;
            }
            else {

                RunnerManager.getManager().removeAddedShape(addedShape);

            }
        }

    }

    public void reset() {
        setIsRopeHold(false);
        setRopeLeave(false);
        _ropeAngle = 90;
        ropeCutSet = false;
        setRopeCut(false);
        ropeheight = Constant.RADIUS;
    }

    public AddedShape checkCollision(int x, int y, int width, int height, AddedShape shape) {
        // Set end point cord of rope based on it's angle.
        if (!isIsRopeHold() && !isRopeLeave()) {
            x1 = shape.getX() - RunnerManager.getManager().getCurrentCamX();
            y1 = shape.getY() + ((Constant.RADIUS * ProjectileMotion.sin(Math.abs(_ropeAngle))) >> 14);
        }

        if (Util.lineToRectangle(shape.getX(), shape.getY(), x1, y1, KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.collisionRectToCatchRope[0],
                KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.collisionRectToCatchRope[1], KnightTestEngine.hero.collisionRectToCatchRope[2],
                KnightTestEngine.hero.collisionRectToCatchRope[3])
                && !isIsRopeHold() && Hero.getHeroState() != Constant.STATE_HERO_FALL_DOWN
                && KnightTestEngine.getInstance().ropCollideID != shape.getId()) {

            int tempY = shape.getY() + shape.getAdditionalY() + ((Constant.RADIUS * ProjectileMotion.sin(Math.abs(_ropeAngle))) >> 14);
            // Places the hero so the hold frame, frame 21, hangs from the rope end, raised by one
            // rope-image height.
            KnightTestEngine.hero.setHeroY(tempY + Hero.getHeroInstance().heroTantra.getFrameHeight(21) - Constant.IMG_ROPE.getHeight());
            setIsRopeHold(true);
            Hero.setHeroState(Constant.STATE_HERO_HOLD_ROPE);
            KnightTestEngine.getInstance().ropCollideID = shape.getId();
            // The catch rectangle is collapsed to zero size once a rope is caught.
            KnightTestEngine.hero.collisionRectToCatchRope[0] = 0;
            KnightTestEngine.hero.collisionRectToCatchRope[1] = 0;
            KnightTestEngine.hero.collisionRectToCatchRope[2] = 0;
            KnightTestEngine.hero.collisionRectToCatchRope[3] = 0;
            return shape;
        }

        return null;
    }

    public boolean isIsRopeHold() {
        return isRopeHold;
    }

    public boolean isRopeLeave() {
        return ropeLeave;
    }

    public void setRopeLeave(boolean ropeLeave) {
        this.ropeLeave = ropeLeave;
    }

    public void setIsRopeHold(boolean isRopeHold) {
        this.isRopeHold = isRopeHold;
    }

    public boolean isRopeCut() {
        return ropeCut;
    }

    public void setRopeCut(boolean ropeCut) {
        this.ropeCut = ropeCut;
        // Only the first cut sets the doubled radius and an angle of 20. Later calls only store
        // the flag, so the swing is not restarted. From 20 the angle passes 90 after four updates.
        if (ropeCut && !ropeCutSet) {
            ropeCutSet = true;
            radius = Constant.RADIUS << 1;
            _ropeAngle = 20;
        }
    }

}
