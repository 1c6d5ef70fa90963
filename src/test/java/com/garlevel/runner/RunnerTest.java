/*
 * Starts the game with GameDriver.startAt(6) and loads the images and sheets that the level's
 * shapes draw with. The one RunnerManager singleton is then worked through blocks of /moc.rd:
 * loading, scrolling, a hero collision, and a checkpoint saved and restored. Each level test calls
 * load() itself, since JUnit runs tests in no set order on the shared manager. Other tests build
 * shapes directly to check a pig's reset, group rescaling, signed byte conversion and the class-id
 * factory.
 */
package com.garlevel.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garlevel.gtantra.GTantra;
import com.garlevel.knighttestgame.customShapes.Axe;
import com.garlevel.knighttestgame.customShapes.Bat;
import com.garlevel.knighttestgame.customShapes.Coin;
import com.garlevel.knighttestgame.customShapes.Crow;
import com.garlevel.knighttestgame.customShapes.Fire;
import com.garlevel.knighttestgame.customShapes.Goblin;
import com.garlevel.knighttestgame.customShapes.Hammer;
import com.garlevel.knighttestgame.customShapes.Log;
import com.garlevel.knighttestgame.customShapes.MovingLog;
import com.garlevel.knighttestgame.customShapes.Pig;
import com.garlevel.knighttestgame.customShapes.Rope;
import com.garlevel.knighttestgame.customShapes.Scorpion;
import com.garlevel.knighttestgame.customShapes.Spider;
import com.garlevel.knighttestgame.customShapes.StoneLog;
import com.garlevel.runner.customize.Customize;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.EmptyCustom;
import com.garlevel.runner.model.ImageShape;
import com.garlevel.runner.model.RectangleShape;
import com.garlevel.runner.model.ShapeGroup;
import com.garlevel.runner.util.Util;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.GameDriver;
import com.pririvan.arjunprince.KnightTestEngine;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The runner with the game waiting at its main menu (the level is not played meanwhile). */
public class RunnerTest {

	static RunnerManager runner;

	@BeforeClass
	public static void startGame() throws Exception {
		GameDriver.startAt(6);
		Constant.IMG_PATH0.loadImage();
		Constant.IMG_PATH_A.loadImage();
		Constant.IMG_PATH_B.loadImage();
		Constant.IMG_H3.loadImage();
		Constant.IMG_H5.loadImage();
		Constant.IMG_CHECKPOINT.loadImage();
		Constant.IMG_FINISH.loadImage();
		Constant.IMG_LAND_01.loadImage();
		Constant.IMG_PATH_01.loadImage();
		Constant.IMG_MAGANATE.loadImage();
		Constant.IMG_WOOD_LOG.loadImage();
		Constant.IMG_STONE_LOG.loadImage();
		Constant.IMG_PIKEWOOD.loadImage();
		Constant.IMG_HURDLE_ALERT.loadImage();
		Constant.IMG_ROPE.loadImage();
		Constant.effectsTantra.Load(GTantra.getFileByteData("/effect-new.GT"), true);
		Constant.scorpion_Spider.Load(GTantra.getFileByteData("/spider_scorpion.GT"), true);
		Constant.axeTantra.Load(GTantra.getFileByteData("/axe.GT"), true);
		runner = RunnerManager.getManager();
	}

	static void load(int block) throws Exception {
		// A new resource stream is opened on each call.
		runner.loadLevel(block, RunnerTest.class.getResourceAsStream("/moc.rd"));
	}

	/** Moves the level to camX with the hero's box far away. */
	static void scrollTo(int camX) {
		runner.update(camX, 0, 640, 360, 0, -1000, 1, 1);
	}

	@Test
	public void aLevelBlockLoadsIntoTheShapesTheFileHolds() throws Exception {
		load(50);
		// Block 50 holds 24 shapes, and findShape returns them by id with the type the file gives
		// each.
		assertEquals(24, runner.getShapeList().size());
		assertTrue(runner.findShape(79) instanceof RectangleShape);
		assertTrue(runner.findShape(0) instanceof ImageShape);
		assertEquals(31, ((EmptyCustom) runner.findShape(63)).getClassId());

		scrollTo(0);
		Vector objects = runner.getOnScreenObjects();
		// At camX 0 the 640-wide screen holds five ground pieces of shape 0, 160 apart from x 0 to
		// 640, all at y 300.
		assertEquals(5, objects.size());
		for (int i = 0; i < 5; i++) {
			AddedShape ground = (AddedShape) objects.elementAt(i);
			assertEquals(i * 160, ground.getX());
			assertEquals(300, ground.getY());
			assertEquals(0, ground.getShape().getId());
		}
		scrollTo(400);
		// At 400 the window runs to 1040: the pieces at 0 and 160 end by 320 and are gone, and
		// shapes starting up to 1040 have come in. objects is the live list, so it shows the
		// change without another call.
		assertEquals("[320@0, 480@0, 640@0, 800@0, 800@4, 960@0, 1000@63, 1040@63]", describe(objects));
		// The object placed at 1000 holds a Coin, while the shape list holds an EmptyCustom under
		// the same id 63.
		assertTrue(((AddedShape) objects.elementAt(6)).getShape() instanceof Coin);
		scrollTo(700);
		// At 700 the piece at 480 ends at 640 and leaves, and objects up to 1280 come in after
		// those that stay.
		assertEquals("[640@0, 800@0, 800@4, 960@0, 1000@63, 1040@63, 1080@63, 1120@0, 1280@0]",
				describe(objects));
	}

	/** x@shape id of each object. */
	static String describe(Vector objects) {
		Vector text = new Vector();
		for (int i = 0; i < objects.size(); i++) {
			AddedShape object = (AddedShape) objects.elementAt(i);
			text.addElement(object.getX() + "@" + object.getShape().getId());
		}
		return text.toString();
	}

	@Test
	public void aShapeMetByTheHeroReachesTheEnginesCollisionCallback() throws Exception {
		// The engine is the runner's listener, so a hit reaches its heart count.
		assertSame(KnightTestEngine.getInstance(), runner.getListener());
		load(50);
		scrollTo(400);
		int hearts = KnightTestEngine.totalheart;
		// the hurdle (id 4, 40 x 40) stands at x 800, y 260: on screen at 400 when the level is at 400
		runner.update(400, 0, 640, 360, 410, 270, 20, 20);
		assertEquals(hearts - 1, KnightTestEngine.totalheart);
		// A second update still overlapping the hurdle takes no further heart.
		runner.update(400, 0, 640, 360, 410, 270, 20, 20);
		assertEquals(hearts - 1, KnightTestEngine.totalheart);
	}

	@Test
	public void aCheckpointSavedAndRestoredPutsTheObjectsBack() throws Exception {
		load(0);
		scrollTo(0);
		scrollTo(600);
		Vector saved = new Vector();
		// The list is copied because getOnScreenObjects returns the live Vector that scrolling
		// changes.
		for (int i = 0; i < runner.getOnScreenObjects().size(); i++) {
			saved.addElement(runner.getOnScreenObjects().elementAt(i));
		}
		KnightTestEngine.coverCamX = runner.getCurrentCamX();
		// coverCamX is set to the runner's camX of 600 just before the checkpoint is saved.
		runner.checkPointReached();
		scrollTo(1500);
		String later = describe(runner.getOnScreenObjects());
		scrollTo(2400);
		// By 2400 the first saved object has left the screen.
		assertTrue(runner.getOnScreenObjects().indexOf(saved.elementAt(0)) == -1);

		load(0);
		runner.restoreCheckPointReached();
		// After reloading, the restore brings back the same objects, compared element by element
		// by Vector.equals, and camX 600. Scrolling to 1500 then repeats the earlier screen.
		assertEquals(saved, runner.getOnScreenObjects());
		assertEquals(600, runner.getCurrentCamX());
		scrollTo(1500);
		assertEquals(later, describe(runner.getOnScreenObjects()));

		scrollTo(2400); // on past it, and back to it without loading the level again
		// A restore with no reload in between gives the same screen at 1500 again.
		runner.restoreCheckPointReached();
		scrollTo(1500);
		assertEquals(later, describe(runner.getOnScreenObjects()));
	}

	@Test
	public void aPigBroughtDownIsWholeAgainAfterItsReset() throws Exception {
		Constant.enemy.Load(GTantra.getFileByteData("/enimy2.GT"), true);
		Pig pig = new Pig();
		AddedShape placed = new AddedShape();
		placed.setShape(pig);
		// pigAttacked turns the pig's collisions off and reset turns them on again.
		pig.pigAttacked(placed);
		assertFalse(pig.isIsCollidable());
		pig.reset();
		assertTrue(pig.isIsCollidable());
	}

	@Test
	public void aGroupRescaledThroughItsPlacementRescalesItsMembers() {
		ShapeGroup group = new ShapeGroup();
		AddedShape member = new AddedShape();
		member.setX(100);
		member.setShape(new RectangleShape());
		group.getShapeGroup().addElement(member);
		AddedShape placed = new AddedShape();
		placed.setShape(group);
		placed.rescale(50);
		// rescale(50) on the placement takes the member's x from 100 to 150.
		assertEquals(150, member.getX());
	}

	@Test
	public void signedValuesKeepTheirSignThroughTheirBytes() throws Exception {
		// Each pair is a value and its byte count: negatives in 1, 2 and 4 bytes, and 2^24 and
		// -2^24, which use the top byte of 4.
		int[][] values = { { -5, 1 }, { -300, 2 }, { -70000, 4 }, { 1 << 24, 4 }, { -(1 << 24), 4 } };
		for (int i = 0; i < values.length; i++) {
			byte[] bytes = Util.intToBytes(values[i][0], values[i][1]);
			assertEquals(values[i][0], Util.bytesToIntWithSign(new ByteArrayInputStream(bytes), values[i][1]));
		}
	}

	@Test
	public void customizeBuildsEachShapeOfTheGameByItsClassId() {
		Class[] shapes = { Axe.class, Fire.class, Log.class, null, Hammer.class, Rope.class, Goblin.class, null,
				MovingLog.class };
		for (int id = 10; id <= 18; id++) {
			Object shape = Customize.getDynamicCustomClassObject(id);
			// Index id - 10 gives the class expected for ids 10 to 18; the null entries, 13 and
			// 17, are ids that build nothing.
			assertEquals(shapes[id - 10], shape == null ? null : shape.getClass());
		}
		assertTrue(Customize.getDynamicCustomClassObject(Constant.BAT_CLS_ID) instanceof Bat);
		assertTrue(Customize.getDynamicCustomClassObject(Constant.SCORPION_CLS_ID) instanceof Scorpion);
		assertTrue(Customize.getDynamicCustomClassObject(Constant.SPIDER_CLS_ID) instanceof Spider);
		assertTrue(Customize.getDynamicCustomClassObject(Constant.PIG_CLS_ID) instanceof Pig);
		assertTrue(Customize.getDynamicCustomClassObject(Constant.CROW_CLS_ID) instanceof Crow);
		assertTrue(Customize.getDynamicCustomClassObject(Constant.HAMMER_STONE_LOG_CLS_ID) instanceof StoneLog);
		assertTrue(Customize.getDynamicCustomClassObject(Constant.COIN_CLS_ID) instanceof Coin);
		assertEquals(null, Customize.getDynamicCustomClassObject(13));
		// getNewShapeObject is a second factory: 5 gives a RectangleShape and 31 nothing.
		assertTrue(Customize.getNewShapeObject(5) instanceof RectangleShape);
		assertEquals(null, Customize.getNewShapeObject(31));
	}
}
