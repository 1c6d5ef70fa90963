package com.garlevel.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A source of game data bytes.
 */
public interface DataSource {
	/**
	 * Returning the the number of bytes file contains.
	 */
	public int size();
	
	/**
	 * Returning the bytes contained in the file as one byte array.
	 * 
	 * @exception IOException If any I/O error occurs.
	 */
	public byte[] readBytes() throws IOException;
	
	
	
	/**
	 * A utility method used create a stream wrapper that allows the
	 * user to create a buffered/de-cryption/de-compression stream on top of 
	 * an existing stream.
	 * 
	 * @param source
	 * @exception IOException If any I/O error occurs.
	 */
	public ByteArrayInputStream wrapStream(ByteArrayInputStream source) throws IOException;
}
