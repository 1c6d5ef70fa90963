/*
 * Tests a camera-lockable object against the shapes the runner manager reports as on screen, with
 * separate tests for hits at its right side, its top and its bottom. Each public method walks the
 * on-screen list. A ShapeGroup is unpacked into its component shapes, which are offset by the
 * group's own position; any other shape is tested with a zero offset. Only shapes the manager
 * marks as coming from the background can report a hit. Hits have side effects on shared static
 * state: top and right hits record the shape in Hero.collidetOnTopRight, and the bottom test reads
 * that field back to skip shapes at the same Y while the hero is falling.
 */
package com.garlevel.util;

import com.garlevel.camera.CameraLockable;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.ShapeGroup;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.Hero;
import com.pririvan.arjunprince.KnightTestEngine;

import java.util.Vector;

public class BoxUtil {

    /**
     * Effective shape height for the bottom test, overwritten on every checkCollisionWithBottom
     * call and shared by all callers.
     */
    private static int shapeheight;

    public static boolean isCollisionAtRight(int x, int y, CameraLockable object) {
        for (int i = 0; i < RunnerManager.getManager().getOnScreenObjects().size(); i++) {
            AddedShape addedShape = (AddedShape) RunnerManager.getManager().getOnScreenObjects().elementAt(i);
            if (addedShape.getShape() instanceof ShapeGroup) {
                ShapeGroup gp = (ShapeGroup) addedShape.getShape();
                Vector components = gp.getShapeGroup();
                for (int j = 0; j < components.size(); j++) {
                    if (checkCollisionWithRight((AddedShape) components.elementAt(j), addedShape.getY(), addedShape.getX(), x, y, object)) {
                        return true;
                    }
                }
            } else {
                if (checkCollisionWithRight(addedShape, 0, 0, x, y, object)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCollisionAtTop(int x, int y, CameraLockable object) {
        for (int i = 0; i < RunnerManager.getManager().getOnScreenObjects().size(); i++) {
            AddedShape addedShape = (AddedShape) RunnerManager.getManager().getOnScreenObjects().elementAt(i);
            if (addedShape.getShape() instanceof ShapeGroup) {
                ShapeGroup gp = (ShapeGroup) addedShape.getShape();
                Vector components = gp.getShapeGroup();
                for (int j = 0; j < components.size(); j++) {
                    if (checkCollisionWithTop((AddedShape) components.elementAt(j), addedShape.getY(), addedShape.getX(), x, y, object)) {
                        return true;
                    }
                }
            } else {
                if (checkCollisionWithTop(addedShape, 0, 0, x, y, object)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isCollisionAtBottom(int x, int y, CameraLockable object) {
        for (int i = 0; i < RunnerManager.getManager().getOnScreenObjects().size(); i++) {
            AddedShape addedShape = (AddedShape) RunnerManager.getManager().getOnScreenObjects().elementAt(i);
            if (addedShape.getShape() instanceof ShapeGroup) {
                ShapeGroup gp = (ShapeGroup) addedShape.getShape();
                Vector components = gp.getShapeGroup();
                for (int j = 0; j < components.size(); j++) {
                    // This helper takes its arguments in a different order from the top and right
                    // helpers: position and object first, then parent Y and parent X.
                    if (checkCollisionWithBottom((AddedShape) components.elementAt(j), x, y, object, addedShape.getY(), addedShape.getX())) {
                        return true;
                    }
                }
            } else {
                if (checkCollisionWithBottom(addedShape, x, y, object, 0, 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean checkCollisionWithBottom(AddedShape addedShape, int x, int y, CameraLockable object, int parentY, int parentX) {
        int checkY = y;
        // The bottom edge is sampled at four x points: a quarter, a half, the full width and three
        // quarters of the object's width. For width 64 at x=100, these are 116, 132, 164 and 148.
        int checkX1 = x + (object.getWidth() >> 2);
        int checkX2 = x + (object.getWidth() >> 1);
        int checkX3 = x + object.getWidth();
        int checkX4 = x + (object.getWidth() >> 1) + (object.getWidth() >> 2);
        // Component shapes add their group's position, so their stored coordinates are relative to
        // the group.
        int shapeY = addedShape.getY() + parentY;
        int shapeX = addedShape.getX() + parentX;
        // The three platform ids use their drawn height. Every other shape gets two and a half
        // times its height; for example, height 40 becomes 80 + 20 = 100.
        if (addedShape.getShape().getId() == Constant.STONE_PLATFORM_ID || addedShape.getShape().getId() == Constant.WOODEN_PLATFORM_ID || addedShape.getShape().getId() == Constant.MARBAL_PLATFORM_ID) {
            shapeheight = addedShape.getShape().getHeight();
        } else {
            shapeheight = (addedShape.getShape().getHeight() << 1) + (addedShape.getShape().getHeight() >> 1);
        }
        if (RunnerManager.getManager().isShapeFromBg(addedShape.getShape())) {
            // While falling with a recorded top/right hit, any shape whose Y equals that recorded
            // shape's Y is not landed on.
            if (Hero.getHeroState() == Constant.STATE_HERO_FALL_DOWN && Hero.collidetOnTopRight != null) {
                if (Hero.collidetOnTopRight != null && Hero.collidetOnTopRight.equals(addedShape) && Hero.collidetOnTopRight.getY() == addedShape.getY()) {
                    return false;
                }
                if (Hero.collidetOnTopRight != null && Hero.collidetOnTopRight.getY() == addedShape.getY()) {
                    return false;
                }
            }
            // Shape X is moved into screen space by subtracting the camera X, because the sample
            // points are already in screen coordinates. The earlier sample points win, so the
            // platform Y is set from the first one that hits.
            if (com.garlevel.runner.util.Util.isInRect(shapeX - RunnerManager.getManager().getCurrentCamX(), shapeY, addedShape.getShape().getWidth(), shapeheight, checkX1, checkY)) {
                // Platform Y is stored only when lockedObjectIsOf() returns 0.
                if (object.lockedObjectIsOf() == 0) {
                    KnightTestEngine.hero.currentPlatFormY = shapeY + Constant.HERO_POS;
                    Constant.HERO_Y_POS = shapeY + Constant.HERO_POS;
                }
                return true;
            } else if (com.garlevel.runner.util.Util.isInRect(shapeX - RunnerManager.getManager().getCurrentCamX(), shapeY, addedShape.getShape().getWidth(), shapeheight, checkX2, checkY)) {
                if (object.lockedObjectIsOf() == 0) {
                    KnightTestEngine.hero.currentPlatFormY = shapeY + Constant.HERO_POS;
                    Constant.HERO_Y_POS = shapeY + Constant.HERO_POS;
                }
                return true;
            } else if (com.garlevel.runner.util.Util.isInRect(shapeX - RunnerManager.getManager().getCurrentCamX(), shapeY, addedShape.getShape().getWidth(), shapeheight, checkX3, checkY) && Hero.getHeroState() != Constant.STATE_HERO_FALL_DOWN) {
                if (object.lockedObjectIsOf() == 0) {
                    KnightTestEngine.hero.currentPlatFormY = shapeY + Constant.HERO_POS;
                    Constant.HERO_Y_POS = shapeY + Constant.HERO_POS;
                }
                return true;
            } else if (com.garlevel.runner.util.Util.isInRect(shapeX - RunnerManager.getManager().getCurrentCamX(), shapeY, addedShape.getShape().getWidth(), shapeheight, checkX4, checkY)) {
                if (object.lockedObjectIsOf() == 0) {
                    KnightTestEngine.hero.currentPlatFormY = shapeY + Constant.HERO_POS;
                    Constant.HERO_Y_POS = shapeY + Constant.HERO_POS;
                }
                return true;
            } else if (Hero.getHeroState() != Constant.STATE_HERO_FALL_DOWN && object.lockedObjectIsOf() == 0 && !KnightTestEngine.hero.freeFall) {
                if (com.garlevel.runner.util.Util.isRectCollision(shapeX, shapeY, addedShape.getShape().getWidth(), addedShape.getShape().getHeight(), KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.pathceCollision[0],
                        KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.pathceCollision[1], KnightTestEngine.hero.pathceCollision[2], KnightTestEngine.hero.pathceCollision[3])) {

                    KnightTestEngine.hero.currentPlatFormY = shapeY + Constant.HERO_POS;
                    Constant.HERO_Y_POS = shapeY + Constant.HERO_POS;
                    return true;
                }
            }
        }
        // Reached on every non-hit path, including non-background shapes, so collidableShape ends
        // up as the last shape tested without a hit.
        KnightTestEngine.getInstance();
        KnightTestEngine.collidableShape = addedShape;
        return false;
    }

    /**
     * The top edge at y is sampled at x, three quarters, a half and the full width. Each point has
     * its own hero-state condition, and any hit stores the shape in Hero.collidetOnTopRight.
     */
    private static boolean checkCollisionWithTop(AddedShape addedShape, int parentY, int parentX, int x, int y, CameraLockable object) {
        int shapeY = addedShape.getY() + parentY;
        int shapeX = addedShape.getX() + parentX;
        int checkX1 = x;
        int checkX2 = x + ((object.getWidth() >> 1) + (object.getWidth() >> 2));
        int checkX3 = x + (object.getWidth() >> 1);
        int checkX4 = x + object.getWidth();
        int checkY = y;
        if (RunnerManager.getManager().isShapeFromBg(addedShape.getShape())) {
            // The left point counts only while jumping and while the hero's motion is not on half.
            if (com.garlevel.runner.util.Util.isInRect(shapeX - RunnerManager.getManager().getCurrentCamX(), shapeY, addedShape.getShape().getWidth(), addedShape.getShape().getHeight(), checkX1, checkY)
                    && Hero.getHeroState() == Constant.STATE_HERO_JUMP && !Hero.getHeroInstance().motion.isOnHalf()) {
                Hero.collidetOnTopRight = addedShape;
                return true;
            } else if (com.garlevel.runner.util.Util.isInRect(shapeX - RunnerManager.getManager().getCurrentCamX(), shapeY, addedShape.getShape().getWidth(), addedShape.getShape().getHeight(), checkX2,
                    checkY) && Hero.getHeroState() != Constant.STATE_HERO_SLIDE) {
                Hero.collidetOnTopRight = addedShape;
                return true;
            } else if (com.garlevel.runner.util.Util.isInRect(shapeX - RunnerManager.getManager().getCurrentCamX(), shapeY, addedShape.getShape().getWidth(), addedShape.getShape().getHeight(), checkX3,
                    checkY)) {
                Hero.collidetOnTopRight = addedShape;
                return true;
            } else if (com.garlevel.runner.util.Util.isInRect(shapeX - RunnerManager.getManager().getCurrentCamX(), shapeY, addedShape.getShape().getWidth(), addedShape.getShape().getHeight(), checkX4,
                    checkY + Constant.HERO_POS)) {
                if (Hero.getHeroState() == Constant.STATE_HERO_RUNNIG) {
                    Hero.collidetOnTopRight = addedShape;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Right-side test. Unlike the top and bottom tests, shapeX is already in screen space here, so
     * every isInRect call below uses it directly. For width 64, height 96 at x=100, y=200, the
     * values are checkX 148, checkX1 164, checkY2 272 and checkY3 248.
     */
    private static boolean checkCollisionWithRight(AddedShape addedShape, int parentY, int parentX, int x, int y, CameraLockable object) {

        int checkX = x + ((object.getWidth() >> 1) + (object.getWidth() >> 2));
        int checkX1 = x + object.getWidth();
        int checkY1 = y + Constant.HERO_POS;
        int checkY2 = y + (object.getHeight() >> 1) + (object.getHeight() >> 2);
        int checkY3 = y + (object.getHeight() >> 1);
        int shapeY = addedShape.getY() + parentY;
        int shapeX = addedShape.getX() + parentX - RunnerManager.getManager().getCurrentCamX();
        if (RunnerManager.getManager().isShapeFromBg(addedShape.getShape())) {

            // This check is reversed: it asks whether the shape's top-left corner lies inside the
            // object's band from y+HERO_POS down to half its height. The band starts at
            // object.getX() rather than the x argument.
            if (com.garlevel.runner.util.Util.isInRect(object.getX(), checkY1, object.getWidth(), checkY3 - checkY1, shapeX, shapeY)) {
                Hero.collidetOnTopRight = addedShape;
                return true;
            } else if (com.garlevel.runner.util.Util.isInRect(shapeX, shapeY, addedShape.getShape().getWidth(), addedShape.getShape().getHeight(), checkX, checkY2) && Hero.getHeroState() == Constant.STATE_HERO_RUNNIG) {
                Hero.collidetOnTopRight = addedShape;
                return true;

            } else if (com.garlevel.runner.util.Util.isInRect(shapeX, shapeY, addedShape.getShape().getWidth(), addedShape.getShape().getHeight(), checkX, checkY1) && Hero.getHeroState() != Constant.STATE_HERO_SLIDE) {
                Hero.collidetOnTopRight = addedShape;
                return true;
            } 
            
            
            else if (com.garlevel.runner.util.Util.isInRect(shapeX, shapeY, addedShape.getShape()
            		.getWidth(), addedShape.getShape().getHeight(), checkX, checkY3)) {
            	Hero.collidetOnTopRight = addedShape;
            	return true;
            } 
            
            
            else if (Hero.getHeroState() == Constant.STATE_HERO_JUMP) {
                if (RunnerManager.getManager().checkInArray(Constant.staticColldableObjToLog, addedShape.getShape().getId())) {
                	if (com.garlevel.runner.util.Util.isInRect(shapeX, shapeY, addedShape.getShape().getWidth(), addedShape.getShape().getHeight(), checkX1, checkY1)) {
                        Hero.collidetOnTopRight = addedShape;
                        
        				return true;
        				
					} else if (com.garlevel.runner.util.Util.isInRect(shapeX, shapeY, addedShape.getShape()
							.getWidth(), addedShape.getShape().getHeight(), checkX1, checkY3)) {
                        Hero.collidetOnTopRight = addedShape;
        				return true;
					}
                	
					
				}
            }
        }

        return false;
    }

}
