package com.garlevel.effectengine;

import javax.microedition.lcdui.Graphics;

/**
 * A burst of particles flying out of a point, evenly spread around it, for a
 * fixed number of painted frames.
 */
public class Effect {

	private int frames, particles, speed, color;
	private int frame;

	Effect(int frames, int particles, int speed, int color) {
		this.frames = frames;
		this.particles = particles;
		this.speed = speed;
		this.color = color;
	}

	public void reset() {
		frame = 0;
	}

	public boolean isEffectOver() {
		return frame >= frames;
	}

	/** Paints the current frame at (x, y) and moves on to the next one. */
	public void paint(Graphics g, int x, int y, boolean loop) {
		if (isEffectOver()) {
			if (!loop) {
				return;
			}
			frame = 0;
		}
		g.setColor(color);
		int distance = speed * frame;
		for (int i = 0; i < particles; i++) {
			double angle = Math.PI * 2 * i / particles;
			g.fillRect(x + (int) (Math.cos(angle) * distance) - 1, y + (int) (Math.sin(angle) * distance) - 1, 3, 3);
		}
		frame++;
	}
}
