/*
 * Serves as the abstract base for shapes that carry an integer index and must supply an update
 * hook. It tests collision by placing a rectangle of the subclass's size at the item position plus
 * offsets against the given box.
 */
package app.scene;

import javax.microedition.lcdui.Graphics;

import util.CollisionUtil;

public abstract class IndexedObject extends SceneObject {

    /**
     * The index is only stored and returned here.
     */
    private int index;

    public final void setIndex(int value) {
        index = value;
    }

    public final int getIndex() {
        return index;
    }

    public abstract void draw(Graphics g, int i1, int i2);

    public abstract int getWidth2();

    public abstract int getHeight2();

    public abstract void update();

    public SceneItem doCollide(int tx, int ty, int tw, int th, SceneItem sa) {
        if (CollisionUtil.rectsOverlap(
                sa.x + sa.getOffsetX(),
                sa.y + sa.getOffsetY(),
                getWidth2(),
                getHeight2(),
                tx,
                ty,
                tw,
                th)) {
            return sa;
        }
        return null;
    }
}
