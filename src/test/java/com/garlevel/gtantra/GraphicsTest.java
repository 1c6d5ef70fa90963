/*
 * Starts the game's device once, then draws sheet animations, bitmap-font text and a loaded effect
 * on a 200 x 100 image. Pixels are read back to check what each call painted. clear() fills the
 * image with 0 before each drawing, so any other colour came from the call under test.
 */
package com.garlevel.gtantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectUtil;
import com.pririvan.arjunprince.GameDriver;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GraphicsTest {

	static Image canvas;

	@BeforeClass
	public static void startDevice() throws Exception {
		GameDriver.start();
		canvas = Image.createImage(200, 100);
	}

	private static Graphics clear() {
		Graphics g = canvas.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 200, 100);
		return g;
	}

	@Test
	public void aSheetLoadsAndARenderedAnimationEnds() {
		GTantra sheet = new GTantra();
		sheet.Load(GTantra.getFileByteData("/run.GT"), true);
		assertEquals(40, sheet.getFrameWidth(86));
		assertEquals(70, sheet.getFrameHeight(86));
		// Frame 61's collision rect is written into the array passed in, and its top sits 70 above
		// the anchor.
		int[] rect = sheet.getCollisionRect(61, new int[4], 4);
		assertEquals(-70, rect[1]);

		GAnim anim = new GAnim(sheet, 27);
		Graphics g = clear();
		anim.render(g, 10, 90, 0, false);
		assertFalse(anim.isAnimationOver());
		// The second render ends animation 27; valid frames run from 0 to getNumberOfFrames() - 1.
		anim.render(g, 10, 90, 0, false);
		assertTrue(anim.isAnimationOver());
		anim.setCurrentFrame(0);
		assertTrue(anim.isValidFrame());
		anim.setCurrentFrame(anim.getNumberOfFrames());
		assertFalse(anim.isValidFrame());
		int[] pixel = new int[1];
		canvas.getRGB(pixel, 0, 1, 20, 50, 1, 1);
		// (20, 50) lies inside the 40 x 70 frame drawn up from (10, 90).
		assertEquals(0x1F4E9A, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void aFontMeasuresAndDrawsWithTheFramesOfItsCharacters() {
		GFont font = new GFont(GTantra.getFileByteData("/smallfont__revue.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZ:0123456789,.?/@!%&", true);
		assertEquals(11, font.getFontHeight());
		// Every character and the space are 7 wide: 5 x 7 = 35; with the space set to 4 it is 4 x
		// 7 + 4 = 32.
		assertEquals(7 * 5, font.getStringWidth("Ab 1?"));
		font.setSpaceCharactorWidth(4);
		assertEquals(7 * 4 + 4, font.getStringWidth("Ab 1?"));

		Graphics g = clear();
		font.setColor(1);
		font.drawString(g, "AB", 100, 10, Graphics.TOP | Graphics.HCENTER);
		int[] row = new int[200];
		canvas.getRGB(row, 0, 200, 0, 12, 200, 1);
		// Centred on 100, the 14-wide AB starts at 93 and B at 100; columns 99 and 106, each
		// character's seventh, stay black.
		assertEquals(0, row[92] & 0xFFFFFF);
		assertEquals(0xF1C40F, row[93] & 0xFFFFFF);
		assertEquals(0, row[99] & 0xFFFFFF);
		assertEquals(0xF1C40F, row[100] & 0xFFFFFF);
		assertEquals(0, row[106] & 0xFFFFFF);

		g = clear();
		font.drawPage(g, "AB AB AB", 100, 10, 20, 11, 0); // a word a line, room for one line
		canvas.getRGB(row, 0, 200, 0, 12, 200, 1);
		// Row 12 lies in the first line, which is drawn; row 23 lies in the second, which the
		// 11-pixel height leaves out.
		assertEquals(0xF1C40F, row[100] & 0xFFFFFF);
		canvas.getRGB(row, 0, 200, 0, 23, 200, 1);
		assertEquals(0, row[100] & 0xFFFFFF);
	}

	@Test
	public void anEffectOfTheEffectFilesRunsToItsEnd() {
		Effect effect = EffectUtil.loadEffect(GTantra.getFileByteData("/die.effect")).getEffect(0);
		Graphics g = clear();
		// The effect is not over before any of 12 paints and is over after the twelfth; reset
		// starts it again.
		for (int i = 0; i < 12; i++) {
			assertFalse(effect.isEffectOver());
			effect.paint(g, 100, 50, false);
		}
		assertTrue(effect.isEffectOver());
		effect.reset();
		assertFalse(effect.isEffectOver());
		// Empty effect bytes still give an effect at index 0 that is not over.
		assertFalse(EffectUtil.loadEffect(new byte[0]).getEffect(0).isEffectOver());
	}
}
