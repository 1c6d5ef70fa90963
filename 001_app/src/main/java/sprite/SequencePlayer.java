package sprite;

import com.garlevel.knighttestgame.GameScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Class for playing sequences from SpriteSheet animations.
 */
public final class SequencePlayer {

    private int frame;
    private int delayCounter;
    private boolean finished = false;
    private SpriteSheet sheet;
    private int sequence;
    private boolean wasPainted = false;

    public SequencePlayer(SpriteSheet spriteSet, int sequenceIndex) {
        this.sheet = spriteSet;
        this.sequence = sequenceIndex;
    }

    /**
     * Get the max. width of the frames
     */
    public final int getFrameWidth() {
        return sheet.getFrameWidth(sheet.getSeqImageIndex(sequence, frame));
    }

    /**
     * Get the max. height of the frames
     */
    public final int getFrameHeight() {
        return sheet.getFrameHeight(sheet.getSeqImageIndex(sequence, frame));
    }

    /**
     * Get the offset X of the current frame.
     */
    public final int getOffsetX() {
        return sheet.getMinOffsetX(sheet.getSeqImageIndex(sequence, frame));
    }

    /**
     * Get the offset Y of the current frame.
     */
    public final int getOffsetY() {
        return sheet.getMinOffsetY(sheet.getSeqImageIndex(sequence, frame));
    }

    /**
     * Check if a non-looping sequence reached its last frame
     */
    public final boolean isFinished() {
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
    public final int getImageIndex() {
        return sheet.seqImageIndex[sequence][frame];
    }

    /**
     * Get the offset Y of the given frame
     */
    public final int getFrameOffsetY(final int frameIndex) {
        return sheet.seqOffsetY[sequence][frameIndex];
    }

    /**
     * Get the current frame
     */
    public final int getFrame() {
        return frame;
    }

    /**
     * Get the frame count.
     */
    public final int getFrameCount() {
        return sheet.sequenceLength[sequence];
    }

    /**
     * Set the current frame
     */
    public final void setFrame(final int frameIndex) {
        frame = frameIndex;
    }

    /**
     * Check if the animation frame is valid.
     */
    public final boolean isValidFrame() {

        return (frame >= 1 && frame <= getFrameCount());
    }

    /**
     * Paint the current frame and move to the next one on every call, unless
     * the game is in state 1, 2, 3, 4 or 6
     */
    public final void paintAndAdvance(final Graphics g,
            final int x,
            final int y,
            final int delay,
            final boolean loop) {
        sheet.paintSequenceFrame(g, sequence, frame, x, y, 0);
        if (GameScreen.getGameState() != 1
                && GameScreen.getGameState() != 4
                && GameScreen.getGameState() != 6
                && GameScreen.getGameState() != 2
                && GameScreen.getGameState() != 3) {
            frame++;
        }
        if (frame >= sheet.sequenceLength[sequence]) {
            if (loop) {
                frame = 0;
            } else {
                frame = sheet.sequenceLength[sequence] - 1; // stay on last frame
                finished = true;
            }
        }

    }

    public final void paintAndAdvanceDelayed(final Graphics g,
            final int x,
            final int y,
            final int flags,
            final boolean loop) {
        boolean finished = false;
        if (wasPainted) {
            if (GameScreen.getGameState() != 1
                    && GameScreen.getGameState() != 4
                    && GameScreen.getGameState() != 6
                    && GameScreen.getGameState() != 2
                    && GameScreen.getGameState() != 3) {
                finished = advance(loop);
            }
        }

        sheet.paintSequenceFrame(g, sequence, frame, x, y, 0);
        if (!finished) {
            wasPainted = true;
        } else {
            wasPainted = false;
        }
    }

    public final void paintCentered(final Graphics g,
            final int x, final int y,
            int ry,
            boolean loop) {

        boolean finished = false;
        if (wasPainted) {
            finished = advance(true);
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
    public final boolean advance(boolean loop) {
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
                looped = false;
            } else {
                frame = sheet.sequenceLength[sequence] - 1; // stay on last frame
                looped = true;
            }
        } else {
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
