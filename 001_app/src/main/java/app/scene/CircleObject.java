/*
 * Holds a circle shape whose radius is read from a stream, draws it as a filled red disc, and
 * hit-tests it as a circle against a box. Its diameter serves as both width and height.
 */
package app.scene;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import util.CollisionUtil;

public final class CircleObject extends SceneObject {

    private int radius;

    public void load(InputStream in) throws IOException {
        super.load(in);
        // The radius is a two-byte signed value, and the diameter is radius << 1, so a radius of 7
        // gives a 14 by 14 bounding square.
        radius = CollisionUtil.readSigned(in, 2);
    }

    public void draw(Graphics g, int x, int y) {
        g.setColor(0xFF0000);
        g.fillArc(x, y, radius << 1, radius << 1, 0, 360);
    }

    public int getWidth2() {
        return radius << 1;
    }

    public int getHeight2() {
        return radius << 1;
    }

    public SceneItem doCollide(int tx, int ty, int tw, int th, SceneItem sa) {
        // fillArc draws from the top-left corner of the bounding square, so the centre is the item
        // position plus its offset plus the radius.
        if (CollisionUtil.circleHitsBox(
                sa.x + radius + sa.getOffsetX(),
                sa.y + radius + sa.getOffsetY(),
                radius, tx, ty, tw, th)) {
            return sa;
        }
        return null;
    }
}
