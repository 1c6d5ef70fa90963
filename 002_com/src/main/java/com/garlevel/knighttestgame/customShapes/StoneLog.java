/*
 * A stone log that falls onto whatever is below it. While untriggered, an alert blinks under it.
 * Once its parent scrolls left of a point just short of the screen's middle, it drops by a fixed
 * speed per update until BoxUtil finds something under its bottom edge. Its position lives in the
 * parent AddedShape, which both update and checkCollision read.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.camera.CameraLockable;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.util.Util;
import com.garlevel.util.BoxUtil;
import com.pririvan.arjunprince.Constant;

import javax.microedition.lcdui.Graphics;

public final class StoneLog extends CustomShape implements CameraLockable {

    /**
     * A latch: it is set once and cleared only by reset.
     */
    private boolean triggered = false;
    private int frameCount = 0;

    @Override
    public void paint(final Graphics g, final int x, final int y) {
        ++frameCount;
        g.drawImage(Constant.IMG_STONE_LOG.getImage(), x, y, 0);
        // The alert blinks on every second paint until the log is triggered.
        if (!triggered && frameCount % 2 == 0) {
            // Centres the alert under the log. For example, a log 40 wide and an alert 16 wide
            // give an offset of (40 - 16) >> 1 = 12.
            g.drawImage(Constant.IMG_HURDLE_ALERT.getImage(), x
                    + (Constant.IMG_STONE_LOG.getImage().getWidth()
                    - Constant.IMG_HURDLE_ALERT.getImage().getWidth() >> 1),
                    y + Constant.IMG_STONE_LOG.getImage().getHeight(), 0);
        }
    }

    @Override
    public int getHeight() {
        return Constant.IMG_STONE_LOG.getImage().getHeight();
    }

    @Override
    public void update(final AddedShape parent) {
        // The trigger point is MIN_GAME_SPEED pixels left of the middle of the screen, measured in
        // screen x.
        if (parent.getX() - RunnerManager.getManager().getCurrentCamX() < (Constant.SCREEN_WIDTH
                >> 1) - Constant.MIN_GAME_SPEED) {
            triggered = true;
        }
        if (triggered && !BoxUtil.isCollisionAtBottom(parent.getX()
                - RunnerManager.getManager().getCurrentCamX(), parent.getY()
                + this.getHeight(), this)) {
            // Falls by FALL_DOWN_SPEED on each update until something is under it.
            parent.setY(parent.getY() + Constant.FALL_DOWN_SPEED);
        }
    }

    @Override
    public int getWidth() {
        return Constant.IMG_STONE_LOG.getImage().getWidth();
    }

    @Override
    public void reset() {
        triggered = false;
        frameCount = 0;
    }

    @Override
    public int getX() {
        // getX, getY and getAllignment return -1 rather than a position.
        return -1;
    }

    @Override
    public int getY() {
        return -1;
    }

    @Override
    public int lockedObjectIsOf() {
        // 1 is the stone-log code listed in CameraLockable.
        return 1;
    }

    @Override
    public int getAllignment() {
        return -1;
    }

    @Override
    public AddedShape checkCollision(final int x, final int y, final int w, final int h,
            final AddedShape other) {
        // The box sits at the other shape's position plus its additional offsets, sized like the
        // log image.
        if (Util.isRectCollision(other.getX() + other.getAdditionalX(), other.getY()
                + other.getAdditionalY(), getWidth(),
                getHeight(), x, y, w, h)) {
            return other;
        }
        return null;
    }
}
