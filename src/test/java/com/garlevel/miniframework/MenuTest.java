/*
 * Loads menus back into controls through Util.loadContainer, both from the menu files and from a
 * tree built and serialized in the test. The menus are then driven with keys, taps and paints.
 * Events are recorded as eventId@sourceId strings in a Vector, so each check compares which events
 * came, from which control and in what order. Painting is checked on rows of a 640 x 360 image
 * after paintUI, and control effects by a label's position after each paint.
 */
package com.garlevel.miniframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;
import com.pririvan.arjunprince.GameDriver;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

	static GFont font;

	@BeforeClass
	public static void startDevice() throws Exception {
		GameDriver.start();
		font = new GFont(GTantra.getFileByteData("/smallfont__revue.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZ:0123456789,.?/@!%&", true);
	}

	static ScrollableContainer load(String name, Vector events) throws Exception {
		// Font resource 0 is set only while the file is read and cleared straight after; design
		// and screen are both 640 x 360 here.
		ResourceManager.getInstance().setFontResource(0, font);
		ScrollableContainer container = Util.loadContainer(GTantra.getFileByteData(name), 640, 360, 640, 360, false);
		ResourceManager.getInstance().clear();
		container.setEventManager(new EventManager() {
			public void event(Event event) {
				events.addElement(event.getEventId() + "@" + event.getSource().getId());
			}
		});
		return container;
	}

	@Test
	public void aMenuFileLoadsBackIntoItsControls() throws Exception {
		ScrollableContainer menu = load("/mainMenu.menuex", new Vector());
		assertTrue(Util.findControl(menu, 6) instanceof ImageControl);
		assertTrue(Util.findControl(menu, 4) instanceof ToggleIconControl);
		assertTrue(Util.findControl(menu, 7) instanceof TextControl);
		Control exit = Util.findControl(menu, 5);
		assertEquals(556, exit.x);
		assertEquals(280, exit.y);
		assertEquals(64, exit.width);
		assertTrue(exit.isActive());
		assertNull(Util.findControl(menu, 99));

		// a portrait design fits, scaled down, in the middle of a landscape screen
		ScrollableContainer lost = Util.loadContainer(GTantra.getFileByteData("/quickPlayLost.menuex"), 360, 640, 640,
				360, true);
		// A 640-high design on a 360-high screen scales by 360 / 640: width 360 x 360 / 640 = 202,
		// centred at x (640 - 202) / 2 = 219.
		assertEquals(219, lost.x);
		assertEquals(202, lost.width);
		assertEquals(360, lost.height);
	}

	@Test
	public void fireAndTapsReportActionsTogglesAndSelections() throws Exception {
		Vector events = new Vector();
		ScrollableContainer pause = load("/ingameMenu.menuex", events);
		pause.keyPressed(0, Canvas.FIRE);
		pause.keyReleased(0, Canvas.FIRE);
		// Fire pressed and released on the focused control, id 2, reports event 0 then event 4.
		assertEquals("[0@2, 4@2]", events.toString());

		events.removeAllElements();
		pause.keyReleased(0, Canvas.FIRE);
		pause.pointerReleased(200, 200);
		// A second release with no press, and a tap released with no press before it, report
		// nothing.
		assertEquals("[]", events.toString());

		pause.keyPressed(0, Canvas.RIGHT);
		// Right moves the focus and reports event 1 from control 6.
		assertEquals("[1@6]", events.toString());

		events.removeAllElements();
		pause.pointerPressed(420, 200);
		pause.pointerReleased(420, 200);
		// A tap on control 5 reports only event 2.
		assertEquals("[2@5]", events.toString());

		events.removeAllElements();
		pause.pointerPressed(220, 200);
		pause.pointerReleased(300, 200);
		assertEquals("[]", events.toString());
		pause.pointerPressed(290, 200);
		pause.pointerReleased(290, 200);
		// Press and release at different points report nothing, while a tap at 290 on control 6
		// reports 0 then 4, as fire did on control 2.
		assertEquals("[0@6, 4@6]", events.toString());
	}

	@Test
	public void textsVisibilityAndFocusChangeWhatIsPainted() throws Exception {
		ScrollableContainer fail = load("/levelFail.menuex", new Vector());
		Image screen = Image.createImage(640, 360);
		int retryRow = 250;
		// Row 250 crosses the text of control 7.
		assertEquals(0xF1C40F, paintedColor(fail, screen, retryRow));

		((TextControl) Util.findControl(fail, 7)).setText("");
		// With an empty text nothing is painted on the row.
		assertEquals(0, paintedColor(fail, screen, retryRow));

		((TextControl) Util.findControl(fail, 7)).setText("Retry");
		fail.keyPressed(0, Canvas.DOWN);
		// Down changes the colour the text paints in to 0xFFFFFF; after Util.reallignContainer it
		// paints in 0xF1C40F again.
		assertEquals(0xFFFFFF, paintedColor(fail, screen, retryRow));
		Util.reallignContainer(fail);
		assertEquals(0xF1C40F, paintedColor(fail, screen, retryRow));

		Util.findControl(fail, 7).setVisible(false);
		assertEquals(0, paintedColor(fail, screen, retryRow));
		// A hidden control paints nothing, while another control still paints on row 195.
		assertNotEquals(0, paintedColor(fail, screen, 195));
	}

	/** The bytes of a control effect: its class code (1010 orbit, 1011 slider, 1012 bounce) and fields. */
	static class EffectBytes implements com.garlevel.util.Serilizable {
		/**
		 * serialize hands back fields unchanged and deserialize reads nothing, so the bytes are
		 * read only by whatever class the loader makes for code.
		 */
		final int code;
		final byte[] fields;

		EffectBytes(int code, byte[] fields) {
			this.code = code;
			this.fields = fields;
		}

		public int getClassCode() {
			return code;
		}

		public byte[] serialize() {
			return fields;
		}

		public java.io.ByteArrayInputStream deserialize(java.io.ByteArrayInputStream in) {
			return in;
		}
	}

	/** A 640 x 360 menu, loaded back from its bytes, with one 100 x 20 label (id 3) at x 300 that has the effect. */
	static ScrollableContainer menuWithEffect(com.garlevel.util.Serilizable effect, Vector events) throws Exception {
		// Anonymous subclasses set the protected fields in instance initializers. The tree is then
		// serialized and loaded back, so the label and its effect come through the same loader the
		// menu files use.
		ScrollableContainer root = new ScrollableContainer(0) {
			{
				width = 640;
				height = 360;
				Control label = new TextControl(3) {
					{
						x = 300;
						width = 100;
						height = 20;
						effects.addElement(effect);
					}
				};
				children.addElement(label);
			}
		};
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		com.garlevel.util.Serilize.serialize(root, out);
		ScrollableContainer menu = Util.loadContainer(out.toByteArray(), 640, 360, 640, 360, true);
		menu.setEventManager(new EventManager() {
			public void event(Event event) {
				events.addElement(event.getEventId() + "@" + event.getSource().getId());
			}
		});
		return menu;
	}

	@Test
	public void aControlEffectMovesItsControlAndReportsItsEnd() throws Exception {
		Vector events = new Vector();
		// a slider in from the left at 50 pixels a frame
		ScrollableContainer menu = menuWithEffect(new EffectBytes(1011, new byte[] { 1, 1, 50, 0, 0, 0, 0, 0 }), events);
		Control label = Util.findControl(menu, 3);
		// Loading already puts the label at -150. Eight paints at 50 each bring it to 250 with no
		// event, and the ninth reaches its x of 300 and reports event 5.
		assertEquals(-150, label.getX());
		Image screen = Image.createImage(640, 360);
		for (int i = 0; i < 8; i++) {
			menu.paintUI(screen.getGraphics());
		}
		assertEquals(250, label.getX());
		assertEquals("[]", events.toString());
		menu.paintUI(screen.getGraphics());
		assertEquals(300, label.getX());
		assertEquals("[5@3]", events.toString());
	}

	@Test
	public void verticalEffectsMeasureTheHeightAndAnOrbitOnBothAxesCircles() throws Exception {
		Image screen = Image.createImage(640, 360);
		// a slider up from below its parent's bottom
		ScrollableContainer menu = menuWithEffect(new EffectBytes(1011, new byte[] { 2, 1, 50, 1, 0, 0, 0, 0 }), new Vector());
		// Sliding up, the label starts at y 350 instead of its own y of 0.
		assertEquals(350, Util.findControl(menu, 3).getY());

		// a bounce down at 50 pixels a frame ends past the screen's bottom
		Vector events = new Vector();
		menu = menuWithEffect(new EffectBytes(1012, new byte[] { 2, 1, 50, 0, 0, 0, 0, 0 }), events);
		for (int i = 0; i < 8; i++) {
			menu.paintUI(screen.getGraphics());
		}
		assertEquals(400, Util.findControl(menu, 3).getY());
		// From y 0, eight paints at 50 reach 400, below the 360 screen, and report event 6 from
		// the label.
		assertEquals("[6@3]", events.toString());

		// an orbit of radius 100 on both axes, a quarter turn a frame: from the right of its place to below it
		menu = menuWithEffect(new EffectBytes(1010, new byte[] { 100, 0, 100, 0, 2, 90, 0, 0, 0, 0, 0, 0 }), new Vector());
		Control label = Util.findControl(menu, 3);
		// The first paint puts the label at 300 + 100 on x and 0 on y, the second a quarter turn
		// on at 300 and 0 + 100.
		menu.paintUI(screen.getGraphics());
		assertEquals(400, label.getX());
		assertEquals(0, label.getY());
		menu.paintUI(screen.getGraphics());
		assertEquals(300, label.getX());
		assertEquals(100, label.getY());
	}

	/** The brightest colour painted on a row of the screen, centre half. */
	static int paintedColor(Container container, Image screen, int y) {
		// Reads 320 pixels of the row from x 160 and returns the first, left to right, that is
		// exactly 0xFFFFFF or 0xF1C40F, or 0 when none is.
		Graphics g = screen.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 640, 360);
		container.paintUI(g);
		int[] row = new int[320];
		screen.getRGB(row, 0, 320, 160, y, 320, 1);
		for (int i = 0; i < row.length; i++) {
			int color = row[i] & 0xFFFFFF;
			if (color == 0xFFFFFF || color == 0xF1C40F) {
				return color;
			}
		}
		return 0;
	}
}
