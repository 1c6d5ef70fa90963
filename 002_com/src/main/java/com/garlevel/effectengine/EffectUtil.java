package com.garlevel.effectengine;

import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * Reads .effect data: a byte with the number of effects, then for each effect
 * its length in frames, its number of particles, their speed in pixels a frame
 * and their colour (3 bytes, red first). Data with no effect (an empty or
 * missing file) gives one default effect, so that effect 0 always exists.
 */
public class EffectUtil {

	public static EffectGroup loadEffect(byte[] data) {
		Vector effects = new Vector();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		int count = in.read();
		for (int i = 0; i < count; i++) {
			int frames = in.read();
			int particles = in.read();
			int speed = in.read();
			int color = (in.read() << 16) | (in.read() << 8) | in.read();
			effects.addElement(new Effect(frames, particles, speed, color));
		}
		if (effects.isEmpty()) {
			effects.addElement(new Effect(12, 8, 4, 0xFFFFFF));
		}
		return new EffectGroup(effects);
	}
}
