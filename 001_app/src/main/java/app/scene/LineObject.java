/*
 * Holds a line segment whose endpoints are relative to its item, draws it in red, and hit-tests it
 * with a segment-against-box check.
 */
package app.scene;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import util.CollisionUtil;

public final class LineObject extends SceneObject {

    private int x1;
    private int y1;
    private int x2;
    private int y2;

    public void draw(Graphics g, int x, int y) {
        g.setColor(0xFF0000);
        g.drawLine(x1 + x, y1 + y, x2 + x, y2 + y);
    }

    public void load(InputStream in) throws IOException {
        super.load(in);
        // The stream order is x1, x2, y1, y2, each four-byte signed, not point by point.
        x1 = CollisionUtil.readSigned(in, 4);
        x2 = CollisionUtil.readSigned(in, 4);
        y1 = CollisionUtil.readSigned(in, 4);
        y2 = CollisionUtil.readSigned(in, 4);
    }

    /**
     * The width is the larger x end, not the span between them. x1 -5 and x2 10 give 10, and the
     * same holds for height with the y ends.
     */
    public int getWidth2() {
        return Math.max(x1, x2);
    }

    public int getHeight2() {
        return Math.max(y1, y2);
    }

    public SceneItem doCollide(int tx, int ty, int tw, int th, SceneItem sa) {
        // Both endpoints are moved by the item position and offset before the test.
        if (CollisionUtil.lineHitsBox(
                x1 + sa.x + sa.getOffsetX(),
                y1 + sa.y + sa.getOffsetY(),
                x2 + sa.x + sa.getOffsetX(),
                y2 + sa.y + sa.getOffsetY(),
                tx, ty, tw, th)) {
            return sa;
        }
        return null;
    }
}
