/*
 * Serves as the base for every shape: draw, size, collision and optional scale and attach hooks,
 * which do nothing by default. load reads the shared record prefix: id, one discarded byte, name
 * and collidable flag. The constructor hands out ids from a static counter until load replaces
 * them with the stream's id. collideWith is the public entry to the protected doCollide.
 */
package app.scene;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import util.CollisionUtil;

public abstract class SceneObject {

    /**
     * Checked by GroupObject before drawing or attaching a child. Nothing shown here ever sets it
     * back to true.
     */
    private boolean active = true;

    public boolean collidable = true;
    String name;

    int id;
    private static int nextId;

    public abstract void draw(Graphics g, int x, int y);

    protected abstract SceneItem doCollide(int tx, int ty, int tw, int th, SceneItem sa);

    public abstract int getHeight2();

    public abstract int getWidth2();

    public void scale(float f) {
    }

    public void onAttached(SceneItem sa) {
    }

    public SceneObject() {
        // The counter gives each new object a distinct id, shared across every subclass, until
        // load overwrites it.
        id = nextId++;
    }

    public void load(InputStream in) throws IOException {
        id = CollisionUtil.readSigned(in, 2);
        // This byte is read only to keep the stream aligned; its value is dropped.
        CollisionUtil.readSigned(in, 1);
        name = CollisionUtil.readString(in);
        collidable = CollisionUtil.readBoolean(in);
    }

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }

    public final boolean isActive() {
        return active;
    }

    // the argument is not used; calling this always deactivates the object
    public final void deactivate(boolean ignored) {
        active = false;
    }

    public final SceneItem collideWith(int tx, int ty, int tw, int th, SceneItem sa) {
        // Public so callers outside the package can reach each subclass's protected doCollide.
        return doCollide(tx, ty, tw, th, sa);
    }
}
