package com.garlevel.gtantra;

import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestEngine;

import javax.microedition.lcdui.Graphics;

/**
 * Class for playing sequences from GTantra animations.
 */
public final class GAnim {

    private int frame;
    private int delayCounter;
    private boolean finished = false;
    private GTantra sheet;
    private int sequence;
    private boolean wasPainted = false;

    public GAnim(GTantra spriteSet, int sequenceIndex) {
        this.sheet = spriteSet;
        this.sequence = sequenceIndex;
    }

    /**
     * Get the max. width of the frames
     */
    public final int getCurrentFrameWidth() {
        // Resolves the current frame to its frame group first, so the size follows the sequence as
        // it advances.
        return sheet.getFrameWidth(sheet.getSeqImageIndex(sequence, frame));
    }

    /**
     * Get the max. height of the frames
     */
    public final int getCurrentFrameHeight() {
        return sheet.getFrameHeight(sheet.getSeqImageIndex(sequence, frame));
    }

    /**
     * Get the offset X of the current frame.
     */
    public final int getCurrentFrameMinimumX() {
        return sheet.getFrameMinimumX(sheet.getSeqImageIndex(sequence, frame));
    }

    /**
     * Get the offset Y of the current frame.
     */
    public final int getCurrentFrameMinimumY() {
        return sheet.getFrameMinimumY(sheet.getSeqImageIndex(sequence, frame));
    }

    /**
     * Check if a non-looping sequence reached its last frame
     */
    public final boolean isAnimationOver() {
        return finished;
    }

    /**
     * Reset the sequence to the first frame
     */
    public final void reset() {
        frame = 0;
        finished = false;
        wasPainted = false;
    }

    /**
     * Get the frame group shown by the current frame
     */
    public final int getCurrentFrame() {
        return sheet.seqImageIndex[sequence][frame];
    }

    /**
     * Get the offset Y of the given frame
     */
    public final int getAnimationFrameY(final int frameIndex) {
        return sheet.seqOffsetY[sequence][frameIndex];
    }

    /**
     * Get the current frame
     */
    public final int getAnimationCurrentCycle() {
        return frame;
    }

    /**
     * Get the index of the current step (as getAnimationCurrentCycle)
     */
    public final int getCurrentFrameIndex() {
        return frame;
    }

    /**
     * Get the frame count.
     */
    public final int getNumberOfFrames() {
        return sheet.sequenceLength[sequence];
    }

    /**
     * Set the current frame
     */
    public final void setCurrentFrame(final int frameIndex) {
        frame = frameIndex;
    }

    /**
     * Check if the animation frame is valid.
     */
    public final boolean isValidFrame() {

        // setCurrentFrame stores any value, so this is the range check to run before painting.
        return (frame >= 0 && frame < getNumberOfFrames());
    }

    /**
     * Paint the current frame and move to the next one on every call, unless
     * the game is in state 1, 2, 3, 4 or 6
     */
    public final void renderWithoutTimer(final Graphics g,
            final int x,
            final int y,
            final int delay,
            final boolean loop) {
        // The frame is painted before it advances, so each call shows the frame that was current
        // on entry; frame delays are not read here.
        sheet.paintSequenceFrame(g, sequence, frame, x, y, 0);
        if (KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_INGAME_LOADING
                && KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_INGAME_HELP
                && KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_PAUSE
                && KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_WON
                && KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_OVER) {
            frame++;
        }
        if (frame >= sheet.sequenceLength[sequence]) {
            if (loop) {
                frame = 0;
            } else {
                // A non-looping sequence holds its last frame and stays marked as over until
                // reset.
                frame = sheet.sequenceLength[sequence] - 1; // stay on last frame
                finished = true;
            }
        }

    }

    public final void render(final Graphics g,
            final int x,
            final int y,
            final int flags,
            final boolean loop) {
        // This local holds updateFrame's result; the field of the same name is set inside
        // updateFrame.
        boolean finished = false;
        // The first call after construction or reset paints the current frame without advancing,
        // so frame 0 is shown at least once.
        if (wasPainted) {
            if (KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_INGAME_LOADING
                    && KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_INGAME_HELP
                    && KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_PAUSE
                    && KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_WON
                    && KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_OVER) {
                finished = updateFrame(loop);
            }
        }

        sheet.paintSequenceFrame(g, sequence, frame, x, y, 0);
        // After a non-looping sequence runs past its end, the next call paints the last frame
        // again without advancing.
        if (!finished) {
            wasPainted = true;
        } else {
            wasPainted = false;
        }
    }

    public final void renderStar(final Graphics g,
            final int x, final int y,
            int ry,
            boolean loop) {

        boolean finished = false;
        if (wasPainted) {
            // Advances in every game state and always wraps, whatever loop says.
            finished = updateFrame(true);
        }
        sheet.paintSequenceFrame(g, sequence, frame, x, 0, 0);
        if (!finished) {
            wasPainted = true;
        } else {
            wasPainted = false;
        }
    }

    /**
     * Advance the sequence using the frame delays. Returns true when a
     * non-looping sequence runs past its last frame.
     */
    public final boolean updateFrame(boolean loop) {
        // A frame with delay d stays for d calls. With delay 3 the counter goes 0, 1, 2, and the
        // third call advances. A delay of 0 or 1 advances on every call.
        boolean looped = false;
        final int delay = sheet.seqDelays[sequence][frame];
        if (delayCounter + 1 >= delay) {
            delayCounter = 0;
        } else {
            delayCounter++;
            return looped;
        }
        frame++;

        if (frame >= sheet.sequenceLength[sequence]) {
            if (loop) {
                frame = 0;
                // Wrapping returns false, so a finished loop can't be seen from the result.
                looped = false;
            } else {
                frame = sheet.sequenceLength[sequence] - 1; // stay on last frame
                looped = true;
            }
        } else {
            // Reaching the last frame of a non-looping sequence sets the field finished at once.
            // isAnimationOver therefore turns true before that frame's delay runs out. The return
            // value turns true only on the next advance.
            if (frame == sheet.sequenceLength[sequence] - 1) {
                if (!loop) {
                    this.finished = true;
                }
            } else {
                looped = false;
            }

        }
        return looped;
    }

}
