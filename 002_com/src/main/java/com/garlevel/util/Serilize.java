/*
 * Writes and reads a tagged binary format over byte array streams: each value starts with a
 * one-byte tag (0 Integer, 1 String, 2 Vector, 3 Hashtable, 4 Serilizable object, 5 byte[], 6
 * Long, 7 Boolean, 8 int[], 9 int[][], 10 boolean[]) followed by its data, and containers recurse.
 * deserialize needs an instance whose getClassObject creates the object for each class code, as
 * Util.FACTORY does for menus. Nested calls wrap the same stream in new Data streams, which works
 * because those wrappers do not buffer.
 */
package com.garlevel.util;

import com.garlevel.runner.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class Serilize {

    /**
     * Given a class code and the values read after it, or -1 when none are read, returns the
     * object that then reads the rest of its own data.
     */
    public abstract Serilizable getClassObject(int type, int size1, int size2);

    /**
     * Null and types not listed write nothing at all.
     */
    public static void serialize(Object o, ByteArrayOutputStream baos) throws Exception {
	DataOutputStream oos = new DataOutputStream(baos);

	if (o instanceof Serilizable) {

	    oos.writeByte(4);
	    oos.writeInt(((Serilizable) o).getClassCode());
	    byte[] data = ((Serilizable) o).serialize();
	    oos.writeInt(data.length);
	    oos.write(data);

	} // end of if
	else if (o instanceof String) {
	    oos.writeByte(1);
	    oos.writeUTF((String) o);
	} else if (o instanceof Integer) {
	    oos.writeByte(0);
	    oos.writeInt(((Integer) o).intValue());
	} else if (o instanceof Long) {
	    oos.writeByte(6);
	    oos.writeLong(((Long) o).longValue());
	} else if (o instanceof Vector) {
	    Vector vec = (Vector) o;
	    oos.writeByte(2);
	    oos.writeInt(vec.size());
	    for (int i = 0; i < vec.size(); i++) {
		serialize(vec.elementAt(i), baos);
	    }

	} else if (o instanceof Hashtable) {
	    oos.writeByte(3);
	    Hashtable tab = (Hashtable) o;
	    oos.writeInt(tab.size());

	    // Entries are written key then value, in the table's enumeration order.
	    for (Enumeration e = tab.keys(); e.hasMoreElements();) {
		Object key = e.nextElement();
		Object value = tab.get(key);
		serialize(key, baos);
		serialize(value, baos);
	    }

	} else if (o instanceof byte[]) {
	    byte[] b = (byte[]) o;
	    oos.writeByte(5);
	    oos.writeInt(b.length);
	    oos.write(b, 0, b.length);
	} else if (o instanceof int[]) {
	    int[] b = (int[]) o;
	    oos.writeByte(8);
	    oos.writeInt(b.length);

	    for (int i = 0; i < b.length; i++) {
		oos.writeInt(b[i]);
	    }

	} else if (o instanceof Boolean) {
	    oos.writeByte(7);
	    oos.writeBoolean(((Boolean) o).booleanValue());
	} else if (o instanceof int[][]) {
	    int[][] b = (int[][]) o;
	    oos.writeByte(9);
	    oos.writeInt(b.length);

	    for (int i = 0; i < b.length; i++) {
		serialize(b[i], baos);
	    }
	} else if (o instanceof boolean[]) {
	    boolean[] b = (boolean[]) o;
	    oos.writeByte(10);
	    oos.writeInt(b.length);

	    for (int i = 0; i < b.length; i++) {
		oos.writeBoolean(b[i]);
	    }
	}
    }

    /**
     * Reads one tagged value, recursing for elements, entries and rows.
     */
    public static Object deserialize(ByteArrayInputStream bais, Serilize host) throws Exception {

	Object obj = new Object();

	DataInputStream ois = new DataInputStream(bais);
	byte id = ois.readByte();

	switch (id) {
	case 0:
	    obj = new Integer(ois.readInt());
	    break;

	case 1:
	    obj = ois.readUTF();
	    break;

	case 2:
	    Vector vec;
	    int size = ois.readInt();
	    vec = new Vector(size);

	    for (int i = 0; i < size; i++) {
		vec.addElement(deserialize(bais, host));
	    }

	    obj = vec;
	    break;

	case 3:
	    Hashtable tab;
	    size = ois.readInt();
	    tab = new Hashtable(size);

	    for (int i = 0; i < size; i++) {
		tab.put(deserialize(bais, host), deserialize(bais, host));
	    }

	    obj = tab;
	    break;

	case 4:

	    // A class code, then a data length that is skipped because the object reads its own
	    // fields.
	    int mode = ois.readInt();
	    ois.readInt();

	    // only these modes carry their sizes in the stream
	    if ((mode >= 1000 && mode <= 1005) || mode == 1013 || mode == 1014) {
		// The first value reaches Util.FACTORY as the control id; code 1004 carries a second one,
		// which CustomControl writes as 0.
		int mySize1 = Util.read(bais, 2);
		int mySize2 = -1;

		if (mode == 1004) {
		    mySize2 = Util.read(bais, 2);
		}

		obj = host.getClassObject(mode, mySize1, mySize2);
	    } else {
		// Any other code, such as the behaviours 1010 to 1012, gets -1 for both values.
		obj = host.getClassObject(mode, -1, -1);
	    }
	    ((Serilizable) obj).deserialize(bais);
	    break;

	case 5:

	    size = ois.readInt();
	    byte[] b = new byte[size];
	    obj = b;
	    ois.read(b);
	    break;

	case 6:

	    obj = new Long(ois.readLong());

	    break;

	case 7:
	    obj = new Boolean(ois.readBoolean());
	    break;

	case 8:
	    size = ois.readInt();
	    int[] b2 = new int[size];
	    obj = b2;

	    for (int i = 0; i < b2.length; i++) {
		b2[i] = ois.readInt();
	    }
	    break;

	case 9:
	    size = ois.readInt();
	    int[][] b3 = new int[size][];
	    obj = b3;

	    for (int i = 0; i < b3.length; i++) {
		// Each row is its own tagged int[] value, as serialize writes it.
		b3[i] = (int[]) deserialize(bais, host);
	    }
	    break;

	case 10:
	    size = ois.readInt();
	    boolean[] b4 = new boolean[size];
	    obj = b4;

	    for (int i = 0; i < b4.length; i++) {
		b4[i] = ois.readBoolean();
	    }
	    break;

	}

	// An unknown tag returns the plain Object made at the start.
	return obj;
    }
}
