/*
 * Adds a second icon and an on/off flag to the image control: getIcon returns the toggle icon
 * while the flag is set, and activate flips the flag before firing event 2, so listeners read the
 * new state. The toggle icon index is one more byte after the parent's three.
 */
package com.garlevel.miniframework.controls;

import com.garlevel.miniframework.ResourceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Image;

/**
 * An image control with a second icon shown while it is toggled; activating
 * it flips the state and reports a toggle (2).
 */
public class ToggleIconControl extends ImageControl {

	protected int toggleIconIndex = -1;
	private Image toggleIcon;
	private boolean toggleSelected;

	public ToggleIconControl(int id) {
		super(id);
	}

	public int getClassCode() {
		return 1013;
	}

	public void setToggleSelected(boolean toggleSelected) {
		this.toggleSelected = toggleSelected;
	}

	protected void resolve(ResourceManager resources) {
		super.resolve(resources);
		toggleIcon = toggleIconIndex == -1 ? null : resources.getImageResource(toggleIconIndex);
	}

	/**
	 * While toggled with no toggle icon cached, paint draws no icon at all.
	 */
	protected Image getIcon() {
		return toggleSelected ? toggleIcon : icon;
	}

	protected void activate() {
		toggleSelected = !toggleSelected;
		fire(2);
	}

	protected void serializeFields(ByteArrayOutputStream bos) throws Exception {
		super.serializeFields(bos);
		write(bos, toggleIconIndex & 0xFF, 1);
	}

	protected void deserializeFields(ByteArrayInputStream bis) throws Exception {
		super.deserializeFields(bis);
		toggleIconIndex = readIndex(bis);
	}
}
