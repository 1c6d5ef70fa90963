/*
 * Groups a list of SceneItem children read from a stream into one shape. It draws each child
 * relative to the group's own drawing position and answers collisions by asking each child's shape
 * in turn. Its size is derived from how far its children extend. Drawing stores the group as each
 * child's parent and writes the drawing position into the child offsets. Collision reads those
 * offsets, so collision results depend on the last draw.
 */
package app.scene;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import util.CollisionUtil;

public final class GroupObject extends SceneObject {

    /**
     * A raw Vector of SceneItem, so every element is cast on read.
     */
    private Vector items = new Vector<SceneItem>();
    private int width;
    private int height;
    /**
     * Guards scale so this group's children are scaled at most once per group instance.
     */
    private boolean scaled = false;

    /**
     * The copy takes id and size but not the scaled flag, so a copy can be scaled again. Its
     * children come from SceneItem.copy, which shares each child's shape rather than duplicating
     * it.
     */
    public GroupObject copy() {
        GroupObject copy = new GroupObject();

        copy.id = this.id;
        copy.width = this.width;
        copy.height = this.height;

        for (int i = 0; i < items.size(); i++) {
            SceneItem original = (SceneItem) items.elementAt(i);
            SceneItem cloned = original.copy();

            // A child is skipped when the new group equals its shape. Every other child is
            // re-parented to the copy before it is added.
            if (!copy.equals(cloned.shape)) {
                cloned.parent = copy;
                copy.items.addElement(cloned);
            }
        }

        return copy;
    }

    public void load(InputStream in) throws IOException {
        super.load(in);

        // The child count is two-byte signed, and each child then reads its own record in order. A
        // zero or negative count leaves the group empty.
        int count = CollisionUtil.readSigned(in, 2);
        for (int i = 0; i < count; i++) {
            SceneItem item = new SceneItem();
            item.load(in);
            items.addElement(item);
        }
    }

    public void draw(Graphics g, int x, int y) {
        if (items.size() == 0) {
            return;
        }

        // Children with an inactive shape or a disabled item are skipped. render gets scrollY 0
        // because the caller's x and y already place the group.
        for (int i = 0; i < items.size(); i++) {
            SceneItem it = (SceneItem) items.elementAt(i);
            it.parent = this;
            // The group's drawing position becomes each child's offset, so child coordinates are
            // relative to the group.
            it.setOffsetX(x);
            it.setOffsetY(y);
            if (it.shape.isActive() && it.isEnabled()) {
                it.render(g, 0);
            }
        }
    }

    /**
     * The height is the lowest child bottom edge. Children at y 0 with height 30 and at y 20 with
     * height 15 give 35. An empty group falls back to 10.
     */
    public void updateHeight() {
        if (items.size() == 0) {
            height = 10;
            return;
        }

        int max = Integer.MIN_VALUE;
        for (int i = 0; i < items.size(); i++) {
            SceneItem it = (SceneItem) items.elementAt(i);
            if (max < it.y + it.shape.getHeight2()) {
                max = it.y + it.shape.getHeight2();
            }
        }
        height = max;
    }

    /**
     * Passes attachment on to active, enabled children only. Each child calls its own shape's
     * onAttached, so nested groups recurse.
     */
    public void onAttached(SceneItem sa) {
        for (int i = 0; i < items.size(); i++) {
            SceneItem it = (SceneItem) items.elementAt(i);
            if (it.shape.isActive() && it.isEnabled()) {
                it.attach();
            }
        }
    }

    /**
     * The width is the furthest child right edge, measured the same way as updateHeight. An empty
     * group falls back to 20.
     */
    public void updateWidth() {
        if (items.size() == 0) {
            width = 20;
            return;
        }

        int max = Integer.MIN_VALUE;
        for (int i = 0; i < items.size(); i++) {
            SceneItem it = (SceneItem) items.elementAt(i);
            if (max < it.x + it.shape.getWidth2()) {
                max = it.x + it.shape.getWidth2();
            }
        }
        width = max;
    }

    public int getWidth2() {
        return width;
    }

    public int getHeight2() {
        return height;
    }

    public Vector getItems() {
        return items;
    }

    /**
     * Hides every child and enables it again. Children whose shape is an IndexedObject also get
     * their update hook run.
     */
    public void enableAll() {
        for (int i = 0; i < items.size(); i++) {
            SceneItem it = (SceneItem) items.elementAt(i);
            it.setVisible(false);
            it.setEnabled(true);
            if (it.shape instanceof IndexedObject) {
                ((IndexedObject) it.shape).update();
            }
        }
    }

    /**
     * The first child hit in list order wins. The child, not the group's item, is passed on, so
     * the child's own position and offsets are tested.
     */
    public SceneItem doCollide(int tx, int ty, int tw, int th, SceneItem sa) {
        for (int i = 0; i < items.size(); i++) {
            SceneItem child = (SceneItem) items.elementAt(i);
            SceneItem hit = child.shape.doCollide(tx, ty, tw, th, child);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    public void scale(float f) {
        if (scaled) {
            return;
        }

        scaled = true;

        // Each child scales its own position and then its shape.
        for (int i = 0; i < items.size(); i++) {
            SceneItem it = (SceneItem) items.elementAt(i);
            it.scale(f);
        }
    }
}
