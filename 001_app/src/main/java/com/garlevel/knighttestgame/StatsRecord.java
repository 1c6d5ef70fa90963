/*
 * Holds three ints. readBytes writes them as three serialized Integers in a fixed order, and
 * wrapStream reads them back in that same order, so both must change together.
 */
package com.garlevel.knighttestgame;

import com.garlevel.util.DataSource;
import com.garlevel.util.Serilize;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class StatsRecord implements DataSource {

	private int primaryValue = 0;
	private int secondaryValue = 0;
	private int tertiaryValue = 0;

	public final byte[] readBytes() throws IOException {
		ByteArrayOutputStream stringBaos = new ByteArrayOutputStream();

		Serilize.serialize(new Integer(primaryValue), stringBaos);

		Serilize.serialize(new Integer(secondaryValue), stringBaos);

		Serilize.serialize(new Integer(tertiaryValue), stringBaos);

		return stringBaos.toByteArray();
	}

	/**
	 * This returns 0 whatever the three values are.
	 */
	public final int size() {
		
		return 0;
	}

	/**
	 * Each read must produce an Integer or the cast throws. The stream is returned positioned
	 * after the third value, so a caller can keep reading from it.
	 */
	public final ByteArrayInputStream wrapStream(ByteArrayInputStream bais)
			throws IOException {

		primaryValue = ((Integer) Serilize.deserialize(bais, null)).intValue();

		secondaryValue = ((Integer) Serilize.deserialize(bais, null)).intValue();

		tertiaryValue = ((Integer) Serilize.deserialize(bais, null)).intValue();

		return bais;
	}

	/**
	 * primaryValue has a setter but no getter; readBytes is the only shown code that reads it.
	 */
	public final void setPrimaryValue(int primaryValue) {
		this.primaryValue = primaryValue;
	}

	public final int getSecondaryValue() {
		return secondaryValue;
	}

	public final void setSecondaryValue(int secondaryValue) {
		this.secondaryValue = secondaryValue;
	}

	public final int getTertiaryValue() {
		return tertiaryValue;
	}

	public final void setTertiaryValue(int tertiaryValue) {
		this.tertiaryValue = tertiaryValue;
	}
}
