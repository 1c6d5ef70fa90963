/*
 * Coins pulled toward the player. Each spark idles in place until updateAll runs, and from then on
 * it flies toward the centre of the player's box by up to 30 pixels per update. The first time it
 * reaches the player, it adds one coin and 100 points. Caught sparks keep playing a burst and are
 * dropped from the shared list once the burst animation is over.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.gtantra.GAnim;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestEngine;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class CoinMagnet {
    private int x, y;
    private boolean caught = false;
    private GAnim sparkIdle = new GAnim(Constant.effectsTantra, 10);
    private GAnim sparkBurst = new GAnim(Constant.effectsTantra, 12);
    /**
     * This list is shared by every spark; generate adds to it and reset clears it.
     */
    private static Vector sparks = new Vector();

    static {
        new Random();
    }

    private CoinMagnet(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static void paintAll(Graphics g) {
        for (int i = 0; i < sparks.size(); ++i) {
            CoinMagnet s = (CoinMagnet) sparks.elementAt(i);
            if (!s.caught) {
                s.sparkIdle.render(g, s.x, s.y, 0, true);
            } else if (s.caught && !s.sparkBurst.isAnimationOver()) {
                s.sparkBurst.render(g, s.x, s.y, 0, false);
            }
        }
    }

    public static void updateAll(int px, int py, int pw, int ph) {
        for (int i = 0; i < sparks.size(); ++i) {
            CoinMagnet s = (CoinMagnet) sparks.elementAt(i);

            int tx = px + (pw >> 1);
            int ty = py + (ph >> 1);
            int dx = Math.abs(s.x - tx);
            int dy = Math.abs(s.y - ty);

            // approximate distance without a square root
            int min = dx < dy ? dx : dy;
            int max = dx < dy ? dy : dx;
            // An approximation of dist ≈ 0.96·max + 0.40·min. For example, dx 30 and dy 40 give
            // (40·246 + 30·102) >> 8 = 12900 >> 8 = 50.
            int dist = (max << 8) + (max << 3) - (max << 4) - (max << 1)
                     + (min << 7) - (min << 5) + (min << 3) - (min << 1) >> 8;

            int step = dist < 30 ? dist : 30;
            boolean collide = false;

            // Anything closer than 3 pixels counts as reached. This also keeps a zero dist out of
            // the divisions below.
            if (step < 3) {
                collide = true;
            } else {
                // For example, with dist 50 and step 30, a gap of 30 moves the spark 30·30/50 = 18
                // and a gap of 40 moves it 24. The signs of the gaps carry the direction.
                int dirX = step * (tx - s.x) / dist;
                int dirY = step * (ty - s.y) / dist;
                s.x += dirX;
                s.y += dirY;
                // The box edges count as inside.
                collide = s.x >= px && s.x <= px + pw && s.y >= py && s.y <= py + ph;
            }

            if (collide) {
                // The caught flag makes the reward count only once per spark.
                if (!s.caught) {
                    KnightTestEngine.collectedCoin++;
                    KnightTestEngine.score += 100;
                }
                ((CoinMagnet) sparks.elementAt(i)).caught = true;

                // i-- keeps the element that slides into slot i from being skipped.
                if (((CoinMagnet) sparks.elementAt(i)).sparkBurst.isAnimationOver()) {
                    sparks.removeElementAt(i);
                    i--;
                }
            }
        }
    }

    public static void reset() {
        sparks.removeAllElements();
    }

    public static void generate(int x, int y) {
        sparks.addElement(new CoinMagnet(x, y));
    }
}
