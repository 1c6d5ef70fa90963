package app.hazard;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GameScreen;
import geom.Vector2Math;
import sprite.SequencePlayer;

public final class Sparkle {
    private int x, y;
    private boolean caught = false;
    private SequencePlayer sparkIdle = new SequencePlayer(GameConfig.tileSet, 10);
    private SequencePlayer sparkBurst = new SequencePlayer(GameConfig.tileSet, 12);
    private static Vector sparks = new Vector();

    static {
        new Random();
    }

    private Sparkle(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static void drawAll(Graphics g) {
        for (int i = 0; i < sparks.size(); ++i) {
            Sparkle s = (Sparkle) sparks.elementAt(i);
            if (!s.caught) {
                s.sparkIdle.paintAndAdvanceDelayed(g, s.x, s.y, 0, true);
            } else if (s.caught && !s.sparkBurst.isFinished()) {
                s.sparkBurst.paintAndAdvanceDelayed(g, s.x, s.y, 0, false);
            }
        }
    }

    public static void updateAll(int px, int py, int pw, int ph) {
        for (int i = 0; i < sparks.size(); ++i) {
            Sparkle s = (Sparkle) sparks.elementAt(i);

            int tx = px + (pw >> 1);
            int ty = py + (ph >> 1);
            int dx = Math.abs(s.x - tx);
            int dy = Math.abs(s.y - ty);

            // approximate distance without a square root
            int min = dx < dy ? dx : dy;
            int max = dx < dy ? dy : dx;
            int dist = (max << 8) + (max << 3) - (max << 4) - (max << 1)
                     + (min << 7) - (min << 5) + (min << 3) - (min << 1) >> 8;

            int step = dist < 30 ? dist : 30;
            boolean collide = false;

            if (step < 3) {
                collide = true;
            } else {
                int angle = Vector2Math.angleTo(s.x, s.y, tx, ty);
                int dirX = (int)(step * Vector2Math.cosOf(angle) >> 14);
                int dirY = (int)(step * Vector2Math.sinOf(angle) >> 14);
                s.x += dirX;
                s.y += dirY;
                collide = s.x >= px && s.x <= px + pw && s.y >= py && s.y <= py + ph;
            }

            if (collide) {
                GameScreen.catches++;
                GameScreen.score += 100;
                ((Sparkle) sparks.elementAt(i)).caught = true;

                if (((Sparkle) sparks.elementAt(i)).sparkBurst.isFinished()) {
                    sparks.removeElementAt(i);
                    i--;
                }
            }
        }
    }

    public static void clearAll() {
        sparks.removeAllElements();
    }

    public static void spawn(int x, int y) {
        sparks.addElement(new Sparkle(x, y));
    }
}
