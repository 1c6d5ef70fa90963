/*
 * Custom UI control whose id picks what it paints. Id 8 draws a row of three heart slots, id 12
 * draws one effects frame placed after the collected-coin text, and id 28 draws a hero frame. The
 * preferred width and height come from the same frames, so layout matches what is painted. The
 * heart animations are built lazily by the first paint call, which draws nothing, and only later
 * calls draw.
 */
package com.pririvan.arjunprince;

import com.garlevel.gtantra.GAnim;
import com.garlevel.miniframework.controls.CustomControl;

import javax.microedition.lcdui.Graphics;

public class MyCustomControl extends CustomControl {

    int id;
    int newWidth;
    int idenifier;
    boolean assignAnim = false;
    /**
     * One animation per heart the engine reports. Its length decides how many of the three slots
     * show an animated heart rather than the empty frame.
     */
    GAnim[] saveHeart;

    public MyCustomControl(int id) {
        super(id);
        this.id = id;
        
        // heart control: width of one heart frame
        if(id == 8) {
            newWidth = Constant.effectsTantra.getFrameWidth(56);
        }
         

    }

    public void paint(Graphics g) {
        

        // The first call only sizes saveHeart from KnightTestEngine.totalheart and returns without
        // drawing. The count is read once, so a later change to totalheart does not resize the
        // array.
        if (!isAssignAnim()) {
            saveHeart = new GAnim[KnightTestEngine.totalheart];

            for (int i = 0; i < saveHeart.length; i++) {
                saveHeart[i] = new GAnim(Constant.effectsTantra, 16);
            }
            setAssignAnim(true);
        } else if (isAssignAnim()) {
            switch (id) {
                case 8:
                    // three heart slots: animated while owned, empty frame otherwise
                    for (int i = 0; i < 3; i++) {
                        if (i < saveHeart.length) {
                            // Each slot is offset by its index times the frame width, plus one
                            // pixel per index. With a 20 px frame, slot 2 starts at 20*2+2 = 42.
                            saveHeart[i].renderStar(g, newWidth * i + i * 1, 0, 0, true);
                        } else {
                            Constant.effectsTantra.DrawFrame(g, 56, newWidth * i + i * 1, 0, 0);
                        }

                    }
                    break;
                case 12:
                    // The x position equals the pixel width of the coin count drawn in the small
                    // font, so the frame starts where that text would end. The y position is half
                    // the preferred height.
                    Constant.effectsTantra.DrawFrame(g, 41, Constant.SMALLFONT.getStringWidth(KnightTestEngine.collectedCoin + ""),  (getPreferredHeight() >> 1), 0);
                    break;
                 case 28:
                  Hero.getHeroInstance().heroTantra.DrawFrame(g, 76, 0, getPreferredHeight(), 0);
                  break;
            }
        }
    }

    public int getPreferredHeight() {
        // Any id other than 8, 12 or 28 leaves the height at 0, and getPreferredWidth returns 0 in
        // the same way.
        int height = 0;
        switch (id) {
            case 8:
                height = Constant.effectsTantra.getFrameHeight(56);
                break;
            case 12:
                height = Constant.effectsTantra.getFrameHeight(41);
                break;
             case 28:
                height = Hero.getHeroInstance().heroTantra.getFrameHeight(76);
                break;
        }
        return height;
    }

    public int getPreferredWidth() {
        int width = 0;
        switch (id) {
            case 8:
                // Three heart frames side by side, one for each slot that paint draws.
                width = Constant.effectsTantra.getFrameWidth(56) * 3;
                break;
            case 12:
                width = Constant.effectsTantra.getFrameWidth(41);
                break;
             case 28:
                width = Hero.getHeroInstance().heroTantra.getFrameWidth(76);
                break;
        }
        return width;
    }

    public int getClassCode() {
        return -1;
    }

    public boolean isAssignAnim() {
        return assignAnim;
    }

    public void setAssignAnim(boolean assignAnim) {
        this.assignAnim = assignAnim;
    }
}
