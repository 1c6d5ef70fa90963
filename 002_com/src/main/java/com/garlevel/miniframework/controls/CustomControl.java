package com.garlevel.miniframework.controls;

import com.garlevel.miniframework.Control;

import java.io.ByteArrayOutputStream;

/**
 * A control that the game paints itself (by subclassing).
 */
public class CustomControl extends Control {

	public CustomControl(int id) {
		super(id);
	}

	public int getClassCode() {
		return 1004;
	}

	/** The id and the second value that class code 1004 carries (unused: 0). */
	protected void serializeId(ByteArrayOutputStream bos) {
		super.serializeId(bos);
		write(bos, 0, 2);
	}
}
