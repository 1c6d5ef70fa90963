package app.hazard;

import app.scene.IndexedObject;
import com.garlevel.knighttestgame.GameConfig;
import javax.microedition.lcdui.Graphics;
import sprite.SequencePlayer;

public final class StateBadge extends IndexedObject {

    private final SequencePlayer frameOne;
    private final SequencePlayer frameTwo;
    private final SequencePlayer frameThree;
    private final SequencePlayer frameFour;
    private final SequencePlayer frameFive;

    public StateBadge() {
        this.frameOne = new SequencePlayer(GameConfig.topPanel, 1);
        this.frameTwo = new SequencePlayer(GameConfig.topPanel, 4);
        this.frameThree = new SequencePlayer(GameConfig.topPanel, 0);
        this.frameFour = new SequencePlayer(GameConfig.topPanel, 2);
        this.frameFive = new SequencePlayer(GameConfig.topPanel, 3);
    }

    public void draw(final Graphics g, final int x, final int y) {
        if (getId() == 101) {
            frameOne.paintAndAdvanceDelayed(g, x, y, 0, true);
        }
        if (getId() == 100) {
            frameTwo.paintAndAdvanceDelayed(g, x, y, 0, true);
        }
        if (getId() == 99) {
            frameThree.paintAndAdvanceDelayed(g, x, y, 0, true);
        }
        if (getId() == 98) {
            frameFour.paintAndAdvanceDelayed(g, x, y, 0, true);
        }
        if (getId() == 97) {
            frameFive.paintAndAdvanceDelayed(g, x, y, 0, true);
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

    @Override
    public void update() {
    }
}
