/*
 * Contract for objects that write themselves to bytes, read themselves back from a stream and
 * report an integer class code.
 */
package com.garlevel.util;

import java.io.ByteArrayInputStream;

public interface Serilizable {
	public abstract byte[] serialize() throws Exception;

	public abstract ByteArrayInputStream deserialize(
			ByteArrayInputStream dataInputStream) throws Exception;
	
	public abstract int getClassCode();

}
