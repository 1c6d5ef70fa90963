/*
 * Round-trips values through Serilize on byte streams. The cases are a save of two Integers
 * followed by 50 RmsDataStore levels through GladiatorSerilize, a Vector holding each value type,
 * and menu-like objects whose class codes decide what is read before the factory is called. Values
 * come back in the order written, one after another from the same stream.
 */
package com.garlevel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pririvan.arjunprince.GladiatorSerilize;
import com.pririvan.arjunprince.RmsDataStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class SerilizeTest {

	@Test
	public void theSaveOfArjunBaliMidletReadsBackFieldForField() throws Exception {
		Vector levels = new Vector();
		for (int i = 0; i < 50; i++) {
			RmsDataStore level = new RmsDataStore();
			level.setTotalCoins(i);
			level.setScore(i * 100);
			level.setHeart(i % 4);
			levels.addElement(level);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Serilize.serialize(new Integer(345), bos);
		Serilize.serialize(new Integer(9100), bos);
		GladiatorSerilize.serialize(levels, bos);
		// 1215 bytes is the total for the two Integers and the 50 levels; a change to any field's
		// size would change it.
		assertEquals(1215, bos.size());

		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		assertEquals(new Integer(345), Serilize.deserialize(bis, null));
		assertEquals(new Integer(9100), Serilize.deserialize(bis, null));
		// The levels are rebuilt through GladiatorSerilize's instance as factory, while the
		// Integers need none.
		Vector read = (Vector) GladiatorSerilize.deserialize(bis, GladiatorSerilize.getInstance());
		assertEquals(50, read.size());
		for (int i = 0; i < 50; i++) {
			RmsDataStore level = (RmsDataStore) read.elementAt(i);
			assertEquals(i, level.getTotalCoins());
			assertEquals(i * 100, level.getScore());
			assertEquals(i % 4, level.getHeart());
		}
		// Nothing is left unread, so the reads took exactly what was written.
		assertEquals(0, bis.available());
	}

	@Test
	public void everyTypeCodeReadsBack() throws Exception {
		Hashtable table = new Hashtable();
		// 1L << 40 needs more than 32 bits, so the Long must keep its high bits.
		table.put("key", new Long(1L << 40));
		Object[] values = { new Integer(-7), "text", table, new byte[] { 1, -2 }, new Long(-3), Boolean.TRUE,
				new int[] { 4, 5 }, new int[][] { { 6 }, { 7, 8 } }, new boolean[] { true, false } };
		Vector all = new Vector();
		for (int i = 0; i < values.length; i++) {
			all.addElement(values[i]);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Serilize.serialize(all, bos);
		Vector read = (Vector) Serilize.deserialize(new ByteArrayInputStream(bos.toByteArray()), null);
		assertEquals(new Integer(-7), read.elementAt(0));
		assertEquals("text", read.elementAt(1));
		assertEquals(new Long(1L << 40), ((Hashtable) read.elementAt(2)).get("key"));
		assertArrayEquals(new byte[] { 1, -2 }, (byte[]) read.elementAt(3));
		assertEquals(new Long(-3), read.elementAt(4));
		assertEquals(Boolean.TRUE, read.elementAt(5));
		assertArrayEquals(new int[] { 4, 5 }, (int[]) read.elementAt(6));
		int[][] grid = (int[][]) read.elementAt(7);
		// Rows of the 2D array differ in length, and the second keeps both values.
		assertArrayEquals(new int[] { 7, 8 }, grid[1]);
		boolean[] flags = (boolean[]) read.elementAt(8);
		assertTrue(flags[0] && !flags[1]);
	}

	/** An object whose bytes start with an id (and a second value for 1004), as menu controls do. */
	static class Control implements Serilizable {
		/**
		 * classCode, id and additionalData are what the factory was called with; field is the last
		 * byte, read by deserialize.
		 */
		final int classCode, id, additionalData;
		int field;

		Control(int classCode, int id, int additionalData) {
			this.classCode = classCode;
			this.id = id;
			this.additionalData = additionalData;
		}

		public int getClassCode() {
			return classCode;
		}

		public byte[] serialize() {
			if (classCode == 1004) {
				// For 1004 the bytes are the id, low byte first, then additionalData and a zero,
				// then 42. Other codes of 1000 and up write the id and 42, and lower codes only
				// 42.
				return new byte[] { (byte) id, (byte) (id >> 8), (byte) additionalData, 0, 42 };
			}
			return classCode >= 1000 ? new byte[] { (byte) id, (byte) (id >> 8), 42 } : new byte[] { 42 };
		}

		public ByteArrayInputStream deserialize(ByteArrayInputStream in) {
			field = in.read();
			return in;
		}
	}

	@Test
	public void menuClassCodesHandTheirIdToTheFactoryFirst() throws Exception {
		int[] codes = { 0, 1000, 1001, 1002, 1003, 1004, 1005, 1013, 1014 };
		Vector controls = new Vector();
		for (int i = 0; i < codes.length; i++) {
			controls.addElement(new Control(codes[i], 300 + i, 9));
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Serilize.serialize(controls, bos);
		Vector read = (Vector) Serilize.deserialize(new ByteArrayInputStream(bos.toByteArray()), new Serilize() {
			public Serilizable getClassObject(int classCode, int id, int additionalData) {
				// The factory receives the id and value already read from the stream, so the
				// object it builds reads only its 42.
				return new Control(classCode, id, additionalData);
			}
		});
		for (int i = 0; i < codes.length; i++) {
			Control control = (Control) read.elementAt(i);
			assertEquals(codes[i], control.classCode);
			// -1 stands for an id or value the code does not carry: only code 0 has no id, and
			// only 1004 has a second value.
			assertEquals(codes[i] == 0 ? -1 : 300 + i, control.id);
			assertEquals(codes[i] == 1004 ? 9 : -1, control.additionalData);
			assertEquals(42, control.field);
		}
	}
}
