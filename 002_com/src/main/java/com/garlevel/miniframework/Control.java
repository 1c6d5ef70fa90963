package com.garlevel.miniframework;

import com.garlevel.runner.util.Util;
import com.garlevel.util.Serilizable;
import com.garlevel.util.Serilize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every menu control. A control is stored in a .menuex file as its id
 * (read by the factory before the control is made), then its box in design
 * pixels, its flags, then the fields of its class.
 */
public abstract class Control implements Serilizable {

	protected int id;
	protected int x, y, width, height;
	protected boolean visible = true;
	protected boolean selectable;
	protected boolean enabled = true;
	protected Container parent;
	protected int layer;
	/** The control effects (MoveBehavior) that move it while its menu shows. */
	protected Vector effects = new Vector();

	protected Control(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Shown, with every container around it. */
	boolean isShown() {
		return visible && (parent == null || parent.isShown());
	}

	/** Can take the focus and be activated. */
	boolean isActive() {
		return selectable && enabled && isShown();
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	int getCenterX() {
		return x + (width >> 1);
	}

	int getCenterY() {
		return y + (height >> 1);
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	/** Starts the effects again (when the menu is shown). */
	void beginEffects() {
		for (int i = 0; i < effects.size(); i++) {
			MoveBehavior effect = (MoveBehavior) effects.elementAt(i);
			effect.restore();
			effect.begin();
		}
	}

	/** One step of each running effect (at every paint). */
	void tickEffects() {
		for (int i = 0; i < effects.size(); i++) {
			((MoveBehavior) effects.elementAt(i)).tick();
		}
	}

	public int getPreferredWidth() {
		return width;
	}

	public int getPreferredHeight() {
		return height;
	}

	/** Whether this control holds the focus of its root container. */
	protected boolean isSelected() {
		Container root = getRoot();
		return root != null && root.getFocused() == this;
	}

	protected Container getRoot() {
		Control control = this;
		while (control.parent != null) {
			control = control.parent;
		}
		return control instanceof Container ? (Container) control : null;
	}

	/** Paints the control with the origin at its top-left corner. */
	public void paint(Graphics g) {
	}

	/** Activation by FIRE or a tap: an action (0) and a click (4). */
	protected void activate() {
		fire(0);
		fire(4);
	}

	protected void fire(int eventId) {
		Container root = getRoot();
		if (root != null) {
			root.dispatch(new Event(eventId, this));
		}
	}

	void scale(int offsetX, int offsetY, int numerator, int denominator) {
		x = offsetX + x * numerator / denominator;
		y = offsetY + y * numerator / denominator;
		width = width * numerator / denominator;
		height = height * numerator / denominator;
	}

	boolean contains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/** Takes the images and fonts that the control's indexes name. */
	protected void resolve(ResourceManager resources) {
	}

	public void cleanup() {
	}

	public byte[] serialize() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serializeId(bos);
		write(bos, x, 2);
		write(bos, y, 2);
		write(bos, width, 2);
		write(bos, height, 2);
		write(bos, visible ? 1 : 0, 1);
		write(bos, selectable ? 1 : 0, 1);
		Serilize.serialize(effects, bos);
		serializeFields(bos);
		return bos.toByteArray();
	}

	public ByteArrayInputStream deserialize(ByteArrayInputStream bis) throws Exception {
		x = Util.read(bis, 2);
		y = Util.read(bis, 2);
		width = Util.read(bis, 2);
		height = Util.read(bis, 2);
		visible = Util.readBool(bis);
		selectable = Util.readBool(bis);
		effects = (Vector) Serilize.deserialize(bis, com.garlevel.miniframework.Util.FACTORY);
		for (int i = 0; i < effects.size(); i++) {
			((MoveBehavior) effects.elementAt(i)).setTarget(this);
		}
		deserializeFields(bis);
		return bis;
	}

	/** The id, which the factory reads before it makes the control. */
	protected void serializeId(ByteArrayOutputStream bos) {
		write(bos, id, 2);
	}

	protected void serializeFields(ByteArrayOutputStream bos) throws Exception {
	}

	protected void deserializeFields(ByteArrayInputStream bis) throws Exception {
	}

	protected static void write(ByteArrayOutputStream bos, int value, int bytes) {
		bos.write(Util.intToBytes(value, bytes), 0, bytes);
	}

	protected static void writeString(ByteArrayOutputStream bos, String text) {
		write(bos, text.length(), 1);
		for (int i = 0; i < text.length(); i++) {
			bos.write(text.charAt(i));
		}
	}

	/** Index 255 stands for "none". */
	protected static int readIndex(ByteArrayInputStream bis) throws Exception {
		int index = Util.read(bis, 1);
		return index == 255 ? -1 : index;
	}
}
