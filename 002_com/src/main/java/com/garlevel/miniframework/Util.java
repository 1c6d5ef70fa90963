package com.garlevel.miniframework;

import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.MultilineTextControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;
import com.garlevel.util.Serilizable;
import com.garlevel.util.Serilize;

import java.io.ByteArrayInputStream;

/**
 * Loads menu containers from .menuex data and finds and resets their controls.
 */
public class Util {

	/** Makes the controls of a .menuex stream from their class codes. */
	static final Serilize FACTORY = new Serilize() {
		public Serilizable getClassObject(int classCode, int id, int additionalData) {
			switch (classCode) {
			case 1000:
				return new Container(id);
			case 1001:
				return new ScrollableContainer(id);
			case 1002:
				return new TextControl(id);
			case 1003:
				return new MultilineTextControl(id);
			case 1004:
				CustomControl custom = ResourceManager.getInstance().getCustomControlResource(id);
				return custom != null ? custom : new CustomControl(id);
			case 1005:
				return new ImageControl(id);
			case 1010:
				return new OrbitBehavior();
			case 1011:
				return new DelayedSlider();
			case 1012:
				return new BounceBehavior();
			case 1013:
				return new ToggleIconControl(id);
			}
			return null;
		}
	};

	/**
	 * Reads a container laid out for a design screen and fits it, keeping its
	 * proportions, in the middle of the real screen. Its images, fonts and
	 * boxes are taken from the ResourceManager now.
	 */
	public static ScrollableContainer loadContainer(byte[] data, int designWidth, int designHeight, int screenWidth,
			int screenHeight, boolean touch) throws Exception {
		ScrollableContainer container = (ScrollableContainer) Serilize.deserialize(new ByteArrayInputStream(data),
				FACTORY);
		int numerator = screenWidth, denominator = designWidth;
		if (screenHeight * designWidth < screenWidth * designHeight) {
			numerator = screenHeight;
			denominator = designHeight;
		}
		container.load(ResourceManager.getInstance(), (screenWidth - designWidth * numerator / denominator) >> 1,
				(screenHeight - designHeight * numerator / denominator) >> 1, numerator, denominator, touch);
		return container;
	}

	public static Control findControl(Container container, int id) {
		return container == null ? null : container.findControl(id);
	}

	public static void reallignContainer(Container container) {
		if (container != null) {
			container.reallign();
		}
	}
}
