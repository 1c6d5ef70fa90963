package com.garlevel.runner.util;

import java.io.InputStream;

/*An interface whose object is used by some class family.
 * */
public interface CustomSerilizable {
	/**
	 * Implementations read their fields from the stream and let any failure propagate as an
	 * exception.
	 */
	void deserilize(InputStream bis)throws Exception; 
}
