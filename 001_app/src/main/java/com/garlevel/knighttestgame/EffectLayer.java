/*
 * Holds a Vector of EnemyAi objects and a single ChallengeSprite and draws them each frame. The
 * sprite is skipped while GameScreen's state is 3, and two button images are drawn while the
 * canvas reports a touch. spawnParticle adds each new EnemyAi just off the left or right edge.
 * rectsOverlap gives callers an axis-aligned overlap test.
 */
package com.garlevel.knighttestgame;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import com.garlevel.gtantra.GTantra;

public final class EffectLayer {
	Vector particles = new Vector();

	private GTantra imageSet = GameConfig.bottomPanel;
	private int layerX;

	ChallengeSprite sprite;
	
	
	public EffectLayer(int width, int oponentX, int oponentY) {
		sprite = new ChallengeSprite(GameScreen.levelEnd.target, width, this, oponentX, oponentY);
		this.layerX = width;
	}
	
	public final void spawnParticle(int side, int vx, int vy, int particleType) {
		// Side 0 starts one frame-0 width left of x=0; any other side starts the same width past
		// layerX.
		int startX = (side == 0 ? -imageSet.getFrameWidth(0) : layerX + imageSet.getFrameWidth(0));
		particles.addElement(new EnemyAi(particleType, imageSet, layerX, startX, this, vx, vy));
	}

	public final void draw(Graphics g) {
		for (int i = 0; i < particles.size(); i++) {
			EnemyAi sp = (EnemyAi) particles.elementAt(i);
			sp.draw(g);
		}
		if(GameScreen.getState()!=3)
			sprite.draw(g);
		
		if(GameCanvas.touchDown) {
			
			g.drawImage(GameConfig.swordImage.getImage(), GameConfig.rightEdge, GameConfig.buttonY, 0);
			g.drawImage(GameConfig.jumpImage.getImage(), GameConfig.leftMargin, GameConfig.screenHeight >> 2, 0);
		}
		
	}
	
	/**
	 * A zero width or height in either rectangle means no overlap. Edges that merely touch count
	 * as overlapping because the comparisons use <= and >=.
	 */
	public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		if (w1 != 0 && h1 != 0 && w2 != 0 && h2 != 0 && x1 <= x2 + w2
				&& x1 + w1 >= x2 && y1 <= y2 + h2 && y1 + h1 >= y2) {
			return true;
		}
		return false;
	}
}
