package app.scene;

import javax.microedition.lcdui.Graphics;

/**
 * Gives an indexed shape that draws nothing and has an empty update. It collides only through the
 * base rectangle test on a 1 by 1 box.
 */
public final class PlaceholderObject extends IndexedObject {

    public void draw(Graphics g, int x, int y) {
    }

    public int getWidth2() {
        return 1;
    }

    public int getHeight2() {
        return 1;
    }

    public void update() {
    }
}
