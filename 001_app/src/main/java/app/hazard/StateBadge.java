/*
 * Draws one of five frames of the top panel, picked by this object's id, and reports zero size.
 * Ids 97 to 101 each select one animation; any other id draws nothing.
 */
package app.hazard;

import app.scene.IndexedObject;
import com.garlevel.knighttestgame.GameConfig;
import javax.microedition.lcdui.Graphics;
import com.garlevel.gtantra.GAnim;

public final class StateBadge extends IndexedObject {

    private final GAnim frameOne;
    private final GAnim frameTwo;
    private final GAnim frameThree;
    private final GAnim frameFour;
    private final GAnim frameFive;

    /**
     * The frame indices do not follow the field order: id 101 uses 1, 100 uses 4, 99 uses 0, 98
     * uses 2 and 97 uses 3.
     */
    public StateBadge() {
        this.frameOne = new GAnim(GameConfig.topPanel, 1);
        this.frameTwo = new GAnim(GameConfig.topPanel, 4);
        this.frameThree = new GAnim(GameConfig.topPanel, 0);
        this.frameFour = new GAnim(GameConfig.topPanel, 2);
        this.frameFive = new GAnim(GameConfig.topPanel, 3);
    }

    public void draw(final Graphics g, final int x, final int y) {
        if (getId() == 101) {
            frameOne.render(g, x, y, 0, true);
        }
        if (getId() == 100) {
            frameTwo.render(g, x, y, 0, true);
        }
        if (getId() == 99) {
            frameThree.render(g, x, y, 0, true);
        }
        if (getId() == 98) {
            frameFour.render(g, x, y, 0, true);
        }
        if (getId() == 97) {
            frameFive.render(g, x, y, 0, true);
        }
    }

    @Override
    public int getWidth2() {
        return 0;
    }

    @Override
    public int getHeight2() {
        return 0;
    }

    /**
     * Nothing to reset, since the badge keeps no changing state.
     */
    @Override
    public void update() {
    }
}
