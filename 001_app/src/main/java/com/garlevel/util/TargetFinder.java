/*
 * Tests a character's sample points against the solid tiles of the current level, one direction
 * per public method. Each public method walks LevelManager's sprite list and, for a sprite whose
 * shape is a GroupObject, tests each member item shifted by the group's own position; otherwise it
 * tests the sprite itself with zero shift. It returns on the first hit. The private testers
 * consider only shapes that LevelManager.isTypeH accepts. The horizontal testers record the hit
 * item in GamePlay.sharedAnim, which the upward tester reads while the game is in state 8.
 */
package com.garlevel.util;

import app.scene.GroupObject;
import app.scene.SceneItem;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GamePlay;
import com.garlevel.knighttestgame.GameScreen;
import level.LevelManager;
import actor.Character;
import collision.CollisionUtil;

import java.util.Vector;

public final class TargetFinder {

	/**
	 * Scratch width for testTileHit, overwritten on every call before it is read, so no value
	 * carries over between calls.
	 */
	private static int offset;
	
	/**
	 * Uses testTileHitRight, so a true result also leaves the hit tile in GamePlay.sharedAnim;
	 * false means no typeH tile matched and sharedAnim is left as it was.
	 */
	public static boolean checkFacingLeft(int x, int y, Character mn) {
		int px = x;
		int py = y;
		for (int i = 0; i < LevelManager.getInstance().getSprites().size(); i++) {
			SceneItem aniItem = (SceneItem) LevelManager.getInstance().getSprites().elementAt(i);
			// Group members hold positions relative to the group, so the group's Y and X are
			// passed in as pdy and pdx and added to each member's coordinates.
			if (aniItem.getShape() instanceof GroupObject) {
				GroupObject go = (GroupObject) aniItem.getShape();
				Vector items = go.getItems();
				
				for (int j = 0; j < items.size(); j++) {
					SceneItem tmp = (SceneItem) items.elementAt(j);
					if (testTileHitRight(tmp, aniItem.getY(), aniItem.getX(), px, py, mn)) {
						return true;
					}
				} // j
			} else {
				// Plain sprites already carry level coordinates, hence the zero shifts.
				if (testTileHitRight(aniItem, 0, 0, px, py, mn)) {
					return true;
				}
			} // if-else
		} // i
		return false;
	}
	
	/**
	 * Same sprite walk as checkFacingLeft, but delegates to testTileHitAlt.
	 */
	public static boolean checkFacingRight(int x, int y, Character mn) {
		int px = x;
		int py = y;
		for (int i = 0; i < LevelManager.getInstance().getSprites().size(); i++) {
			SceneItem aniItem = (SceneItem) LevelManager.getInstance().getSprites().elementAt(i);
			if (aniItem.getShape() instanceof GroupObject) {
				GroupObject go = (GroupObject) aniItem.getShape();
				Vector items = go.getItems();
				
				for (int j = 0; j < items.size(); j++) {
					SceneItem tmp = (SceneItem) items.elementAt(j);
					if (testTileHitAlt(tmp, aniItem.getY(), aniItem.getX(), px, py, mn)) {
						return true;
					}
				} // j
			} else {
				if (testTileHitAlt(aniItem, 0, 0, px, py, mn)) {
					return true;
				}
			} // if-else
		} // i
		return false;
	}
	
	/**
	 * Same sprite walk, delegating to testTileHit, which can also move the ground line held in
	 * GamePlay and GameConfig.
	 */
	public static boolean checkFacingUp(int x, int y, Character mn) {
		int px = x;
		int py = y;
		for (int i = 0; i < LevelManager.getInstance().getSprites().size(); i++) {
			SceneItem aniItem = (SceneItem) LevelManager.getInstance().getSprites().elementAt(i);
			if (aniItem.getShape() instanceof GroupObject) {
				GroupObject go = (GroupObject) aniItem.getShape();
				Vector items = go.getItems();
				
				for (int j = 0; j < items.size(); j++) {
					SceneItem tmp = (SceneItem) items.elementAt(j);
					if (testTileHit(tmp, px, py, mn, aniItem.getY(), aniItem.getX())) {
						return true;
					}
				} // j
			} else {
				if (testTileHit(aniItem, px, py, mn, 0, 0)) {
					return true;
				}
			} // if-else
		} // i
		return false;
	}
	
	/**
	 * Probes four points along the character's top edge, at a quarter, half, three quarters and
	 * the full width, in that order. It may also run a box test against the gameplay velocity box.
	 * On a hit while the character's move state is 0, it sets groundY and titleY to the tile top
	 * plus scrollSpeed.
	 */
	private static boolean testTileHit(SceneItem item, int px, int py, Character mn, int pdy, int pdx) {
		
		int y0 = py;
		int x2 = px + (mn.getWidth() >> 2);
		int x3 = px + (mn.getWidth() >> 1);
		int x4 = px + mn.getWidth();
		int x5 = px + (mn.getWidth() >> 1) + (mn.getWidth() >> 2);
		int iy = item.getY() + pdy;
		int ix = item.getX() + pdx;
		// shapes 69, 70 and 71 use their plain size, all others a widened one
		if (item.getShape().getId() == 69 || item.getShape().getId() == 71 || item.getShape().getId() == 70) {
			offset = item.getShape().getWidth2();
		} else {
			// With width2 = 16, (16<<1) + (16>>1) = 32 + 8 = 40, so the tested width is two and a
			// half times the shape width.
			offset = (((item.getShape().getWidth2()<<1)) + ((item.getShape().getWidth2()>>1)));
		}
		if (LevelManager.getInstance().isTypeH(item.getShape())) {
			// In state 8, any tile level with the stored sharedAnim is skipped, so the tile
			// recorded by a horizontal check cannot also count as overhead.
			if (GamePlay.getState() == 8 && GamePlay.sharedAnim != null) {
				if (GamePlay.sharedAnim != null && GamePlay.sharedAnim.equals(item) && GamePlay.sharedAnim.getY() == item.getY()) {
					return false;
				}
				if (GamePlay.sharedAnim != null && GamePlay.sharedAnim.getY() == item.getY()) {
					return false;
				}
			}
			// Tile x is moved into screen space by subtracting the camera x, while the character
			// points are used as given.
			if (CollisionUtil.containsPoint(ix - LevelManager.getInstance().getCameraX(), iy, item.getShape().getHeight2(), offset, x2, y0)) {
				if (mn.getMoveState() == 0) {
					GameScreen.gamePlay.groundY = iy + GameConfig.scrollSpeed;							
					GameConfig.titleY = iy + GameConfig.scrollSpeed;
				}
				return true;
			} else if (CollisionUtil.containsPoint(ix - LevelManager.getInstance().getCameraX(), iy, item.getShape().getHeight2(), offset, x3, y0)) {
				if (mn.getMoveState() == 0) {
					GameScreen.gamePlay.groundY = iy + GameConfig.scrollSpeed;							
					GameConfig.titleY = iy + GameConfig.scrollSpeed;
				}
				return true;
			} else if (CollisionUtil.containsPoint(ix - LevelManager.getInstance().getCameraX(), iy, item.getShape().getHeight2(), offset, x4, y0) && GamePlay.getState() != 8) {
				if (mn.getMoveState() == 0) {
					GameScreen.gamePlay.groundY = iy + GameConfig.scrollSpeed;							
					GameConfig.titleY = iy + GameConfig.scrollSpeed;
				}
				return true;
			} else if (CollisionUtil.containsPoint(ix - LevelManager.getInstance().getCameraX(), iy, item.getShape().getHeight2(), offset, x5, y0)) {															
				if (mn.getMoveState() == 0) {
					GameScreen.gamePlay.groundY = iy + GameConfig.scrollSpeed;							
					GameConfig.titleY = iy + GameConfig.scrollSpeed;
				}
				return true;
			} else if (GamePlay.getState() != 8 && mn.getMoveState() == 0) {
				if ((!GameScreen.gamePlay.pressed)) {
					if (CollisionUtil.intersects(ix, iy, item.getShape().getHeight2(), item.getShape().getWidth2(), GameScreen.gamePlay.getX() + GameScreen.gamePlay.velocityA[0], GameScreen.gamePlay.getY() + GameScreen.gamePlay.velocityA[1], GameScreen.gamePlay.velocityA[2], GameScreen.gamePlay.velocityA[3])) {															
						GameScreen.gamePlay.groundY = iy + GameConfig.scrollSpeed;							
						GameConfig.titleY = iy + GameConfig.scrollSpeed;
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Probes points on the line y, each gated by game state. The left edge counts only in state 1
	 * with the trail inactive. The three-quarter point counts in any state but 4. The midpoint
	 * counts always. The right edge, lowered by scrollSpeed, counts only in state 0.
	 */
	private static boolean testTileHitAlt(SceneItem item, int pdy, int pdx, int x, int y, Character mn) {
		int iy = item.getY() + pdy;
		int ix = item.getX() + pdx;
		int x1 = x;
		int x2 = x + ((mn.getWidth() >> 1) + (mn.getWidth() >> 2));
		int x3 = x + (mn.getWidth() >> 1);
		int x4 = x + mn.getWidth();
		int y4 = y;
		if (LevelManager.getInstance().isTypeH(item.getShape())) {
			if (CollisionUtil.containsPoint(ix - LevelManager.getInstance().getCameraX(), iy, item.getShape().getHeight2(), item.getShape().getWidth2(), x1, y4) && GamePlay.getState() == 1 && !GamePlay.getInstance().trail.isActive()) {
				GamePlay.sharedAnim = item;
				return true;
			} else if (CollisionUtil.containsPoint(ix - LevelManager.getInstance().getCameraX(), iy, item.getShape().getHeight2(), item.getShape().getWidth2(), x2, y4) && GamePlay.getState() != 4) {
				 GamePlay.sharedAnim = item;
				 return true;
			} else if (CollisionUtil.containsPoint(ix - LevelManager.getInstance().getCameraX(), iy, item.getShape().getHeight2(), item.getShape().getWidth2(), x3, y4)) {
				 GamePlay.sharedAnim = item;
				return true;
			} else if (CollisionUtil.containsPoint(ix - LevelManager.getInstance().getCameraX(), iy, item.getShape().getHeight2(), item.getShape().getWidth2(), x4, y4 + GameConfig.scrollSpeed)) {							
				if (GamePlay.getState() == 0) {
						GamePlay.sharedAnim = item;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Probes the character's right portion at several heights. For height 32, y2 = y + 16 + 8 = y
	 * + 24 and y3 = y + 16, while y1 sits scrollSpeed below y.
	 */
	private static boolean testTileHitRight(SceneItem item, int pdy, int pdx, int x, int y, Character mn) {
		int x1 = x + ((mn.getWidth() >> 1) + (mn.getWidth() >> 2));
		int x4 = x + mn.getWidth();
		int y1 = y + GameConfig.scrollSpeed;
		int y2 = y + (mn.getHeight() >> 1) + (mn.getHeight() >> 2);
		int y3 = y + (mn.getHeight() >> 1);
		int iy = item.getY() + pdy;
		// Unlike the other testers, ix is shifted into screen space once, here, so later calls use
		// it directly.
		int ix = item.getX() + pdx - LevelManager.getInstance().getCameraX();
		if (LevelManager.getInstance().isTypeH(item.getShape())) {
			// This first check reverses the roles. The tile's corner is tested against a box from
			// the character's own x and y1, with the character's width and a span of y3 - y1.
			if (CollisionUtil.containsPoint(mn.getX(), y1, mn.getWidth(), y3 - y1, ix, iy)) {
				GamePlay.sharedAnim =  item;
				return true;															
			} else if (CollisionUtil.containsPoint(ix, iy, item.getShape().getHeight2(), item.getShape().getWidth2(), x1, y2) && GamePlay.getState() == 0) {															
				GamePlay.sharedAnim =   item;
				return true;
			} else if (CollisionUtil.containsPoint(ix, iy, item.getShape().getHeight2(), item.getShape().getWidth2(), x1, y1) && GamePlay.getState() != 4) {															
				GamePlay.sharedAnim =   item;
				return true;
			} else if (CollisionUtil.containsPoint(ix, iy, item.getShape().getHeight2(), item.getShape().getWidth2(), x1, y3)) {															
				GamePlay.sharedAnim =   item;
				return true;
			} else if (GamePlay.getState() == 1 && LevelManager.getInstance().containsInt(GameConfig.jumpIds, item.getShape().getId())) {
				if (CollisionUtil.containsPoint(ix, iy, item.getShape().getHeight2(), item.getShape().getWidth2(), x4, y1)) {															
					GamePlay.sharedAnim =   item;
					return true;
				} else if (CollisionUtil.containsPoint(ix, iy, item.getShape().getHeight2(), item.getShape().getWidth2(), x4, y3)) {															
					GamePlay.sharedAnim =   item;
					return true;
				}
			}
		}
		return false;
	}
}
