/*
 * A container lays out and drives a tree of menu controls. load must run first: it links each
 * child to its parent, maps design pixels to the screen, restarts effects and picks the first
 * focus. The root container then holds the focused and pressed controls and turns keys and taps
 * into activations. It reports events to its EventManager until cleanup marks it cleaned, after
 * which painting and input do nothing. It is stored as three index bytes, then its children.
 */
package com.garlevel.miniframework;

import com.garlevel.util.Serilize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A control holding other controls at fixed places, with an optional
 * background image or PNG box. The root container of a menu keeps the focus,
 * takes the keys and pointer events and reports events to its EventManager.
 */
public class Container extends Control {

	/**
	 * Children are painted first to last and hit-tested last to first, so the child drawn on top
	 * takes a tap.
	 */
	protected Vector children = new Vector();
	/**
	 * -1 means none. It is written as the byte 255 (-1 & 0xFF), and readIndex maps 255 back to -1.
	 */
	protected int boxIndex = -1;
	protected int imageIndex = -1;
	protected int firstFocus = -1;

	private CornersPNGBox box;
	private Image image;
	private EventManager eventManager;
	/**
	 * focused and pressed only matter on the root; setSelectedIndex and other controls reach them
	 * through getRoot.
	 */
	private Control focused;
	private Control pressed;
	private boolean touch;
	private boolean cleaned;
	/**
	 * The design-to-screen ratio. For example, 3/2 turns a design length of 100 into 150.
	 */
	private int numerator = 1, denominator = 1;

	public Container(int id) {
		super(id);
	}

	public int getClassCode() {
		return 1000;
	}

	public void setEventManager(EventManager eventManager) {
		this.eventManager = eventManager;
	}

	/** Gives the focus to the child at this index. */
	public void setSelectedIndex(int index) {
		Container root = getRoot();
		// The index counts this container's children, not the root's. Indexes past the end are
		// ignored, but a negative one is not checked.
		if (root != null && index < children.size()) {
			root.focused = (Control) children.elementAt(index);
			root.pressed = null;
		}
	}

	Control getFocused() {
		return focused;
	}

	void dispatch(Event event) {
		// Events are dropped when no manager is set or after cleanup.
		if (eventManager != null && !cleaned) {
			eventManager.event(event);
		}
	}

	/** Resolves the resource indexes and lays the tree out on the screen. */
	void load(ResourceManager resources, int offsetX, int offsetY, int numerator, int denominator, boolean touch) {
		this.touch = touch;
		this.numerator = numerator;
		this.denominator = denominator;
		// resolve must come first: it sets the parent links that isShown, isActive and getRoot
		// follow during reallign.
		resolve(resources);
		// Every control adds the offset to its own coordinates, so child positions are absolute
		// design coordinates, not relative to the parent.
		scaleTree(this, offsetX, offsetY, numerator, denominator);
		reallign();
	}

	protected void resolve(ResourceManager resources) {
		box = boxIndex == -1 ? null : resources.getPNGBoxResource(boxIndex);
		image = imageIndex == -1 ? null : resources.getImageResource(imageIndex);
		for (int i = 0; i < children.size(); i++) {
			Control child = (Control) children.elementAt(i);
			child.parent = this;
			child.resolve(resources);
		}
	}

	/** A length of the design in screen pixels. */
	int scale(int value) {
		// Integer division truncates; for example, 7 at 2/3 gives 14/3 = 4.
		return value * numerator / denominator;
	}

	private static void scaleTree(Control control, int offsetX, int offsetY, int numerator, int denominator) {
		control.scale(offsetX, offsetY, numerator, denominator);
		// Effects are refreshed after their control has been scaled.
		for (int i = 0; i < control.effects.size(); i++) {
			((MoveBehavior) control.effects.elementAt(i)).refresh();
		}
		if (control instanceof Container) {
			Vector children = ((Container) control).children;
			for (int i = 0; i < children.size(); i++) {
				scaleTree((Control) children.elementAt(i), offsetX, offsetY, numerator, denominator);
			}
		}
	}

	/** Back to the first focus, no press pending, the effects started again. */
	void reallign() {
		beginTree(this);
		pressed = null;
		focused = null;
		// Touch mode sets no focus. With keys, firstFocus wins if it is active; otherwise the
		// first active control in tree order is used.
		if (!touch && firstFocus != -1) {
			Control control = findControl(firstFocus);
			if (control != null && control.isActive()) {
				focused = control;
			}
		}
		if (!touch && focused == null) {
			Vector active = getActiveControls();
			if (active.size() > 0) {
				focused = (Control) active.elementAt(0);
			}
		}
	}

	private static void beginTree(Control control) {
		control.beginEffects();
		if (control instanceof Container) {
			Vector children = ((Container) control).children;
			for (int i = 0; i < children.size(); i++) {
				beginTree((Control) children.elementAt(i));
			}
		}
	}

	Control findControl(int controlId) {
		if (id == controlId) {
			return this;
		}
		for (int i = 0; i < children.size(); i++) {
			Control child = (Control) children.elementAt(i);
			if (child.getId() == controlId) {
				return child;
			}
			if (child instanceof Container) {
				Control found = ((Container) child).findControl(controlId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Vector getActiveControls() {
		Vector active = new Vector();
		collectActive(this, active);
		return active;
	}

	private static void collectActive(Container container, Vector active) {
		for (int i = 0; i < container.children.size(); i++) {
			Control child = (Control) container.children.elementAt(i);
			if (child instanceof Container) {
				collectActive((Container) child, active);
			} else if (child.isActive()) {
				active.addElement(child);
			}
		}
	}

	private Control controlAt(Container container, int px, int py) {
		for (int i = container.children.size() - 1; i >= 0; i--) {
			Control child = (Control) container.children.elementAt(i);
			// A hidden container is skipped with all of its children, since its isActive check
			// also fails.
			if (child instanceof Container && child.isShown()) {
				Control found = controlAt((Container) child, px, py);
				if (found != null) {
					return found;
				}
			} else if (child.isActive() && child.contains(px, py)) {
				return child;
			}
		}
		return null;
	}

	/** Moves the focus by the given step among the active controls. */
	void moveFocus(int step) {
		Vector active = getActiveControls();
		if (active.size() == 0) {
			return;
		}
		int index = active.indexOf(focused);
		// A focus not among the active controls restarts at the first one. Otherwise the index
		// wraps; for example, with 3 active controls, index 0 and step -1 give (0 - 1 + 3) % 3 =
		// 2.
		index = index == -1 ? 0 : (index + step + active.size()) % active.size();
		focused = (Control) active.elementAt(index);
		pressed = null;
		// Reports event 1 for the new focus.
		focused.fire(1);
	}

	public void paintUI(Graphics g) {
		if (cleaned) {
			return;
		}
		paintTree(g);
	}

	void paintTree(Graphics g) {
		// Effects tick before the visibility check, so they keep running while the container is
		// hidden.
		tickEffects();
		if (!visible) {
			return;
		}
		if (image != null) {
			g.drawImage(image, x + (width >> 1), y + (height >> 1), Graphics.HCENTER | Graphics.VCENTER);
		}
		if (box != null) {
			box.paint(g, x, y, width, height);
		}
		paintChildren(g);
	}

	protected void paintChildren(Graphics g) {
		for (int i = 0; i < children.size(); i++) {
			Control child = (Control) children.elementAt(i);
			// A nested container ticks its own effects and checks its own visibility in paintTree.
			if (child instanceof Container) {
				((Container) child).paintTree(g);
			} else if (child.visible) {
				child.tickEffects();
				// Centres the preferred size in the box. For example, a box 100 wide holding a
				// control that prefers 60 is drawn 20 pixels in; the translate is undone after
				// painting.
				int dx = child.x + ((child.width - child.getPreferredWidth()) >> 1);
				int dy = child.y + ((child.height - child.getPreferredHeight()) >> 1);
				g.translate(dx, dy);
				child.paint(g);
				g.translate(-dx, -dy);
			}
		}
	}

	public void keyPressed(int keyCode, int gameKey) {
		// Soft keys are left to the caller.
		if (cleaned || com.garlevel.util.Util.isLeftSoftkeyPressed(keyCode)
				|| com.garlevel.util.Util.isRightSoftkeyPressed(keyCode)) {
			return;
		}
		if (com.garlevel.util.Util.isFirePressed(gameKey)) {
			// A FIRE with no focus, such as in touch mode, first picks a keyboard focus.
			if (focused == null) {
				reallignFocus();
			}
			// Activation waits for the release.
			pressed = focused;
		} else if (com.garlevel.util.Util.isUpPressed(gameKey) || com.garlevel.util.Util.isLeftPressed(gameKey)) {
			moveFocus(-1);
		} else if (com.garlevel.util.Util.isDownPressed(gameKey) || com.garlevel.util.Util.isRightPressed(gameKey)) {
			moveFocus(1);
		}
	}

	private void reallignFocus() {
		// reallign sets no focus in touch mode, so touch is turned off just for this call. This
		// also restarts every effect in the tree.
		boolean wasTouch = touch;
		touch = false;
		reallign();
		touch = wasTouch;
	}

	public void keyReleased(int keyCode, int gameKey) {
		if (cleaned || !com.garlevel.util.Util.isFirePressed(gameKey)) {
			return;
		}
		Control control = pressed;
		pressed = null;
		// Activates only if FIRE is released on the control it was pressed on, and that control is
		// still focused and active; moveFocus clears pressed in between.
		if (control != null && control == focused && control.isActive()) {
			control.activate();
		}
	}

	public void pointerPressed(int px, int py) {
		if (cleaned) {
			return;
		}
		// A tap that misses everything clears pressed but keeps the old focus.
		pressed = controlAt(this, px, py);
		if (pressed != null) {
			focused = pressed;
		}
	}

	public void pointerReleased(int px, int py) {
		if (cleaned) {
			return;
		}
		Control control = pressed;
		pressed = null;
		// The release must land on the same control as the press.
		if (control != null && control == controlAt(this, px, py)) {
			control.activate();
		}
	}

	public void pointerDragged(int px, int py) {
	}

	public void cleanup() {
		// Nothing here clears cleaned again, not even load.
		cleaned = true;
		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).cleanup();
		}
		image = null;
		box = null;
		focused = null;
		pressed = null;
	}

	protected void serializeFields(ByteArrayOutputStream bos) throws Exception {
		// Only the low byte is kept, so each index must stay within 0 to 254.
		write(bos, boxIndex & 0xFF, 1);
		write(bos, imageIndex & 0xFF, 1);
		write(bos, firstFocus & 0xFF, 1);
		Serilize.serialize(children, bos);
	}

	protected void deserializeFields(ByteArrayInputStream bis) throws Exception {
		// The reads must follow the order of serializeFields.
		boxIndex = readIndex(bis);
		imageIndex = readIndex(bis);
		firstFocus = readIndex(bis);
		// The children come back without parent links; resolve sets them during load.
		children = (Vector) Serilize.deserialize(bis, Util.FACTORY);
	}
}
