package com.garlevel.effectengine;

import java.util.Vector;

/**
 * The effects of one .effect file.
 */
public class EffectGroup {

	private Vector effects;

	EffectGroup(Vector effects) {
		this.effects = effects;
	}

	public Effect getEffect(int index) {
		return (Effect) effects.elementAt(index);
	}
}
