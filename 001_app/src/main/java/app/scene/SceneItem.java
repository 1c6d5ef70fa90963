/*
 * Places one shape in a level. It holds the position, layer, label, enabled and visible flags,
 * offsets written by a parent group, and the loaded position for resets. Loading resolves the
 * shape by template id through LevelManager. Several items can therefore reference one shape, and
 * copy shares it too. Drawing and the shapes' collision tests use x and y plus the offsets.
 */
package app.scene;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import level.LevelManager;
import util.CollisionUtil;

public final class SceneItem {

    /**
     * x, y, shape and parent are package-visible, and shapes read x and y directly in doCollide.
     */
    int x;
    int y;
    SceneObject shape;
    private String label;
    private int layer;
    private int offsetX;
    private int offsetY;
    /**
     * Set by GroupObject when drawing or copying, and null for items outside a group until then.
     */
    GroupObject parent;
    private boolean visible = false;
    private boolean enabled = true;
    private int tag;
    private boolean flagged;
    /**
     * Holds the position after load or scale, which resetPosition restores.
     */
    private int originX;
    private int originY;

    public void resetPosition() {
        this.x = originX;
        this.y = originY;
    }

    /**
     * A shallow copy: shape and parent are the same objects as in the original, so changing the
     * shape affects both items.
     */
    public SceneItem copy() {
        SceneItem copy = new SceneItem();

        copy.x = this.x;
        copy.y = this.y;
        copy.shape = this.shape;
        copy.label = this.label;
        copy.layer = this.layer;
        copy.offsetX = this.offsetX;
        copy.offsetY = this.offsetY;
        copy.parent = this.parent;
        copy.visible = this.visible;
        copy.enabled = this.enabled;
        copy.tag = this.tag;
        copy.flagged = this.flagged;
        copy.originX = this.originX;
        copy.originY = this.originY;

        return copy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public GroupObject getParent() {
        return parent;
    }

    public void setX(int value) {
        x = value;
    }

    public void setY(int value) {
        y = value;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Draws at the position plus offset. scrollY is subtracted from y only.
     */
    public void render(Graphics g, int scrollY) {
        shape.draw(g, x + offsetX, y + offsetY - scrollY);
    }

    public void setOffsetX(int value) {
        offsetX = value;
    }

    public void setOffsetY(int value) {
        offsetY = value;
    }

    public SceneObject getShape() {
        return shape;
    }

    public void setShape(SceneObject shape) {
        this.shape = shape;
    }

    /**
     * The record is x and y (four-byte unsigned each), template id (two-byte signed), layer
     * (two-byte signed) and label, plus a flag byte and tag when LevelManager.flagged is set.
     */
    public void load(InputStream in) throws IOException {
        x = CollisionUtil.readUnsigned(in, 4);
        originX = x;
        y = CollisionUtil.readUnsigned(in, 4);
        originY = y;

        int id = CollisionUtil.readSigned(in, 2);
        // The shape is not read inline; it is looked up by id, so items with the same id can share
        // one shape.
        shape = LevelManager.getInstance().findTemplate(id);
        layer = CollisionUtil.readSigned(in, 2);
        label = CollisionUtil.readString(in);

        // flag and tag are only present in the stream when the level format includes them
        if (LevelManager.flagged) {
            // Only a byte value of exactly 1 sets flagged.
            if (CollisionUtil.readSigned(in, 1) == 1) {
                flagged = true;
            } else {
                flagged = false;
            }
            tag = CollisionUtil.readSigned(in, 2);
        }
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getLayer() {
        return layer;
    }

    /**
     * An item with no shape is skipped silently.
     */
    public void attach() {
        if (shape != null) {
            shape.onAttached(this);
        }
    }

    public void scale(float f) {
        // The origin is moved to the scaled position, so a later resetPosition returns here and
        // not to the loaded value.
        x = LevelManager.scaleValue(x, f);
        originX = x;

        y = LevelManager.scaleValue(y, f);
        originY = y;

        // Shared shapes can get scale once per item. RectObject and GroupObject ignore every call
        // after their first.
        shape.scale(f);
    }

    public boolean isFlagged() {
        return flagged;
    }
}
